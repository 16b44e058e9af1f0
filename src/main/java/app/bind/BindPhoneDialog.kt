/*
 * Collects a phone number and a verification code for binding, and enables each button only when
 * its field holds usable input. Sending a code requires the terms checkbox. It stores the number
 * with a "0086" prefix in phoneNumber and starts a SendCodeTimer, which controls the send button's
 * label and enabled state for the next 60 seconds. The back arrow swaps back to BindAccountDialog.
 * Focus, click and input events are reported through StatsReporter, partly by three stateless
 * listener objects that every instance shares.
 */
package app.bind

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.auth.BaseDialog
import app.stats.StatsReporter
import com.gamepublish.sdk.R
import tv.athena.platform.components.AeFragmentActivity

class BindPhoneDialog(val activity: AeFragmentActivity) : BaseDialog(activity) {

    /**
     * Holds the last number a code was requested for, prefix included; it stays empty until the
     * send button is clicked with the terms accepted.
     */
    private var phoneNumber: String = ""

    init {
        setContentView(R.layout.layout_bind_phone)
        setupViews()
    }

    override fun setupViews() {
        findViewById<ImageView>(R.id.bind_back_iv).setOnClickListener {
            // Clearing the dismiss listener first means that closing this dialog to return to
            // BindAccountDialog runs no listener attached to it.
            setOnDismissListener(null)
            dismiss()
            BindAccountDialog(activity).show()
        }

        findViewById<EditText>(R.id.bind_phone_number_et).onFocusChangeListener = PhoneFocusListener

        findViewById<EditText>(R.id.bind_phone_number_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text counts as valid: the error hint hides and the send button
                // enables, and clearing the field shows the hint and disables the button again.
                // The show event fires on every edit that leaves text in the field.
                if (s != null && s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility =
                        View.INVISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = true
                    StatsReporter.reportEvent("60079988", "mobile_bind_send_show")
                } else {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility =
                        View.VISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<Button>(R.id.bind_send_verify_code_bt).setOnClickListener {
            // Without accepted terms no timer starts and only a log line is written, though the
            // click event below is still reported.
            if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                // Example: typing 12345 stores "008612345".
                val currentPhoneNumber = "0086" + findViewById<EditText>(R.id.bind_phone_number_et).text.toString()
                Log.i(TAG, "currentPhoneNumber = $currentPhoneNumber")
                phoneNumber = currentPhoneNumber
                Log.i(TAG, "getSms currentPhoneNumber:$phoneNumber")

                // Disabled at once so a second click cannot start another timer before the first
                // tick. 60000 ms with 1000 ms ticks gives one label update per second.
                findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                // 验证码重发倒计时
                SendCodeTimer(this, 60000, 1000).start()
            } else {
                Log.i(TAG, "send_verify_code_bt clicked but terms_cb not selected")
            }

            // Only SendCodeTimer.onFinish sets the resend label, so a click after a completed
            // countdown counts as a resend and the first click counts as a send.
            if (findViewById<Button>(R.id.bind_send_verify_code_bt).text == activity.getString(R.string.send_verify_code_bt_resend_text)) {
                StatsReporter.reportEvent("60079988", "mobile_bind_resend_click")
            } else {
                StatsReporter.reportEvent("60079988", "mobile_bind_send_click")
            }

        }

        findViewById<EditText>(R.id.bind_verify_code_et).onFocusChangeListener = CodeFocusListener

        findViewById<EditText>(R.id.bind_verify_code_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Exactly four characters enable the bind button, and three or five leave it
                // disabled.
                val enable = s.toString().length == 4
                findViewById<Button>(R.id.bind_phone_login_bt).isEnabled = enable
                if (enable) {
                    StatsReporter.reportEvent("60079988", "bind_button_show")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<Button>(R.id.bind_phone_login_bt).setOnClickListener {
            // The code is read only when the terms are accepted, while the click event is reported
            // either way.
            if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                val verification = findViewById<EditText>(R.id.bind_verify_code_et).text.toString()
            } else {
                Log.i(TAG, "phone_login_bt clicked but terms_cb not selected")
            }

            StatsReporter.reportEvent("60079988", "bind_button_click")
        }

        // The tip is shown while the terms are unchecked and removed from the layout once they are
        // checked.
        findViewById<CheckBox>(R.id.bind_terms_cb).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility =
                    View.GONE
            } else {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility =
                    View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.bind_terms_tv).setOnClickListener(AgreementClickListener)
    }

    /**
     * phoneNumber EditText focus listener
     */
    private object PhoneFocusListener : View.OnFocusChangeListener {

        /**
         * Reports only when the field gains focus, so leaving it sends nothing.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                StatsReporter.reportEvent("60079988", "mobile_bind_input_click")
            }
        }
    }

    /**
     * VerifyCode EditText focus listener
     */
    private object CodeFocusListener : View.OnFocusChangeListener {

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                StatsReporter.reportEvent("60079988", "mobile_bind_security_code_input_click")
            }
        }
    }

    /**
     * Click Agreement TextView listener
     */
    private object AgreementClickListener : View.OnClickListener {

        override fun onClick(v: View?) {

            StatsReporter.reportEvent("60079988", "bind_page_user_agreement_click")
        }
    }

    companion object {
        private const val TAG = "BindPhoneDialog"
    }
}
