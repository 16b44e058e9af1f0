/*
 * Checks the bind page opened on the host: the text it shows for the stored token, where each
 * button leads, and which stats event each tap reports. Third-party binds run against the sign-in
 * stub, whose answer arrives only once the looper is idled.
 */
package app.bind

import android.view.View
import android.widget.TextView
import app.HostTest
import app.auth.AuthState
import app.auth.token.TokenInfo
import com.gamepublish.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import tv.athena.thirdparty.api.ThirdPartyProduct

class BindAccountDialogTest : HostTest() {

    private fun open() = shown(BindAccountDialog(activity))

    private fun BindAccountDialog.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun openShowsTokenExpiryAndReportsPage() {
        // With no token the page shows the text null, and with one it shows the token's expiresAt,
        // here 1234.
        assertEquals("null", open().findViewById<TextView>(R.id.uid_tv).text.toString())
        AuthState.token = TokenInfo().apply { value = "facebook"; expiresAt = 1234L }
        assertEquals("1234", open().findViewById<TextView>(R.id.uid_tv).text.toString())
        // Events are never cleared in this test, so both openings are counted.
        assertEquals(listOf("bind_page_show", "bind_page_show"), events())
    }

    @Test
    fun continueFinishesActivity() {
        val dialog = open()
        dialog.tap(R.id.continue_to_game_bt)
        assertTrue(activity.isFinishing)
        assertFalse(dialog.isShowing)
        assertEquals("bind_page_continue_click", events().last())
    }

    @Test
    fun bindPhoneOpensBindPhonePage() {
        val dialog = open()
        dialog.tap(R.id.bind_phone_reference_view)
        assertTrue(ShadowDialog.getLatestDialog() is BindPhoneDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(dialog.isShowing)
        assertEquals("mobile_bind_click", events().last())
    }

    @Test
    fun thirdPartyBindStartsFlowAndReportsResults() {
        val dialog = open()
        // The click is reported at once, but the stub's failure is posted, so idle() must run
        // before gp_bind_result appears with status 0.
        dialog.tap(R.id.bind_gp_reference_view)
        assertEquals("gp_bind_click", events().last())
        idle()
        assertEquals("0", status("gp_bind_result"))
        // Calling the listener directly stands in for the provider cancelling. A cancelled bind
        // reports status 0, while a cancelled Google login reports 2.
        dialog.onCancel(ThirdPartyProduct.FACEBOOK)
        assertEquals("0", status("fb_bind_result"))
    }

    @Test
    fun switchAccountOpensLoginUnlessActivityFinishing() {
        val dialog = open()
        dialog.tap(R.id.switch_account_bt)
        assertTrue(ShadowDialog.getLatestDialog() is LoginDialog)
        assertFalse(dialog.isShowing)

        val again = open()
        // Once the activity is finishing, the switch tap opens nothing and the page stays up.
        activity.finish()
        again.tap(R.id.switch_account_bt)
        assertSame(again, ShadowDialog.getLatestDialog())
        assertTrue(again.isShowing)
    }
}
