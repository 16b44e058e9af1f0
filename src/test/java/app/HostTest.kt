/*
 * Sets up each test with a newly built activity and a logged-out AuthState, then reads results
 * back from Robolectric's captured log. Events are pulled from each HiidoSDK line's JSON by regex,
 * and the looper helpers run posted work when a test asks.
 */
package app

import android.app.Dialog
import android.os.Looper
import app.auth.AuthState
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tv.athena.platform.components.AeFragmentActivity
import java.time.Duration

/** A game's activity as the host, logged out, with the stats events read from the HiidoSDK log. */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    lateinit var activity: AeFragmentActivity

    @Before
    fun startHost() {
        // AuthState is shared by all tests, so every field is reset before the activity is built.
        AuthState.loggedIn = false
        AuthState.token = null
        AuthState.tokenTime = 0
        activity = Robolectric.buildActivity(AeFragmentActivity::class.java).setup().get()
    }

    fun reports(): List<String> = ShadowLog.getLogsForTag("HiidoSDK").map { it.msg }

    /** The function ids reported since the last clearEvents(), in order. */
    fun events(): List<String> =
        reports().map { Regex("\"function_id\":\"([^\"]*)\"").find(it)!!.groupValues[1] }

    /**
     * Clears every tag, not only HiidoSDK, so logged() also forgets earlier lines.
     */
    fun clearEvents() = ShadowLog.clear()

    /**
     * single fails the test unless exactly one report has that id, and a report without a status
     * gives null.
     */
    fun status(functionId: String): String? =
        reports().single { it.contains("\"function_id\":\"$functionId\"") }
            .let { Regex("\"status\":\"([^\"]*)\"").find(it)?.groupValues?.get(1) }

    fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Shows the dialog on the host and lets its window settle, as a game's tap would. */
    fun <D : Dialog> shown(dialog: D): D = dialog.apply { show(); idle() }

    /**
     * Moves the paused clock forward so that delayed tasks due within that time, such as
     * per-second countdown ticks, run.
     */
    fun waitSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
