/*
 * Mutable token record that holds a string value and an expiry, which is readable directly or
 * through a getter.
 */
package app.auth.token;

import org.jetbrains.annotations.NotNull;

public final class TokenInfo {
   @NotNull
   public String value;
   public long expiresAt;

   public final long getExpiresAt() {
      return this.expiresAt;
   }
}
