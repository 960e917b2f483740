package transform

import com.obrevo.protocol.utils.DataTransformUtil

/**
 * Helpers for building a command's payload byte by byte.
 */
object CommandBytes {

    /** Appends value to command as length big-endian bytes. */
    @JvmStatic
    fun appendNumber(util: DataTransformUtil, value: Int, length: Int, command: MutableList<Byte>) {
        command.addAll(util.toByteArray(value, length).toList())
    }
}
