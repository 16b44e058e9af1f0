// Stand-in for the third-party sign-in SDK (Facebook, Google), which can't be had here: every
// sign-in answers the listener, later on the main looper, that it is not available. It never
// answers success.
package tv.athena.thirdparty.api

import android.app.Activity
import android.os.Handler
import android.os.Looper

object ThirdParty {
    private var listener: IThirdPartyListener? = null

    fun setEventListener(listener: IThirdPartyListener) {
        this.listener = listener
    }

    fun thirdParty(activity: Activity, product: ThirdPartyProduct) {
        val description = "${product.key} sign-in is not available here"
        Handler(Looper.getMainLooper()).post {
            listener?.onTPLFailed(
                product,
                ThirdPartyFailResult(ThirdPartyFailResult.FailType.UNAVAILABLE, -1, description),
                UnsupportedOperationException(description)
            )
        }
    }
}
