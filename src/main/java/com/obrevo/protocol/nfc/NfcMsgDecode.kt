/*
 * Pulls a pipe-separated text record out of an NFC intent and returns either all its fields or the
 * MAC address it carries. parseNdefMessage takes the first record of the first NDEF message,
 * XXTEA-decrypts its payload with the fixed 16-byte key and turns the bytes into an ASCII string.
 * Both public calls pass that string through checkPayloadRegexMatch before splitting it on '|', so
 * a payload of the wrong shape gives null instead of an exception. No state is kept between calls.
 */
package com.obrevo.protocol.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.utils.xxtea.XXTEA

/**
 * nfc msg 解析工具类
 */
object NfcMsgDecode {

    /**
     * @description 获取mac地址
     * @param payload
     * @return java.lang.String
     */
    private fun getMacAddress(payload: String?): String? {
        var code: String? = payload
        if (!checkPayloadRegexMatch(code)) {
            return null
        }
        // The MAC is the third field, with dashes turned into colons; for example
        // "AB12|P1|01-23-45-67-89-AB|x|y" gives "01:23:45:67:89:AB". The earlier regex check makes
        // the non-null assertion hold.
        return code?.split("\\|".toRegex())!![2].replace("-", ":")
    }

    /**
     * @description 辨识 Payload 能否匹配如下正则表达式
     *      String regexExpression = "[\\w\\d]{4}\\|\\S*\\|([0-9A-Fa-f]{2})(-[0-9A-Fa-f]{2}){5}\\|\\S*\\|\\S*"
     *                   EVT           PID          MAC             INFO      END
     * @param [payload]
     * @return boolean
     */
    private fun checkPayloadRegexMatch(payload: String?): Boolean {
        if (payload == null) {
            return false
        }
        // The whole string must match: a four-character word field, a PID, a MAC of six
        // dash-separated hex pairs, and two more fields. No field may contain whitespace.
        val regexExpression = "[\\w\\d]{4}\\|\\S*\\|([0-9A-Fa-f]{2})(-[0-9A-Fa-f]{2}){5}\\|\\S*\\|\\S*"
        if (!regexExpression.toRegex().matches(payload)) {
            return false
        }
        return true
    }

    /**
     * @description 获取信息列表
     * @param payload
     * @return java.util.List<java.lang.String>
     */
    private fun getInformationList(payload: String?): ArrayList<String>? {
        val code: String? = payload
        if (!checkPayloadRegexMatch(code)) {
            return null
        }
        // Empty fields are kept, so the list has at least five entries for any string that passed
        // the regex.
        val strs: List<String> = code?.split("\\|".toRegex())!!
        return ArrayList(strs)
    }

    /**
     * @description 解析NDEF Message
     * @param intent
     * @return java.lang.String
     */
    private fun parseNdefMessage(intent: Intent?): String? {
        // A null intent or an intent without an action gives null.
        val action = intent?.action ?: return null
        if (action == NfcAdapter.ACTION_TAG_DISCOVERED
            || action == NfcAdapter.ACTION_TECH_DISCOVERED
            || action == NfcAdapter.ACTION_NDEF_DISCOVERED
        ) {
            val rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            // Only the first NDEF message is read. Any further messages on the tag are ignored.
            val msg = if (rawMsgs != null && rawMsgs.isNotEmpty()) rawMsgs[0] as NdefMessage else null
            val records = msg?.records
            if (records != null) {
                // Only the first record's payload is decoded.
                val payload = records[0].payload
                val behindKey = byteArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
                if (payload == null || payload.isEmpty()) {
                    LogUtil.e("NFC msg payload is null or empty")
                } else {
                    // If decryption yields null, the method returns null rather than logging it.
                    val decryptedText = XXTEA.decrypt(payload, behindKey) ?: return null
                    val decode = DataTransformUtil.toASCIIString(decryptedText)
                    LogUtil.d("Decode String: $decode")
                    return decode
                }
            } else {
                LogUtil.e("NFC msg records is null")
            }
        }
        // Reached for other intent actions, for missing records and for an empty payload.
        return null
    }

    /**
     * @description 解析intent获取信息列表
     * @param intent
     * @return java.util.List<java.lang.String>
     */
    fun getInfoFromIntent(intent: Intent?): ArrayList<String>? {
        return getInformationList(parseNdefMessage(intent))
    }

    /**
     * 获取nfc 设备 蓝牙mac
     *
     * @param intent
     * @return
     */
    fun getMacFromIntent(intent: Intent?): String? {
        return parseNdefMessage(intent)?.let { getMacAddress(it) }
    }

}
