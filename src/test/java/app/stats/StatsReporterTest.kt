/*
 * Checks the content a stats report carries: the fixed fields, tokenTime as uid, and a JSON
 * moreinfo holding appid, function_id and any extras.
 */
package app.stats

import app.HostTest
import app.auth.AuthState
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class StatsReporterTest : HostTest() {

    @Test
    fun contentCarriesFixedFieldsUidAndExtrasAsMoreinfo() {
        AuthState.tokenTime = 42L
        StatsReporter.reportEventWithExtras("60079988", "fb_login_result", hashMapOf("status" to "1"))
        StatsReporter.reportEvent("60079988", "login_page_show")
        val (withExtras, plain) = reports()
        val fixed = "mbsdkprotocol: region=1, prodid=flipped, eventid=60079988, type=judge, value=1, uid=42, moreinfo="
        // Parsing with Gson means the key order in the JSON does not matter. appid is empty, and
        // the extras sit beside function_id.
        assertEquals(mapOf("status" to "1", "appid" to "", "function_id" to "fb_login_result"),
            Gson().fromJson(withExtras.removePrefix(fixed), Map::class.java))
        assertEquals(mapOf("appid" to "", "function_id" to "login_page_show"),
            Gson().fromJson(plain.removePrefix(fixed), Map::class.java))
    }
}
