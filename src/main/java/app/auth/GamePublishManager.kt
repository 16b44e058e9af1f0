package app.auth

import android.app.Application
import app.auth.token.TokenInfo

/**
 * The dialogs' view of the login state held in AuthState, and the host's Application, which the
 * host sets.
 */
object GamePublishManager {

    val loggedIn: Boolean
        get() = AuthState.loggedIn

    val account: TokenInfo?
        get() = AuthState.token

    var application: Application? = null
}
