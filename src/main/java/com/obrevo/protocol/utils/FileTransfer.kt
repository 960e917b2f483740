/*
 * Holds a file's name, size, md5 and type and packs them into one command: a fixed four-byte
 * header, eight size bytes, the type byte, the md5 converted by DataTransformUtil, then a
 * name-length byte and the name bytes.
 */
package com.obrevo.protocol.utils

import java.io.Serializable

class FileTransfer : Serializable {

  var fileName: String? = null
  var fileSize: Long = 0
  var md5: String? = null
  var fileType: Byte = 0

  fun toSendFileInfoCommand(): ByteArray? {
    if (md5 == null || fileName == null) {
      LogUtil.e("Error: md5 or fileName is null, please check again!!")
      // Returns null instead of a command when either text field is unset.
      return null
    }
    val list: MutableList<Byte> = ArrayList()
    list.addAll(byteArrayOf(0xFD.toByte(), 0xEE.toByte(), 0x52.toByte(), 0x31.toByte()).toMutableList())
    list.addAll(DataTransformUtil.toByteArray(fileSize, 8).toMutableList())
    list.add(fileType)
    list.addAll(DataTransformUtil.stringToByteArrayInHexInDouble(md5!!).toMutableList())
    val fileNameBytes = fileName!!.toByteArray().toMutableList()
    list.add(fileNameBytes.size.toByte())
    list.addAll(fileNameBytes)
    return list.toByteArray()

  }


}
