/*
 * Checks the login page opened on the host: the terms box gating the login buttons, third-party
 * results coming back through the sign-in stub, the phone and code fields with their countdown,
 * and that a logged-in player's taps start no login. Setup does not clear the opening events, so
 * tests clear them before the part they check.
 */
package app.bind

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.HostTest
import app.auth.AuthState
import com.gamepublish.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import tv.athena.thirdparty.api.ThirdPartyProduct

class LoginDialogTest : HostTest() {
    private lateinit var dialog: LoginDialog

    private fun <T : View> view(id: Int): T = dialog.findViewById(id)

    private val send get() = view<Button>(R.id.send_verify_code_bt)

    @Before
    fun open() {
        dialog = shown(LoginDialog(activity))
    }

    @Test
    fun openShowsLoginPageAndReportsIt() {
        assertTrue(dialog.isShowing)
        // Opening reports login_page_show first, and the login buttons stay disabled until terms
        // are ticked.
        assertEquals("login_page_show", events().first())
        assertFalse(view<View>(R.id.fb_login_iv).isEnabled)
    }

    @Test
    fun termsEnableLoginButtonsAndHideTip() {
        val buttons = listOf(R.id.fb_login_iv, R.id.gp_login_iv, R.id.guest_login_iv).map { view<View>(it) }
        view<CheckBox>(R.id.terms_cb).isChecked = true
        assertTrue(buttons.all { it.isEnabled })
        // The three buttons follow the box, and the tip is hidden with GONE while the box is
        // ticked.
        assertEquals(View.GONE, view<TextView>(R.id.terms_cb_not_check_tip_tv).visibility)
        view<CheckBox>(R.id.terms_cb).isChecked = false
        assertTrue(buttons.none { it.isEnabled })
        assertEquals(View.VISIBLE, view<TextView>(R.id.terms_cb_not_check_tip_tv).visibility)
        clearEvents()
        view<TextView>(R.id.terms_tv).performClick()
        assertEquals(listOf("login_page_user_agreement_click"), events())
    }

    @Test
    fun thirdPartyLoginStartsFlowAndResultsComeBack() {
        view<CheckBox>(R.id.terms_cb).isChecked = true
        clearEvents()
        view<View>(R.id.fb_login_iv).performClick()
        assertEquals(listOf("fb_login_click"), events())
        // The stub posts its failure, so idle() must run before fb_login_result appears with
        // status 0.
        idle()
        assertEquals("0", status("fb_login_result"))
        // Calling onCancel directly stands in for the provider. A cancelled Google login reports
        // status 2, not the 0 of a failure.
        dialog.onCancel(ThirdPartyProduct.GOOGLE)
        assertEquals("2", status("gp_login_result"))
    }

    @Test
    fun loggedInTapsLogTheLogoutLineAndStartNothing() {
        // With terms ticked and a four-character code, every button is enabled, so each tap
        // reaches its logged-in branch.
        AuthState.loggedIn = true
        view<CheckBox>(R.id.terms_cb).isChecked = true
        view<EditText>(R.id.verify_code_et).setText("1234")
        clearEvents()
        listOf(R.id.fb_login_iv, R.id.gp_login_iv, R.id.guest_login_iv, R.id.phone_login_bt).forEach {
            view<View>(it).performClick()
        }
        idle()
        // Only the phone button still reports its click. The third-party and guest taps report
        // nothing, and no stub failure shows up even after idle().
        assertEquals(listOf("entry_button_click"), events())
        // Instead of starting a login, the taps log a logout line under the GamePublishManager
        // tag.
        assertTrue(logged("GamePublishManager", "logout : null"))
        assertFalse(logged(LoginDialog.TAG, "smsLogin"))
    }

    @Test
    fun guestLoginReportsClick() {
        view<CheckBox>(R.id.terms_cb).isChecked = true
        clearEvents()
        view<View>(R.id.guest_login_iv).performClick()
        assertEquals(listOf("guest_login_click"), events())
    }

    @Test
    fun phoneNumberEnablesSendAndSendStartsCountdown() {
        view<EditText>(R.id.phone_number_et).setText("12345")
        // Five digits count as valid, so the invalid tip stays hidden, and enabling send reports
        // send_button_show.
        assertEquals(View.INVISIBLE, view<TextView>(R.id.invalid_phone_number_tv).visibility)
        assertTrue(send.isEnabled)
        assertEquals("send_button_show", events().last())
        view<CheckBox>(R.id.terms_cb).isChecked = true
        clearEvents()
        send.performClick()
        assertTrue(logged(LoginDialog.TAG, "currentPhoneNumber = 008612345"))
        // Send is disabled as soon as it is tapped, before the first tick.
        assertFalse(send.isEnabled)
        assertEquals(listOf("send_button_click"), events())
        waitSeconds(1)
        // The count starts at 60 and ticks each second, so after one second it reads 59.
        assertEquals("Resend in 59 s", send.text.toString())
        assertFalse(send.isEnabled)
        waitSeconds(60)
        assertEquals("Resend code", send.text.toString())
        assertTrue(send.isEnabled)
        send.performClick()
        assertEquals(listOf("send_button_click", "resend_button_show", "resend_button_click"), events())
    }

    @Test
    fun countdownEndLeavesSendDisabledWhenFieldWasEmptied() {
        view<EditText>(R.id.phone_number_et).setText("12345")
        view<CheckBox>(R.id.terms_cb).isChecked = true
        send.performClick()
        view<EditText>(R.id.phone_number_et).setText("")
        // An empty field shows the invalid-number tip. The countdown's end then relabels send but
        // keeps it disabled.
        assertEquals(View.VISIBLE, view<TextView>(R.id.invalid_phone_number_tv).visibility)
        waitSeconds(61)
        assertEquals("Resend code", send.text.toString())
        assertFalse(send.isEnabled)
    }

    @Test
    fun sendWithoutTermsStartsNoCountdownButIsReported() {
        view<EditText>(R.id.phone_number_et).setText("12345")
        clearEvents()
        send.performClick()
        waitSeconds(1)
        assertTrue(send.isEnabled)
        assertEquals("Send code", send.text.toString())
        assertEquals(listOf("send_button_click"), events())
    }

    @Test
    fun focusOnFieldsIsReported() {
        view<EditText>(R.id.verify_code_et).requestFocus()
        view<EditText>(R.id.phone_number_et).requestFocus()
        // Only the last two events are checked, because the opening events come before them.
        assertEquals(listOf("security_code_input_click", "mobile_number_input_click"), events().takeLast(2))
    }

    @Test
    fun onlyFourCharacterCodeEnablesLoginAndTermsGateSmsLogin() {
        val code = view<EditText>(R.id.verify_code_et)
        val login = view<Button>(R.id.phone_login_bt)
        code.setText("123")
        assertFalse(login.isEnabled)
        code.setText("12345")
        // Only exactly four characters enable login: five disable it again, as three do.
        assertFalse(login.isEnabled)
        clearEvents()
        code.setText("1234")
        assertTrue(login.isEnabled)
        login.performClick()
        // With terms unticked, the enabled button still reports its click but starts no SMS login.
        assertFalse(logged(LoginDialog.TAG, "smsLogin"))
        view<CheckBox>(R.id.terms_cb).isChecked = true
        login.performClick()
        // Once terms are ticked, the tap logs the SMS login with the code's length.
        assertTrue(logged(LoginDialog.TAG, "smsLogin smsCode length = 4"))
        assertEquals(listOf("entry_button_show", "entry_button_click", "entry_button_click"), events())
    }
}
