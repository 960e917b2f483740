/*
 * Helpers for building requests: a cached default time zone string for the timezone header, and
 * joining a map into a query string.
 */
package com.cloud.tupdate.net.utils

import java.util.TimeZone

object CollectionUtil {
    var zoneStr: String = ""

    @JvmStatic
    fun getTimeZone(): String {
        // The cache is filled only on success. When the "unknown" path is taken, zoneStr stays
        // empty, so the lookup repeats on the next call.
        if (zoneStr.isNotEmpty()) {
            return zoneStr
        }
        val timeZone = TimeZone.getDefault()
        var tz = timeZone.id
        if (!tz.isNullOrEmpty()) {
            zoneStr = tz
            return tz
        }
        tz = timeZone.getDisplayName(false, TimeZone.SHORT)
        if (!tz.isNullOrEmpty()) {
            zoneStr = tz
            return tz
        } else {
            zoneStr = ""
            return "unknown"
        }
    }

    @JvmStatic
    fun getUrlParamsByMap(map: Map<*, *>?): String {
        if (map == null) {
            return ""
        }
        val sb = StringBuffer()
        for ((key, value) in map) {
            // Keys and values are joined unencoded. For example, {a=1, b=null} gives "a=1&b=null"
            // once the trailing "&" is removed below. An empty map gives "".
            sb.append("$key=$value")
            sb.append("&")
        }
        var s = sb.toString()
        if (s.endsWith("&")) {
            s = s.substring(0, s.length - 1)
        }
        return s
    }
}
