/*
 * Shows a game embedding the SDK: the activity creates and shows the login page in onCreate, and a
 * Robolectric run ticks the terms box, types a number and taps send. It prints the send button's
 * label and every HiidoSDK log line, so the reported events can be read in the output.
 */
package example

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.bind.LoginDialog
import com.gamepublish.sdk.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tv.athena.platform.components.AeFragmentActivity

/** A game's activity that opens the login page, as a game embeds the SDK. */
class GameActivity : AeFragmentActivity() {
    lateinit var loginDialog: LoginDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginDialog = LoginDialog(this)
        loginDialog.show()
    }
}

/** Runs the game activity under Robolectric, plays a player's taps and prints the reported events. */
@RunWith(RobolectricTestRunner::class)
class GameActivityExample {

    @Test
    fun run() {
        val dialog = Robolectric.buildActivity(GameActivity::class.java).setup().get().loginDialog
        // Terms are ticked first, because send without them starts no countdown.
        dialog.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        dialog.findViewById<EditText>(R.id.phone_number_et).setText("13800138000")
        dialog.findViewById<Button>(R.id.send_verify_code_bt).performClick()
        // Runs the posted main-looper work before the label is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("Send button: " + dialog.findViewById<Button>(R.id.send_verify_code_bt).text)
        ShadowLog.getLogsForTag("HiidoSDK").forEach { println(it.msg) }
    }
}
