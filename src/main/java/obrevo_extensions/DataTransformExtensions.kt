package obrevo_extensions

import com.obrevo.protocol.utils.DataTransformUtil

/** Appends [value] as [length] big-endian bytes to [data]. */
fun DataTransformUtil.appendIntBytes(value: Int, length: Int, data: MutableList<Byte>) {
    data.addAll(toByteArray(value, length).toList())
}
