/*
 * Holds provider key strings as constants: two are read from the third-party product enum when the
 * class loads, and one is fixed.
 */
package app.auth;

import org.jetbrains.annotations.NotNull;

import tv.athena.thirdparty.api.ThirdPartyProduct;

public final class ThirdPartyKeys {
   @NotNull
   public static final String facebookKey = ThirdPartyProduct.FACEBOOK.getKey();
   @NotNull
   public static final String googleKey = ThirdPartyProduct.GOOGLE.getKey();
   @NotNull
   public static final String guestKey = "hd";
}
