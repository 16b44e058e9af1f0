/*
 * Counts down the wait before another code can be requested, driving the given LoginDialog's send
 * button: each tick keeps it disabled and shows the seconds left, and the finish sets the resend
 * label.
 */
package app.bind

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import com.gamepublish.sdk.R
import app.stats.StatsReporter

class ResendCountDownTimer(
        private val loginDialog: LoginDialog,
        millisInFuture: Long,
        countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).isEnabled =
                loginDialog.findViewById<EditText>(R.id.phone_number_et).text.toString().isNotEmpty()
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).text =
                loginDialog.activity.getString(R.string.send_verify_code_bt_resend_text)
        StatsReporter.reportEvent("60079988", "resend_button_show")
    }

    override fun onTick(millisUntilFinished: Long) {
        // It should show the interval info
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).text = loginDialog.activity.getString(
                R.string.send_verify_code_bt_waiting_text, millisUntilFinished / 1000
        )
    }
}
