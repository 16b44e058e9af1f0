package app.bind

import android.widget.Button
import android.widget.TextView
import app.auth.BaseDialog
import app.auth.GamePublishManager
import com.gamepublish.sdk.R
import tv.athena.platform.components.AeFragmentActivity

class SwitchAccountDialog(val activity: AeFragmentActivity) : BaseDialog(activity) {
    init {
        setContentView(R.layout.layout_switch_account)
        findViewById<TextView>(R.id.uid_tv).text = GamePublishManager.account?.expiresAt.toString()

        findViewById<Button>(R.id.switch_account_bt).setOnClickListener {
            // A new dialog cannot be shown on a destroyed or finishing activity, so the click is
            // ignored then.
            if (activity.isDestroyed || activity.isFinishing) {
                return@setOnClickListener
            }
            // The dismiss listener is cleared first so it does not run when this dialog closes to
            // open the login dialog.
            setOnDismissListener(null)
            LoginDialog(activity).show()
            dismiss()
        }

        findViewById<Button>(R.id.continue_to_game_bt).setOnClickListener {
            // Continuing closes this dialog and finishes the whole host activity, so no window is
            // left attached to the finished activity.
            dismiss()
            activity.finish()
        }
    }
}
