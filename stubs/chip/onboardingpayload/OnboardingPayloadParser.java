// Stand-in for the Matter SDK's setup-code parser (chip.onboardingpayload.OnboardingPayloadParser):
// decodes the two public formats of the Matter core specification (section 5.1): the "MT:" QR code
// (Base38 text of a little-endian bit-packed payload) and the 11- or 21-digit manual pairing code
// (with its Verhoeff check digit). Optional TLV data after the QR bits is not read.
package chip.onboardingpayload;

public class OnboardingPayloadParser {
    private static final String QR_PREFIX = "MT:";
    private static final String BASE38_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";
    private static final int QR_PAYLOAD_BITS = 3 + 16 + 16 + 2 + 8 + 12 + 27 + 4;

    public OnboardingPayload parseQrCode(String qrCode) {
        if (qrCode == null || !qrCode.startsWith(QR_PREFIX)) {
            throw new OnboardingPayloadException("not a Matter QR code: " + qrCode);
        }
        String text = qrCode.substring(QR_PREFIX.length());
        int end = text.indexOf('*');
        if (end >= 0) {
            text = text.substring(0, end);
        }
        byte[] bytes = base38Decode(text);
        if (bytes.length * 8 < QR_PAYLOAD_BITS) {
            throw new OnboardingPayloadException("QR payload too short");
        }
        int[] offset = {0};
        int version = (int) readBits(bytes, offset, 3);
        int vendorId = (int) readBits(bytes, offset, 16);
        int productId = (int) readBits(bytes, offset, 16);
        int flow = (int) readBits(bytes, offset, 2);
        int capabilities = (int) readBits(bytes, offset, 8);
        int discriminator = (int) readBits(bytes, offset, 12);
        long pinCode = readBits(bytes, offset, 27);
        if (readBits(bytes, offset, 4) != 0) {
            throw new OnboardingPayloadException("QR padding bits not zero");
        }
        return new OnboardingPayload(version, vendorId, productId, flow, capabilities, discriminator, false, pinCode);
    }

    public OnboardingPayload parseManualPairingCode(String manualCode) {
        String digits = manualCode == null ? "" : manualCode.replace("-", "").replace(" ", "");
        if ((digits.length() != 11 && digits.length() != 21) || !digits.matches("[0-9]+")) {
            throw new OnboardingPayloadException("manual code must have 11 or 21 digits");
        }
        String body = digits.substring(0, digits.length() - 1);
        if (verhoeffCheckDigit(body) != digits.charAt(digits.length() - 1)) {
            throw new OnboardingPayloadException("manual code check digit mismatch");
        }
        int chunk1 = Integer.parseInt(body.substring(0, 1));
        int chunk2 = Integer.parseInt(body.substring(1, 6));
        int chunk3 = Integer.parseInt(body.substring(6, 10));
        boolean vidPidPresent = (chunk1 & 0x4) != 0;
        if (vidPidPresent != (digits.length() == 21)) {
            throw new OnboardingPayloadException("manual code length does not match its VID/PID flag");
        }
        // The 4 bits are the upper bits (8-11) of the 12-bit discriminator, and stand there.
        int shortDiscriminator = (((chunk1 & 0x3) << 2) | ((chunk2 >> 14) & 0x3)) << 8;
        long pinCode = (chunk2 & 0x3FFFL) | ((long) chunk3 << 14);
        int vendorId = 0;
        int productId = 0;
        if (vidPidPresent) {
            vendorId = Integer.parseInt(body.substring(10, 15));
            productId = Integer.parseInt(body.substring(15, 20));
        }
        // Flow 2 (custom) when VID/PID are present, as the specification defines.
        return new OnboardingPayload(0, vendorId, productId, vidPidPresent ? 2 : 0, 0,
                shortDiscriminator, true, pinCode);
    }

    private static long readBits(byte[] bytes, int[] offset, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            int bit = offset[0] + i;
            if (((bytes[bit / 8] >> (bit % 8)) & 1) != 0) {
                value |= 1L << i;
            }
        }
        offset[0] += count;
        return value;
    }

    /** Base38: every 5 characters give 3 bytes, 4 characters 2 bytes, 2 characters 1 byte. */
    private static byte[] base38Decode(String text) {
        int fullChunks = text.length() / 5;
        int rest = text.length() % 5;
        int restBytes = rest == 0 ? 0 : rest == 2 ? 1 : rest == 4 ? 2 : -1;
        if (restBytes < 0) {
            throw new OnboardingPayloadException("bad Base38 length");
        }
        byte[] out = new byte[fullChunks * 3 + restBytes];
        int pos = 0;
        for (int start = 0; start < text.length(); start += 5) {
            int len = Math.min(5, text.length() - start);
            long value = 0;
            for (int i = len - 1; i >= 0; i--) {
                int digit = BASE38_CHARS.indexOf(text.charAt(start + i));
                if (digit < 0) {
                    throw new OnboardingPayloadException("bad Base38 character");
                }
                value = value * 38 + digit;
            }
            int bytesInChunk = len == 5 ? 3 : len == 4 ? 2 : 1;
            for (int b = 0; b < bytesInChunk; b++) {
                out[pos++] = (byte) (value & 0xFF);
                value >>= 8;
            }
            if (value != 0) {
                throw new OnboardingPayloadException("Base38 chunk out of range");
            }
        }
        return out;
    }

    private static final int[][] VERHOEFF_D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6}, {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4}, {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] VERHOEFF_P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2}, {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};
    private static final int[] VERHOEFF_INV = {0, 4, 3, 2, 1, 5, 6, 7, 8, 9};

    private static char verhoeffCheckDigit(String digits) {
        int c = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            c = VERHOEFF_D[c][VERHOEFF_P[(i + 1) % 8][d]];
        }
        return (char) ('0' + VERHOEFF_INV[c]);
    }
}
