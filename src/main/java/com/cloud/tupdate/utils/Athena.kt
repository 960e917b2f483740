package com.cloud.tupdate.utils

import android.os.Bundle
import com.transsion.athenacust.AthenaCust
import org.json.JSONObject

/**
 * Event tracker of the update SDK (Athena app id 7936): an event with one key and value, or with
 * every field of a JSON object, each value sent as a string.
 */
class Athena private constructor() {

    fun track(eventName: String, key: String, value: String?) {
        val bundle = Bundle()
        bundle.putString(key, value)
        AthenaCust(eventName, TID).trackCommon(bundle).submit()
    }

    fun track(eventName: String, data: JSONObject) {
        val bundle = Bundle()
        val keys = data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            bundle.putString(key, data.opt(key)?.toString())
        }
        AthenaCust(eventName, TID).trackCommon(bundle).submit()
    }

    companion object {
        private const val TID = 7936
        private val INSTANCE = Athena()

        @JvmStatic
        fun get(): Athena = INSTANCE
    }
}
