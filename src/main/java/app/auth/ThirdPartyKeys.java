package app.auth;

import org.jetbrains.annotations.NotNull;

import tv.athena.thirdparty.api.ThirdPartyProduct;

public final class ThirdPartyKeys {
   @NotNull
   public static final String facebookKey;
   @NotNull
   public static final String googleKey;
   @NotNull
   public static final String hostedDomainKey = "hd";
   public static final ThirdPartyKeys instance = new ThirdPartyKeys();

   static {
      // Set once at class load from ThirdPartyProduct, so they always match the products' own
      // keys.
      facebookKey = ThirdPartyProduct.FACEBOOK.getKey();
      googleKey = ThirdPartyProduct.GOOGLE.getKey();
   }
}
