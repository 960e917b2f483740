package com.obrevo.protocol.utils

import java.util.Locale

/**
 * Byte conversions of the protocol frames: multi-byte numbers are big-endian, texts are ASCII,
 * and print/inString give hex dumps for the logs.
 */
object DataTransformUtil {

    /** Big-endian bytes of [value], [length] bytes long (the low bytes of the value). */
    fun toByteArray(value: Int, length: Int): ByteArray =
        ByteArray(length) { i -> (value ushr (8 * (length - 1 - i))).toByte() }

    @JvmName("toByteArrayOf")
    fun Int.toByteArray(length: Int): ByteArray = toByteArray(this, length)

    fun toByteArray(value: Long, length: Int): ByteArray =
        ByteArray(length) { i -> (value ushr (8 * (length - 1 - i))).toByte() }

    @JvmName("toByteArrayOfLong")
    fun Long.toByteArray(length: Int): ByteArray = toByteArray(this, length)

    /** Big-endian unsigned value of up to four bytes. */
    fun toInt(data: List<Byte>): Int {
        var result = 0
        for (b in data) result = (result shl 8) or (b.toInt() and 0xff)
        return result
    }

    fun toInt(data: ByteArray): Int = toInt(data.toList())

    @JvmName("toIntOf")
    fun ByteArray.toInt(): Int = toInt(this)

    @JvmName("toIntOfList")
    fun List<Byte>.toInt(): Int = toInt(this)

    fun toLong(data: List<Byte>): Long {
        var result = 0L
        for (b in data) result = (result shl 8) or (b.toLong() and 0xff)
        return result
    }

    fun toLong(data: ByteArray): Long = toLong(data.toList())

    @JvmName("toLongOf")
    fun ByteArray.toLong(): Long = toLong(this)

    @JvmName("toLongOfList")
    fun List<Byte>.toLong(): Long = toLong(this)

    /** The unsigned value of one byte. */
    fun toDigitNum(value: Byte): Int = value.toInt() and 0xff

    fun toDigitNum(value: Int): Int = value and 0xffff

    @JvmName("toDigitNumOf")
    fun Byte.toDigitNum(): Int = toDigitNum(this)

    @JvmName("toDigitNumOf")
    fun Int.toDigitNum(): Int = toDigitNum(this)

    fun toBoolean(value: Byte): Boolean = value.toInt() != 0

    fun toASCIIString(data: ByteArray): String = String(data, Charsets.US_ASCII)

    fun toASCIIString(data: List<Byte>): String = toASCIIString(data.toByteArray())

    @JvmName("toASCIIStringOf")
    fun ByteArray.toASCIIString(): String = toASCIIString(this)

    @JvmName("toASCIIStringOfList")
    fun List<Byte>.toASCIIString(): String = toASCIIString(this)

    /** Upper-case hex without separators, e.g. 0A1B. */
    fun toHEXString(data: ByteArray): String =
        data.joinToString("") { String.format(Locale.US, "%02X", it) }

    fun toHEXString(data: List<Byte>): String = toHEXString(data.toByteArray())

    /** Space-separated hex dump for the logs. */
    fun inString(data: ByteArray?): String =
        data?.joinToString(" ") { String.format(Locale.US, "%02x", it) } ?: "null"

    fun print(data: ByteArray?) {
        LogUtil.i(inString(data))
    }

    @JvmName("printOf")
    fun ByteArray.print() = print(this)

    @JvmName("printOfList")
    fun List<Byte>.print() = print(this.toByteArray())

    /** "0a1b" (two hex digits a byte) to its bytes. */
    fun stringToByteArrayInHexInDouble(hex: String): ByteArray =
        ByteArray(hex.length / 2) { i -> hex.substring(2 * i, 2 * i + 2).toInt(16).toByte() }

    /** "192.168.1.1" to four bytes; a malformed address gives zeros. */
    fun ipStringToByteArray(ip: String?): ByteArray {
        val parts = ip?.split('.') ?: emptyList()
        return ByteArray(4) { i -> (parts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0).toByte() }
    }

    /** "aa:bb:cc:dd:ee:ff" to six bytes; a malformed address gives zeros. */
    fun macStringToByteArray(mac: String?): ByteArray {
        val parts = mac?.split(':') ?: emptyList()
        return ByteArray(6) { i -> (parts.getOrNull(i)?.toIntOrNull(16) ?: 0).toByte() }
    }

    /** Appends [value] as [length] big-endian bytes to [list]. */
    fun putShortToArrayList(value: Int, list: MutableList<Byte>, length: Int) {
        list.addAll(toByteArray(value, length).toList())
    }
}
