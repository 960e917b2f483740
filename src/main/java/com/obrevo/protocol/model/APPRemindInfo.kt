/*
 * Holds one app notification as a type byte plus text, and serialises it into a length-prefixed
 * byte array. The companion lists type codes 0x01 to 0x17 for apps and 0xFD to 0xFF for call
 * states.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

data class APPRemindInfo(val infoType: Byte, val infoContent: String) {

    /**
     * APP提醒信息类型
     */
    companion object {
        /**
         * The three call codes wrap to -1, -2 and -3 as signed Bytes. The app codes below need the
         * explicit Byte type because a bare literal such as 0x01 is an Int.
         */
        const val APP_REMIND_INFO_TYPE_CALL_IN: Byte = 0xFF.toByte()
        const val APP_REMIND_INFO_TYPE_CALL_ANSWERED = 0xFE.toByte()
        const val APP_REMIND_INFO_TYPE_CALL_REJECTED = 0xFD.toByte()
        const val APP_REMIND_INFO_TYPE_QQ: Byte = 0x01
        const val APP_REMIND_INFO_TYPE_WECHAT: Byte = 0x02
        const val APP_REMIND_INFO_TYPE_SHORT_MESSAGE: Byte = 0x03
        const val APP_REMIND_INFO_TYPE_OTHER_MESSAGE: Byte = 0x04
        const val APP_REMIND_INFO_TYPE_FACEBOOK: Byte = 0x05
        const val APP_REMIND_INFO_TYPE_TWITTER: Byte = 0x06
        const val APP_REMIND_INFO_TYPE_WHATSAPP: Byte = 0x07
        const val APP_REMIND_INFO_TYPE_SKYPE: Byte = 0x08
        const val APP_REMIND_INFO_TYPE_FACEBOOK_MESSENGER: Byte = 0x09
        const val APP_REMIND_INFO_TYPE_HANGOUTS: Byte = 0x0A
        const val APP_REMIND_INFO_TYPE_LINE: Byte = 0x0B
        const val APP_REMIND_INFO_TYPE_LINKED_IN: Byte = 0x0C
        const val APP_REMIND_INFO_TYPE_INSTAGRAM: Byte = 0x0D
        const val APP_REMIND_INFO_TYPE_VIBER: Byte = 0x0E
        const val APP_REMIND_INFO_TYPE_KAKAOTALK: Byte = 0x0F
        const val APP_REMIND_INFO_TYPE_VKONTAKE: Byte = 0x10
        const val APP_REMIND_INFO_TYPE_SNAPCHAT: Byte = 0x11
        const val APP_REMIND_INFO_TYPE_GOOGLE_PLUS: Byte = 0x12
        const val APP_REMIND_INFO_TYPE_GMAIL: Byte = 0x13
        const val APP_REMIND_INFO_TYPE_FLICKR: Byte = 0x14
        const val APP_REMIND_INFO_TYPE_TUMBLR: Byte = 0x15
        const val APP_REMIND_INFO_TYPE_PINTEREST: Byte = 0x16
        const val APP_REMIND_INFO_TYPE_YOUTUBE: Byte = 0x17
    }

    fun toSendCommand(): ByteArray {
        // The length is the UTF-8 byte count of infoContent, not its character count. For example,
        // "你好" has 2 characters but gives a length of 6.
        val contentMaxLength = infoContent.toByteArray().size
        val remind = ArrayList<Byte>()
        remind.add(infoType)
        // content length as 3 bytes
        remind.addAll(DataTransformUtil.toByteArray(contentMaxLength.toLong(), 3).toList())
        // Encoding again with the same default charset yields exactly the byte count written
        // above. An empty string adds no content bytes and writes a length of 0.
        remind.addAll(infoContent.toByteArray().toList())
        return remind.toByteArray()
    }
}
