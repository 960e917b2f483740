/*
 * Packs a timer's repeat setting into one command byte, with one bit per weekday from Sunday 0x01
 * up to Saturday 0x40.
 */
package com.obrevo.protocol.model

data class CircleMode(
    val onceTime: Boolean,
    val sun: Boolean,
    val Mon: Boolean,
    val Tues: Boolean,
    val wed: Boolean,
    val thur: Boolean,
    val fri: Boolean,
    val Sat: Boolean
) {
    /**
     * 一次性定时是0  周循环定时bit位置为一就用对应的星期
     */
    fun toSendCommand():Byte{
        // onceTime overrides every day flag; otherwise Mon plus wed gives 0x02 or 0x08 = 0x0A.
        return if(onceTime){
            0x00
        }else{
            (if (sun) 0x01 else 0)
                .or(if (Mon) 0x02 else 0)
                .or(if (Tues) 0x04 else 0)
                .or(if (wed) 0x08 else 0)
                .or(if (thur) 0x10 else 0)
                .or(if (fri) 0x20 else 0)
                .or(if (Sat) 0x40 else 0)
                .toByte()
        }
    }
}
