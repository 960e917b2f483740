/*
 * Builds lowercase hex MD5 digests of UTF-8 strings, and signs parameter maps by hashing their
 * joined key=value pairs.
 */
package com.syretro.nebula.librarybase.net

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.SortedMap

object EncryptUtils {
    /**
     * 字符串MD5加密
     */
    fun md5(s: String): String? {
        var md5Code: String? = null
        var resultByte: ByteArray?
        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            instance.update(s.toByteArray(StandardCharsets.UTF_8))
            resultByte = instance.digest()
            val buffer: StringBuffer = StringBuffer()
            for (index in resultByte!!.indices)
                // Pads single-digit hex so that each byte gives two characters: byte 10 gives a,
                // then 0a, and byte -1 masks to 255 and gives ff. Sixteen bytes make 32
                // characters.
                if (Integer.toHexString(0xff and resultByte!![index].toInt()).length == 1) {
                    buffer.append("0")
                    buffer.append(Integer.toHexString(0xff and resultByte!![index].toInt()))
                } else {
                    buffer.append(Integer.toHexString(0xff and resultByte!![index].toInt()))
                }
            md5Code = buffer.toString()
        } catch (ignored: NoSuchAlgorithmException) {

        }
        // Stays null only when MD5 is unavailable.
        return md5Code
    }

    /**
     * 参数签名
    1. 对请求参数的 key 进行排序
    2. 参数按照上面的规则拼接成待签名字符串
    3. 调用 md5 算法得到签名串
     */
    fun sign(dynamicMap: SortedMap<String, out String?>): String? {
        val stringBuilder = StringBuilder()
        // Pairs follow the map's own key order, so {b=2, a=1} under natural order gives a=1&b=2,
        // and a null value is written as the text null.
        for ((key, value) in dynamicMap) stringBuilder.append(key).append("=").append(value).append("&")
        var s = stringBuilder.toString()
        if (s.endsWith("&"))
            s = s.substring(0, s.length - 1)
        return md5(s)
    }
}
