/*
 * Computes a file's MD5 by streaming it through MessageDigest in 2048-byte chunks and returns the
 * digest as a lowercase hex string, or null on failure.
 */
package com.obrevo.protocol.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

object Md5Util {

  private fun md5ToString(md5Bytes: ByteArray): String {
    val sb = StringBuilder()
    for (b in md5Bytes) {
      val value = b.toInt() and 0xff
      // Pads values below 16 so each byte gives two digits, e.g. 0x0a becomes "0a", which makes 32
      // characters for a 16-byte digest.
      if (value < 16) {
        sb.append("0")
      }
      sb.append(Integer.toHexString(value))
    }
    return sb.toString()
  }

  fun getMd5(file: File?): String? {
    var stream: FileInputStream? = null
    try {
      stream = FileInputStream(file)
      val digest = MessageDigest.getInstance("MD5")
      val bytes = ByteArray(2048)
      var numBytes: Int
      while (stream.read(bytes).also { numBytes = it } > 0) {
        digest.update(bytes, 0, numBytes)
      }
      val md5Bytes = digest.digest()
      return md5ToString(md5Bytes)
    } catch (e: Exception) {
      // Any exception, such as a missing file, yields null rather than being thrown.
      return null
    } finally {
      // A close error is only printed and does not change the result.
      try {
        stream?.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }
}
