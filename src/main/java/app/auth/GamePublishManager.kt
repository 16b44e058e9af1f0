/*
 * Reads AuthState on every access and keeps no copy, so these values never lag behind a change to
 * AuthState.
 */
package app.auth

import app.auth.token.TokenInfo

/**
 * The dialogs' view of the login state held in AuthState.
 */
object GamePublishManager {

    val loggedIn: Boolean
        get() = AuthState.loggedIn

    val account: TokenInfo?
        get() = AuthState.token
}
