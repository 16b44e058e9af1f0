/*
 * Checks that the switch-account page shows the token's expiresAt as its id and that switch opens
 * the login page. It also checks that once continue finishes the activity, a switch tap opens
 * nothing.
 */
package app.bind

import android.widget.Button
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

class SwitchAccountDialogTest : HostTest() {

    @Test
    fun showsAccountIdSwitchesToLoginAndContinues() {
        AuthState.token = TokenInfo().apply { value = "google"; expiresAt = 1234L }
        val dialog = shown(SwitchAccountDialog(activity))
        assertEquals("1234", dialog.findViewById<TextView>(R.id.uid_tv).text.toString())
        dialog.findViewById<Button>(R.id.switch_account_bt).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is LoginDialog)

        val again = shown(SwitchAccountDialog(activity))
        again.findViewById<Button>(R.id.continue_to_game_bt).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(again.isShowing)
        // The switch tap still runs on the dismissed page but adds no dialog, because the activity
        // is finishing.
        again.findViewById<Button>(R.id.switch_account_bt).performClick()
        assertSame(again, ShadowDialog.getLatestDialog())
    }
}
