/*
 * Receives login and bind outcomes, keeps the token from a success in AuthState, and turns each
 * outcome into a per-channel stats event. The type argument picks the event family: 0 means login
 * and anything else means bind. The status values differ between the two families. Login reports 1
 * for success, 0 for failure and 2 for cancel, while bind reports 1 for success and 0 for both
 * failure and cancel.
 */
package app.login

import app.auth.AuthState
import app.auth.ThirdPartyKeys
import app.auth.token.TokenInfo
import app.stats.StatsReporter
import com.gamepublish.sdk.callback.ILoginCallback
import java.util.HashMap

object LoginResultHandler : ILoginCallback {

    override fun onLoginSuccess(type: Int, userInfo: TokenInfo) {
        AuthState.token = userInfo
        // StatsReporter sends tokenTime as the uid on every later event, so the uid changes once a
        // login succeeds.
        AuthState.tokenTime = userInfo.expiresAt

        when (type) {
            // On success the token's value is passed as the channel, so an event is sent only when
            // it equals one of the recognised keys.
            0 -> reportLoginResult(userInfo.value, 1)
            else -> reportBindResult(userInfo.value, 1)
        }
    }

    override fun onLoginFailed(type: Int, channel: String, requestId: String, failType: Int, resultCode: Int, description: String?) {
        //0代表登陆失败 1 代表绑定失败
        when (type) {
            0 -> reportLoginResult(channel, 0)
            else -> reportBindResult(channel, 0)
        }
    }

    override fun onLoginCanceled(channel: String, type: Int) {
        //0代表登陆取消 1 代表绑定取消
        when (type) {
            0 -> reportLoginResult(channel, 2)
            else -> reportBindResult(channel, 0)
        }
    }

    override fun onNeedReLogin() {
    }

    override fun onLogOut(userInfo: TokenInfo) {
    }

    /**
     * 登录失败:status=0，取消:status=2,成功:status=1
     */
    fun reportLoginResult(channel: String, status: Int) {
        val map = HashMap<String, String>().apply {
            put("status", status.toString())
        }
        // Channels other than the guest, Facebook and Google keys send nothing.
        when (channel) {
            ThirdPartyKeys.guestKey -> StatsReporter.reportEventWithExtras("60079988", "guest_login_result", map)
            ThirdPartyKeys.facebookKey -> StatsReporter.reportEventWithExtras("60079988", "fb_login_result", map)
            ThirdPartyKeys.googleKey -> StatsReporter.reportEventWithExtras("60079988", "gp_login_result", map)
        }
    }

    /**
     * 绑定失败或取消:status=0，成功:status=1
     */
    fun reportBindResult(channel: String, status: Int) {

        val map = HashMap<String, String>().apply {
            put("status", status.toString())
        }

        // The literal "PhoneNumber" stands for the phone bind channel and is reported under the
        // guest bind event name.
        when (channel) {
            "PhoneNumber" -> {
                StatsReporter.reportEventWithExtras("60079988", "guest_bind_result", map)
            }
            ThirdPartyKeys.facebookKey -> {
                StatsReporter.reportEventWithExtras("60079988", "fb_bind_result", map)
            }
            ThirdPartyKeys.googleKey -> {
                StatsReporter.reportEventWithExtras("60079988", "gp_bind_result", map)
            }
        }

    }
}
