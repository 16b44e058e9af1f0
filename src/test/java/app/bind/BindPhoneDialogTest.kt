/*
 * Checks the bind-phone page: the back arrow, the send-code countdown, the four-character code
 * gate on the bind button, the terms tip and the event each step reports. Setup clears the opening
 * events, so each asserted list holds only what the test did.
 */
package app.bind

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.HostTest
import com.gamepublish.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class BindPhoneDialogTest : HostTest() {
    private lateinit var dialog: BindPhoneDialog

    private fun <T : View> view(id: Int): T = dialog.findViewById(id)

    /**
     * A getter, so each use looks the button up again on the dialog.
     */
    private val send get() = view<Button>(R.id.bind_send_verify_code_bt)

    @Before
    fun open() {
        dialog = shown(BindPhoneDialog(activity))
        clearEvents()
    }

    @Test
    fun backReturnsToBindPage() {
        view<View>(R.id.bind_back_iv).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(ShadowDialog.getLatestDialog() is BindAccountDialog)
    }

    @Test
    fun sendCountsDownThenOffersResend() {
        view<EditText>(R.id.bind_phone_number_et).setText("12345")
        assertEquals(View.INVISIBLE, view<TextView>(R.id.bind_invalid_phone_number_tv).visibility)
        view<CheckBox>(R.id.bind_terms_cb).isChecked = true
        send.performClick()
        // The logged number has 0086 in front of the typed digits.
        assertTrue(logged("BindPhoneDialog", "currentPhoneNumber = 008612345"))
        waitSeconds(1)
        // The count starts at 60 and drops once a second, so after one second it reads 59 and the
        // button is off.
        assertEquals("Resend in 59 s", send.text.toString())
        assertFalse(send.isEnabled)
        waitSeconds(60)
        // After 61 seconds in all, the countdown has ended and the label turns to resend. The
        // button comes back because the field still holds a number.
        assertEquals("Resend code", send.text.toString())
        assertTrue(send.isEnabled)
        send.performClick()
        // Typing the number reports the send button's show, and the countdown's end reports the
        // resend button's show, each before its click.
        assertEquals(listOf("mobile_bind_send_show", "mobile_bind_send_click", "mobile_bind_resend_show",
            "mobile_bind_resend_click"), events())
    }

    @Test
    fun countdownEndLeavesSendDisabledWhenFieldWasEmptied() {
        view<EditText>(R.id.bind_phone_number_et).setText("12345")
        view<CheckBox>(R.id.bind_terms_cb).isChecked = true
        send.performClick()
        view<EditText>(R.id.bind_phone_number_et).setText("")
        waitSeconds(61)
        assertEquals("Resend code", send.text.toString())
        // Clearing the field during the countdown means its end relabels the button but leaves it
        // disabled.
        assertFalse(send.isEnabled)
    }

    @Test
    fun sendWithoutTermsStartsNoCountdownButIsReported() {
        view<EditText>(R.id.bind_phone_number_et).setText("12345")
        send.performClick()
        waitSeconds(1)
        // Send is still enabled a second later because no countdown ran, yet the click is still
        // reported.
        assertTrue(send.isEnabled)
        assertEquals("mobile_bind_send_click", events().last())
    }

    @Test
    fun focusOnFieldsIsReported() {
        view<EditText>(R.id.bind_verify_code_et).requestFocus()
        view<EditText>(R.id.bind_phone_number_et).requestFocus()
        assertEquals(listOf("mobile_bind_security_code_input_click", "mobile_bind_input_click"), events())
    }

    @Test
    fun onlyFourCharacterCodeEnablesBindAndTapIsReported() {
        val code = view<EditText>(R.id.bind_verify_code_et)
        val bind = view<Button>(R.id.bind_phone_login_bt)
        code.setText("123")
        assertFalse(bind.isEnabled)
        code.setText("1234")
        assertTrue(bind.isEnabled)
        bind.performClick()
        // bind_button_show is reported when the fourth character enables the button, before the
        // click.
        assertEquals(listOf("bind_button_show", "bind_button_click"), events())
    }

    @Test
    fun termsToggleTipAndAgreementTapIsReported() {
        val tip = view<TextView>(R.id.terms_cb_not_check_tip_tv)
        view<CheckBox>(R.id.bind_terms_cb).isChecked = true
        assertEquals(View.GONE, tip.visibility)
        view<CheckBox>(R.id.bind_terms_cb).isChecked = false
        // Unticking the terms box shows the tip again, and ticking hides it with GONE rather than
        // INVISIBLE.
        assertEquals(View.VISIBLE, tip.visibility)
        view<TextView>(R.id.bind_terms_tv).performClick()
        assertEquals(listOf("bind_page_user_agreement_click"), events())
    }
}
