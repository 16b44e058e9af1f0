/*
 * Shows the account-binding screen and routes each choice. Continuing closes the hosting activity,
 * and the phone option swaps to BindPhoneDialog. Facebook and Google start a third-party sign-in,
 * and switching account swaps to LoginDialog. The dialog registers itself as the ThirdParty event
 * listener when it is built, so sign-in outcomes arrive in its onCancel, onTPLFailed and
 * onTPLSuccess callbacks. Cancels and failures are forwarded to LoginResultHandler with type 1,
 * which marks them as bind results.
 */
package app.bind

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.auth.AuthState
import app.auth.BaseDialog
import app.login.LoginResultHandler
import app.stats.StatsReporter
import com.gamepublish.sdk.R
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

class BindAccountDialog(val activity: AeFragmentActivity) : BaseDialog(activity), IThirdPartyListener {

    init {
        setContentView(R.layout.layout_bind_third_party)
        setupViews()
        // Registering during construction, before any button can be pressed, makes sign-ins
        // started from the Facebook and Google views report back to this dialog.
        ThirdParty.setEventListener(this)

        StatsReporter.reportEvent("60079988", "bind_page_show")
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.uid_tv).apply {
            // When AuthState.token is null the safe call yields null, and toString() then shows
            // the text "null".
            text = AuthState.token?.expiresAt.toString()
        }
        findViewById<Button>(R.id.continue_to_game_bt).setOnClickListener {
            StatsReporter.reportEvent("60079988", "bind_page_continue_click")
            // Finishing the activity leaves the bind flow entirely; the dialog is dismissed first
            // so its window does not outlive the activity.
            dismiss()
            activity.finish()
        }
        findViewById<View>(R.id.bind_phone_reference_view).setOnClickListener {
            // open bind phone dialog
            val dialog = BindPhoneDialog(activity)
            dialog.show()
            // Cleared just before dismiss so that handing over to the phone dialog runs no dismiss
            // listener attached to this one.
            setOnDismissListener(null)
            dismiss()
            StatsReporter.reportEvent("60079988", "mobile_bind_click")
        }
        findViewById<View>(R.id.bind_fb_reference_view).setOnClickListener {
            Log.i(TAG, "perform facebook login")
            ThirdParty.thirdParty(activity, ThirdPartyProduct.FACEBOOK)
            StatsReporter.reportEvent("60079988", "fb_bind_click")
        }
        findViewById<View>(R.id.bind_gp_reference_view).setOnClickListener {
            Log.i(TAG, "perform google login")
            ThirdParty.thirdParty(activity, ThirdPartyProduct.GOOGLE)
            StatsReporter.reportEvent("60079988", "gp_bind_click")
        }

        findViewById<Button>(R.id.switch_account_bt).setOnClickListener {
            // A new dialog cannot be shown on an activity that is finishing or destroyed, so the
            // click is ignored in that state.
            if (activity.isDestroyed || activity.isFinishing) return@setOnClickListener
            setOnDismissListener(null)
            LoginDialog(activity).show()
            dismiss()
        }
    }

    override fun onCancel(product: ThirdPartyProduct) {
        // 用户取消登录
        Log.i(TAG, "onCancel:$product")
        // Type 1 makes LoginResultHandler report a bind result, and it records a cancel with
        // status 0.
        LoginResultHandler.onLoginCanceled(product.key, 1)
    }

    override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
        // 发生异常时的回调
        Log.i(TAG, "onTPLFailed:$product, result:$result, throwable:$throwable")

        // The request id goes out as an empty string, and type 1 again routes to the bind report
        // with status 0.
        LoginResultHandler.onLoginFailed(
            1,
            product.key,
            "",
            result.failType.type,
            result.resultCode,
            result.description
        )
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        // 请求成功的回调
        Log.i(TAG, "onTPLSuccess:$product, userInfo:$userInfo")

        // Picks the credential per provider: the token for Facebook, the authorization code for
        // Google, and the token followed by openId for any other product.
        val value = when (product.key) {
            ThirdPartyProduct.FACEBOOK.key -> {
                userInfo.token
            }
            ThirdPartyProduct.GOOGLE.key -> {
                userInfo.code
            }
            else -> {
                //self-defined login method
                "${userInfo.token}${userInfo.openId}"
            }
        }
    }

    companion object {
        private const val TAG = "BindAccountDialog"
    }
}
