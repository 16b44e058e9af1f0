/*
 * Declares how login and bind outcomes reach the implementer: success carries the token, while
 * failure and cancel carry the channel instead.
 */
package com.gamepublish.sdk.callback

import app.auth.token.TokenInfo

/**
 * Login and bind results. Type 0 is a login, any other type a bind.
 */
interface ILoginCallback {

    fun onLoginSuccess(type: Int, userInfo: TokenInfo)

    fun onLoginFailed(type: Int, channel: String, requestId: String, failType: Int, resultCode: Int, description: String?)

    fun onLoginCanceled(channel: String, type: Int)

    fun onNeedReLogin()

    fun onLogOut(userInfo: TokenInfo)
}
