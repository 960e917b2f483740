package com.obrevo.protocol.model

/**
 * The phone's system language for the watch (command 0x61), as its tag, e.g. "en" or "zh_CN".
 */
data class Language(val languageType: String) {
    fun toSendCommand(): ByteArray = languageType.toByteArray(Charsets.US_ASCII)
}
