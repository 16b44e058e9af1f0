/*
 * Shares login state across the program as mutable static fields: a flag, a token that may be
 * null, and a time.
 */
package app.auth;

import org.jetbrains.annotations.Nullable;

import app.auth.token.TokenInfo;

public final class AuthState {
   public static boolean loggedIn;
   @Nullable
   public static TokenInfo token;
   public static long tokenTime;
}
