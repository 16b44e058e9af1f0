/*
 * Sends tracking events to the Hiido statistics SDK under the fixed key "mbsdkprotocol". Each
 * event carries a common set of fields plus a JSON moreinfo entry built from the extras.
 */
package app.stats

import app.auth.AuthState
import com.google.gson.Gson
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent
import java.util.HashMap

object StatsReporter {

    private val gson = Gson()

    @JvmStatic
    fun reportEvent(eventId: String, functionId: String) {
        HiidoSDK.instance().reportStatisticContent("mbsdkprotocol", buildContent(eventId, functionId, null))
    }

    @JvmStatic
    fun reportEventWithExtras(eventId: String, functionId: String, map: HashMap<String, String>?) {
        HiidoSDK.instance().reportStatisticContent("mbsdkprotocol", buildContent(eventId, functionId, map))
    }

    private fun buildContent(eventId: String, functionId: String, map: HashMap<String, String>?): StatisContent {
        val content = StatisContent()
        content.put("region", 1)
        content.put("prodid", "flipped")
        content.put("eventid", eventId)
        content.put("type", "judge")
        content.put("value", 1)
        // The token expiry time held in AuthState is sent as uid, so events before any login carry
        // whatever tokenTime holds at that moment.
        content.put("uid", AuthState.tokenTime)
        (map ?: HashMap()).apply {
            put("appid", "")
            put("function_id", functionId)
            content.put("moreinfo", gson.toJson(this))
        }
        return content
    }
}
