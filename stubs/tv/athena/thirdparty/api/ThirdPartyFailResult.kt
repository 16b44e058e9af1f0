// Stand-in for the third-party sign-in SDK (Facebook, Google), which can't be had here.
package tv.athena.thirdparty.api

class ThirdPartyFailResult(val failType: FailType, val resultCode: Int, val description: String?) {
    enum class FailType(val type: Int) {
        UNAVAILABLE(1)
    }

    override fun toString() = "ThirdPartyFailResult($failType, $resultCode, $description)"
}
