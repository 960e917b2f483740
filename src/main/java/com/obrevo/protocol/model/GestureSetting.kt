/*
 * Holds two gesture switch bytes and packs them, raise-wrist first, into a two-byte command; the
 * companion constants give the byte values for on, off and leave unchanged.
 */
package com.obrevo.protocol.model

data class GestureSetting(
    val raiseWristScreenOn: Byte,
    val circleWristDrinkRemind: Byte,
) {

    fun toSendCommand():ByteArray {
        val arrayList = arrayListOf<Byte>();
        arrayList.add(this.raiseWristScreenOn)
        arrayList.add(this.circleWristDrinkRemind)
        return arrayList.toByteArray()
    }

    companion object {
        const val GESTURE_SWITCH_NO_CHANGE = 0xFF.toByte()

        const val GESTURE_SWITCH_TURN_ON = 0x01.toByte()

        const val GESTURE_SWITCH_TURN_OFF = 0x00.toByte()
    }

}
