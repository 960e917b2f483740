/*
 * Converts between JSON text and objects with Gson and reads JSON files from the application's
 * assets. Each conversion builds a fresh Gson instance. The parsing helpers return null instead of
 * throwing on empty or malformed input, and they log through LogUtil, which prints only once
 * logging is enabled.
 */
package com.syretro.nebula.librarybase.utils

import android.content.res.AssetManager
import android.text.TextUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.librarybase.app.CommonApplication
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.regex.Pattern

object JsonUtil {
    /**
     *  解析assets 中的.json 文件
     */
    fun getAssetsJsonFile2Str(fileName: String): String {
        // Lines are appended without separators, so the result has its line breaks removed. On an
        // IOException, whatever was read so far, possibly nothing, is returned.
        val strBuffer = StringBuilder()
        var bufferedReader: BufferedReader? = null
        try {
            val assetManager: AssetManager = CommonApplication.getApplication().getAssets()
            bufferedReader = BufferedReader(
                InputStreamReader(
                    assetManager.open(
                        fileName
                    )
                )
            )
            var line: String? = ""
            while (bufferedReader.readLine().also { line = it } != null) {
                strBuffer.append(
                    line
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Still null if assetManager.open threw, in which case close is skipped.
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return strBuffer.toString()
    }


    /**
     * 判断是否是json 字符串
     */
    fun isJsonString(jsonString: String?): Boolean {
        if (TextUtils.isEmpty(jsonString)) {
            return false
        }
        // Only checks that the text starts with { and ends with }, so "{abc}" passes. The dot does
        // not match line breaks, so multi-line JSON and arrays such as [1] return false.
        val patternStr = "^\\{.*\\}$"
        return Pattern.matches(patternStr, jsonString)
    }

    /**
     * json 转成bean
     */
    fun <T> json2Bean(
        jsonStr: String?,
        clazz: Class<T>
    ): T? {
        var t: T? = null
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                val gson = Gson()
                // Any Gson exception, such as a type mismatch, is caught below, logged, and null
                // is returned.
                t = gson.fromJson(jsonStr, clazz)
            }
        } catch (e: Exception) {
            LogUtil.e("json2Bean  Exception: $e")
        }
        return t
    }

    /**
     * json 转成 Object
     */
    inline fun <reified T> json2Object(jsonStr: String?): T? {
        var t: T? = null
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                val gson = Gson()
                // T is reified, so the token holds the caller's type. Failures fall to the catch
                // below, which returns null.
                val type: Type = object : TypeToken<T>(javaClass) {}.getType()
                t = gson.fromJson(jsonStr, type)
            }
        } catch (e: Exception) {
            LogUtil.e("json2Object  Exception: $e")
        }
        return t
    }

    fun obj2JsonStr(obj: Any?): String {
        val gson = Gson()
        // A null argument gives the text "null", not an empty string.
        return gson.toJson(obj)
    }
}
