package mifi.http

import com.google.gson.Gson
import java.util.TreeMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The map as the JSON body of a router cloud request (UTF-8 JSON, keys in the map's sorted order).
 */
fun TreeMap<String, Any>.getRequestBody(): RequestBody =
    Gson().toJson(this).toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
