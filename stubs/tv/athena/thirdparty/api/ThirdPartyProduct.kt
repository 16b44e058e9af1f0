// Stand-in for the third-party sign-in SDK (Facebook, Google), which can't be had here.
package tv.athena.thirdparty.api

enum class ThirdPartyProduct(val key: String) {
    FACEBOOK("facebook"),
    GOOGLE("google")
}
