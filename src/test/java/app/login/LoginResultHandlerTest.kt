/*
 * Calls the login callbacks directly and checks what success stores in AuthState and which result
 * event, if any, each outcome reports. On success the channel comes from the token's value, and
 * otherwise from the channel argument.
 */
package app.login

import app.HostTest
import app.auth.AuthState
import app.auth.ThirdPartyKeys
import app.auth.token.TokenInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginResultHandlerTest : HostTest() {

    /**
     * Every token gets one fixed expiry, so its tokenTime and the uid it reports can be asserted.
     */
    private fun token(value: String) = TokenInfo().apply { this.value = value; expiresAt = 1700000000L }

    @Test
    fun loginSuccessStoresTokenThenReportsLoginOrBind() {
        val token = token(ThirdPartyKeys.facebookKey)
        LoginResultHandler.onLoginSuccess(0, token)
        assertSame(token, AuthState.token)
        // tokenTime is taken from the token's expiresAt and later reported as uid.
        assertEquals(1700000000L, AuthState.tokenTime)
        assertEquals(listOf("fb_login_result"), events())
        assertEquals("1", status("fb_login_result"))
        assertTrue(reports().single().contains("uid=1700000000"))

        LoginResultHandler.onLoginSuccess(2, token(ThirdPartyKeys.googleKey))
        assertEquals(listOf("fb_login_result", "gp_bind_result"), events())
        assertEquals("1", status("gp_bind_result"))
    }

    @Test
    fun failureAndCancelStatusesByTypeAndChannel() {
        LoginResultHandler.onLoginFailed(0, ThirdPartyKeys.guestKey, "", 1, -1, null)
        LoginResultHandler.onLoginCanceled(ThirdPartyKeys.googleKey, 0)
        LoginResultHandler.onLoginFailed(1, "PhoneNumber", "", 1, -1, null)
        LoginResultHandler.onLoginCanceled(ThirdPartyKeys.facebookKey, 1)
        assertEquals(listOf("guest_login_result", "gp_login_result", "guest_bind_result", "fb_bind_result"), events())
        // Failures report 0, a cancelled Google login reports 2 and a cancelled Facebook bind
        // reports 0. A bind failure on channel PhoneNumber is reported as guest_bind_result.
        assertEquals(listOf("0", "2", "0", "0"), events().map { status(it) })
    }

    @Test
    fun unknownChannelSendsNothing() {
        LoginResultHandler.onLoginFailed(0, "PhoneNumber", "", 1, -1, null)
        LoginResultHandler.onLoginCanceled(ThirdPartyKeys.guestKey, 1)
        LoginResultHandler.onLoginSuccess(0, token("twitter"))
        // A phone failure on login, a guest cancel on bind and an unknown token value each report
        // nothing.
        assertEquals(emptyList<String>(), events())
    }
}
