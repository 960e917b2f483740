// Stand-in for the XXTEA cipher helper the protocol SDK bundles (no registry serves it): XXTEA (Corrected
// Block TEA, Wheeler and Needham) over little-endian 32-bit words, with the plain length kept in the last
// word, as the NFC message decoder (NfcMsgDecode) reads a tag's payload. Keys shorter than 16 bytes are
// padded with zeros.
package com.obrevo.protocol.utils.xxtea;

public final class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    /** The plain bytes of data, or null when data is not a whole XXTEA message or its length word is wrong. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length < 8 || data.length % 4 != 0) {
            return null;
        }
        int[] v = toInts(data);
        int[] k = toInts(fixKey(key));
        int n = v.length - 1;
        int rounds = 6 + 52 / (n + 1);
        int sum = rounds * DELTA;
        int y = v[0];
        int z;
        while (rounds-- > 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        int length = v[n];
        int max = n << 2;
        if (length < max - 3 || length > max) {
            return null;
        }
        byte[] plain = new byte[length];
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return plain;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toInts(byte[] data) {
        int[] words = new int[data.length >>> 2];
        for (int i = 0; i < data.length; i++) {
            words[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return words;
    }
}
