/*
 * Gives the SDK's dialogs two setup hooks that do nothing unless a subclass overrides them and its
 * init calls them.
 */
package app.auth

import android.app.Activity
import android.app.Dialog

/**
 * Base of the SDK's dialogs, shown on the game's activity. Subclasses override setupViews or
 * setupListeners and call it from their init, after setContentView.
 */
open class BaseDialog(activity: Activity) : Dialog(activity) {

    open fun setupViews() {
    }

    open fun setupListeners() {
    }
}
