// Stand-in for the analytics SDK, which can't be had here: each report is one log line under the
// tag "HiidoSDK", with the act and every key and value of the content.
package com.yy.hiidostatis.api

import android.util.Log

object HiidoSDK {
    fun instance() = this

    fun reportStatisticContent(act: String, content: StatisContent) {
        Log.i("HiidoSDK", "$act: $content")
    }
}
