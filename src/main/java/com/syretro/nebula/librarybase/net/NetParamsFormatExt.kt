/*
 * Builds JSON request bodies from sorted parameter maps, optionally signed and encrypted. Without
 * encryption, getRequestBody serializes the map directly. With encryption, formatParams adds a sig
 * entry, serializes the map to JSON, encrypts it with RSAUtils and strips line breaks with
 * formatUrl. That text becomes the content field of a new JSON object.
 */
package com.syretro.nebula.librarybase.net

import com.google.gson.Gson
import com.syretro.nebula.librarybase.utils.LogUtil
import java.util.SortedMap
import java.util.TreeMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun TreeMap<String, String>.formatParams(): String? {
    val sign = EncryptUtils.sign(this)
    // The signature is computed before sig is inserted, so it covers only the original entries; a
    // null sign is stored as an empty string. The receiver map is modified.
    this["sig"] = sign.orEmpty()
    val json = Gson().toJson(this)
    LogUtil.i("加密之前map : $this")
    // If encryption returns null, formatParams returns null and content is null.
    return RSAUtils.encryptByPubKey(json)?.formatUrl()
}

/**
 * 转换
 */
fun String.formatUrl(): String {
    // Drops surrounding whitespace and every CR and LF, so multi-line encrypted output becomes a
    // single line.
    return trim().replace("\n", "").replace("\r", "")
}

fun SortedMap<String, out Any?>.getRequestBody(encrypt: Boolean = false): RequestBody {
    val uploadImages =
        "application/json;charset=UTF-8".toMediaTypeOrNull()
    val requestBodyStr: String = if (encrypt) {
        // Signing and encryption work on text, so every value is signed as its string form.
        val formatParams = TreeMap(mapValues { it.value?.toString().orEmpty() }).formatParams()
        val finalMap = TreeMap<String, String?>()
        // The request body then holds only this one key.
        finalMap["content"] = formatParams
        LogUtil.i("getRequestBody finalMap : $finalMap")
        Gson().toJson(finalMap)
    } else {
        LogUtil.i("getRequestBody contentMap : $this")
        Gson().toJson(this)
    }
    return requestBodyStr.toRequestBody(uploadImages)
}
