/*
 * Drives the send-code button of a BindPhoneDialog during the resend countdown. Each tick keeps
 * the button disabled and shows the seconds left, and the finish turns it into a resend button. It
 * works directly on the dialog's views, and BindPhoneDialog starts it with 60000 ms and 1000 ms
 * ticks.
 */
package app.bind

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import app.stats.StatsReporter
import com.gamepublish.sdk.R

class SendCodeTimer(
    private val dialog: BindPhoneDialog,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        with(dialog) {
            findViewById<Button>(R.id.bind_send_verify_code_bt).apply {
                // Re-enabled only if the dialog's phone field still holds text.
                isEnabled = dialog.findViewById<EditText>(R.id.bind_phone_number_et).text.toString().isNotEmpty()
            }
            findViewById<Button>(R.id.bind_send_verify_code_bt).apply {
                // BindPhoneDialog compares the button text against this resend label to tell a
                // resend click from a first send.
                text = activity.getString(R.string.send_verify_code_bt_resend_text)
                StatsReporter.reportEvent("60079988", "mobile_bind_resend_show")
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        with(dialog) {
            findViewById<Button>(R.id.bind_send_verify_code_bt).apply {
                isEnabled = false
            }
            findViewById<Button>(R.id.bind_send_verify_code_bt).apply {
                // Whole seconds are truncated, so 59400 ms left shows 59.
                text = activity.getString(R.string.send_verify_code_bt_waiting_text, millisUntilFinished / 1000)
            }
        }
    }
}
