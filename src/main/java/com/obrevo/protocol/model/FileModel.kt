/*
 * Derives a one-byte file type code from the extension of a file name, and the codes it returns
 * match the companion constants.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.LogUtil

data class FileModel(
    val fileName: String,
) {
    companion object {
        const val FILE_TYPE_UPDATE_FIRMWARE = 0x00.toByte()
        const val FILE_TYPE_TEXT: Byte = 0x01
        const val FILE_TYPE_PICTURE: Byte = 0x02
        const val FILE_TYPE_UNKNOWN: Byte = 0xFF.toByte()
    }

    fun toFileType(): Byte {
        var fileTypeName: String? = null
        val lastDotIndex = fileName.lastIndexOf('.')
        // A dot needs at least one character after it, so "a.bin" gives "bin", while "a." or "abc"
        // give no extension.
        if(lastDotIndex != -1 && (fileName.length > lastDotIndex+1)) {
           val lastName =  fileName.substring(lastDotIndex + 1)
            fileTypeName = lastName
            LogUtil.i("FileModel: fileTypeName is $fileTypeName")
        }
        if (fileTypeName == null) {
            LogUtil.e("Error: FileModel: fileTypeName is null")
            // -1 as a byte is 0xFF, the same value as FILE_TYPE_UNKNOWN.
            return -1
        }
        // Locale-independent lowercasing so that e.g. "GIF" matches under a Turkish locale
        return when (fileTypeName.lowercase()) {
            "bin" -> 0
            "txt" -> 1
            "png", "jpg", "jpeg", "gif" -> 2
            else -> -1
        }.toByte()
    }
}
