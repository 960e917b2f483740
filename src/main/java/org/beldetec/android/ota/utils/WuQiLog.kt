/*
 * Formats values for logging and sends them to Logcat and, in the write variants, to a log file
 * through WuQiFileUtils. It also converts byte arrays to and from hex text and big-endian
 * integers, joins arrays, sums directory sizes and reads a block of bytes from a file at an
 * offset. The isLogcat flag gates every Logcat call: logD and logI do nothing while it is false,
 * but writeLogD, writeLogI and writeLogE still write to the file. Every log method formats its
 * arguments through wrap, so each line has the same layout.
 */
package org.beldetec.android.ota.utils

import android.util.Log

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Arrays
import java.util.Locale

object WuQiLog {
    /**
     * Starts false, so nothing reaches Logcat until a caller sets it to true.
     */
    var isLogcat = false

    /**
     * Joins the arguments into one string, with a space after each one; a null argument appends
     * "null".
     */
    fun wrap(vararg args: Any?): String {
        val stringBuilder = StringBuilder()
        for (arg in args) {
            if (arg is Throwable) {
                // A Throwable is shown as its full stack trace, with a newline before and after
                // it.
                stringBuilder.append("\n").append(Log.getStackTraceString(arg)).append("\n")
            } else if (arg is ByteArray) {
                val data = arg
                var buf = StringBuilder()
                // Each byte becomes two uppercase hex digits and a space, so [0x0A, 0xFF] gives
                // "[0A FF ]"; an empty array gives "[]".
                if (data.isNotEmpty()) {
                    buf.append("[")
                    val buffer = CharArray(2)
                    for (b in data) {
                        // Shifting and then masking with 0xF takes the high nibble without sign
                        // extension, so byte 0xFF yields F and not a negative digit.
                        buffer[0] = Character.toUpperCase(
                            Character.forDigit(
                                b.toInt().ushr(4) and 0xF,
                                16
                            )
                        )
                        buffer[1] = Character.toUpperCase(Character.forDigit(b.toInt() and 0xF, 16))
                        buf.append(buffer).append(" ")
                    }
                    buf.append("]")
                } else {
                    buf = StringBuilder("[]")
                }
                stringBuilder.append(buf)
            } else if (arg is Array<*>) {
                stringBuilder.append(Arrays.toString(arg))
            } else {
                stringBuilder.append(arg?.toString())
            }
            stringBuilder.append(" ")
        }
        return stringBuilder.toString()
    }

    /**
     * Returns before calling wrap when isLogcat is false, so disabled logging does no formatting
     * work.
     */
    fun logD(tag: String, vararg args: Any?) {
        if (!isLogcat) return
        val log = wrap(*args)
        var catchLogcat: Boolean? = true
        if (catchLogcat!! && isLogcat) Log.d(tag, log)
    }

    fun logI(tag: String, vararg args: Any?) {
        if (!isLogcat) return
        val log = wrap(*args)
        var catchLogcat: Boolean? = true
        if (catchLogcat!! && isLogcat) Log.i(tag, log)
    }

    /**
     * Masking with 0xFF keeps negative bytes positive, so [0x0A, 0xFF] gives "0AFF"; empty input
     * gives an empty string.
     */
    fun bytesToHexString(bytes: ByteArray): String {
        if (bytes.isEmpty()) {
            return ""
        }
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            builder.append(String.format("%02x", b.toInt() and 0x00FF))
        }
        return builder.toString().uppercase(Locale.getDefault())
    }

    /**
     * Returns a copy of a with each non-null array appended in order and nulls skipped, so [1]
     * with [2, 3] and null gives [1, 2, 3].
     */
    @JvmStatic
    fun concatAll(a: ByteArray, vararg arrays: ByteArray?): ByteArray {
        var totalLength = a.size
        for (array in arrays) {
            if (array != null) {
                totalLength += array.size
            }
        }
        val result: ByteArray = a.copyOf(totalLength)
        var offset = a.size
        for (array in arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, offset, array.size)
                offset += array.size
            }
        }
        return result
    }

    //获取指定文件夹内所有文件大小的和
    fun getDirLength(file: File): Long {
        var dirLength = 0L
        // A missing path or a plain file counts as 0, so only files inside directories add to the
        // sum; subdirectories are summed by recursion.
        if (!file.exists() || !file.isDirectory) {
            return 0
        }
        val files = file.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (item in files) {
                if (item.isDirectory)
                    dirLength += getDirLength(item)
                else
                    dirLength += item.length()
            }
        }
        return dirLength
    }

    /**
     * Writes the timed text to Upgrade_Log whether or not isLogcat is set; only the Logcat copy
     * depends on the flag.
     */
    fun writeLogD(tag: String?, vararg args: Any?) {
        val log = wrap(*args)
        var catchLogcat: Boolean? = true
        if (catchLogcat!! && isLogcat) Log.d(tag, log)

        WuQiFileUtils.writeFileFromString(
            WuQiFileUtils.getContentTime(log), "Upgrade_Log"
        )
    }

    @JvmStatic
    fun writeLogI(tag: String, vararg args: Any?) {
        val log = wrap(*args)
        var catchLogcat: Boolean? = true
        if (catchLogcat!! && isLogcat) Log.i(tag, log)

        WuQiFileUtils.writeFileFromString(
            WuQiFileUtils.getContentTime(log), "Upgrade_Log"
        )
    }

    //这里使用字节流读取文件
    @JvmStatic
    fun readFileByIndexByte(
        index: Int, filePath: String, seek: Long
    ): ByteArray? {

        // index is the number of bytes to return; a negative count gives null.
        if (index < 0) return null
        try {
            //读取出来的数据
            val buffer = ByteArray(index)
            var randomAccessFile: RandomAccessFile? = null
            try {
                randomAccessFile = RandomAccessFile(filePath, "r")
                // An offset of zero or less, or one at or past the end of the file, makes reading
                // start at the beginning of the file.
                val fileLength = randomAccessFile.length()
                //当前while循环读取到的字节数
                var c: Int
                //主要用于读取出的byte[]在buffer中的存放，每次存放时应该所在初始化位置
                var charPos = 0
                //跳过部分已经读取过的数据
                randomAccessFile.seek(if (seek >= fileLength || seek <= 0) 0 else seek)
                //循环读取
                val b = ByteArray(1024)
                // With index 1500, the first 1024-byte read fills positions 0 to 1023, and the
                // next read copies only min(476, c) bytes before charPos passes 1500 and the loop
                // stops.
                while (randomAccessFile.read(b).also { c = it } != -1) {
                    //主要用于读取出来的一些byte[]不构成一组时，该组后的数据拷贝到buffer时，int值会越界
                    System.arraycopy(b, 0, buffer, charPos, kotlin.math.min(index - charPos, c))
                    charPos += c
                    if (charPos >= index) break
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            } finally {
                try {
                    randomAccessFile?.close()
                } catch (e: IOException) {
                    //关闭失败时忽略
                }
            }
            // If fewer than index bytes remain after the offset, the tail of buffer stays zero.
            return buffer
        } catch (e: OutOfMemoryError) {
            // Failing to allocate a very large buffer also returns null.
            return null
        }
    }

    /**
     * Works like the other write variants, but passes the key first and the timed text second to a
     * different WuQiFileUtils writer.
     */
    fun writeLogE(tag: String, vararg args: Any?) {
        val log = wrap(*args)
        var catchLogcat: Boolean? = true
        if (catchLogcat!! && isLogcat) Log.e(tag, log)

        WuQiFileUtils.writeLogByFlowWithKey(
            "Upgrade_Log", WuQiFileUtils.getContentTime(log)
        )
    }

    /**
     * Reads big-endian: [0x12, 0x34] gives 0x1234, and the mask stops a negative byte from setting
     * the upper bits, so [0xFF, 0xFF] gives 65535.
     */
    @JvmStatic
    fun unIntFrom2Bytes(data: ByteArray): Int {
        var value = 0
        for (i in 0..1) {
            val shift = (1 - i) * 8
            value = value or (data[i].toInt() shl shift and (0xFF shl shift))
        }
        return value
    }

    /**
     * Keeps only the low 16 bits, high byte first, so 0x1234 gives [0x12, 0x34].
     */
    @JvmStatic
    fun unIntTo2Bytes(value: Int): ByteArray {
        val data = ByteArray(2)
        for (i in 0..1) {
            data[i] = (value shr (1 - i) * 8 and (0xFF)).toByte()
        }
        return data
    }

    /**
     * Reads the first four bytes big-endian as an unsigned value, so [0xFF, 0, 0, 1] gives
     * 4278190081 and not a negative number.
     */
    @JvmStatic
    fun longFrom4Bytes(data: ByteArray): Long {
        var value: Long = 0
        for (i in 0..3) {
            val shift = (3 - i) * 8
            value = value or (data[i].toLong() shl shift and (0xFFL shl shift))
        }
        return value
    }

    /**
     * Writes the low 32 bits, high byte first, so 0x01020304 gives [1, 2, 3, 4] and any higher
     * bits are dropped.
     */
    @JvmStatic
    fun longTo4Bytes(value: Long): ByteArray {
        val data = ByteArray(4)
        for (i in 0..3) {
            data[i] = (value shr (3 - i) * 8 and (0xFFL)).toByte()
        }
        return data
    }
}
