/*
 * Packs four reminder toggles into one flag byte: shake, ring, light and other action set bits
 * 0–3.
 */
package com.obrevo.protocol.model

data class RemindMode(val shake: Boolean, val ring: Boolean, val light: Boolean, val otherAction: Boolean) {

    fun toSendCommand(): Byte = ((if (shake) 0x01 else 0x00) or
            (if (ring) 0x02 else 0x00) or
            (if (light) 0x04 else 0x00) or
            (if (otherAction) 0x08 else 0x00)).toByte()
}
