/*
 * Serializes one pointer's touch state into a fixed 38-byte command: two single-byte identifiers
 * followed by nine float fields, in declaration order.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

class PointerInfo(
    val pointerID: Int,
    val toolType: Int,
    val x: Float,
    val y: Float,
    val pressure: Float,
    val size: Float,
    val touchMajor: Float,
    val touchMinor: Float,
    val toolMajor: Float,
    val toolMinor: Float,
    val orientation: Float
) {

    /**
     * pointerID and toolType are truncated to their low 8 bits by toByte, so larger values wrap;
     * for example, 257 is sent as 1.
     */
    fun toSendCommand(): ByteArray {
        val bytes = mutableListOf<Byte>()

        bytes.add(pointerID.toByte())
        bytes.add(toolType.toByte())
        // Each float is sent as its raw IEEE 754 bit pattern from toBits, split into 4 bytes by
        // DataTransformUtil.toByteArray, giving 2 + 9 × 4 = 38 bytes in total.
        bytes.addAll(DataTransformUtil.toByteArray(x.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(y.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(pressure.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(size.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(touchMajor.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(touchMinor.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(toolMajor.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(toolMinor.toBits(), 4).toTypedArray())
        bytes.addAll(DataTransformUtil.toByteArray(orientation.toBits(), 4).toTypedArray())

        return bytes.toByteArray()
    }
}
