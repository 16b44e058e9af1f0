// Stand-in for the third-party sign-in SDK (Facebook, Google), which can't be had here.
package tv.athena.thirdparty.api

import android.net.Uri

class ThirdPartyUserInfo(
    val openId: String,
    val token: String,
    val code: String,
    gender: Int,
    photoUri: Uri,
    nickname: String
)
