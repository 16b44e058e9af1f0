// Stand-in for the analytics SDK's report content, which can't be had here: keeps the values
// put into it, in order.
package com.yy.hiidostatis.api

class StatisContent {
    private val values = LinkedHashMap<String, Any>()

    fun put(key: String, value: Any) {
        values[key] = value
    }

    override fun toString() = values.entries.joinToString(", ")
}
