/*
 * Truncates a number to its low byte and prints it as two lowercase hex digits.
 */
package prilato

internal object ByteToHex : Function1<Number, String> {
    override fun invoke(byte: Number): String {
        return java.lang.String.format("%02x", byte.toByte())
    }
}
