package obrevo_util

import com.obrevo.protocol.utils.DataTransformUtil

/** Writes numbers into a byte list through the frame conversions of [DataTransformUtil]. */
object ByteListWriter {
    /** Appends [value] as [length] big-endian bytes to [des]. */
    fun appendInt(util: DataTransformUtil, value: Int, length: Int, des: MutableList<Byte>) {
        des.addAll(util.toByteArray(value, length).toList())
    }
}
