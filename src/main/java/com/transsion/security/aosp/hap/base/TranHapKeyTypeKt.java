/*
 * Maps integer key-type codes to their algorithm name and size through a fixed, read-only table
 * built once in the static initializer. A lookup returns the matching entry or an "unknown"
 * placeholder of size 0, so callers never get null.
 */
package com.transsion.security.aosp.hap.base;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class TranHapKeyTypeKt {
    public static final Map typeToAttr;

    static {
        Pair aesCbc = new Pair(1020, new AlgoAttibute("AES/CBC/PKCS7Padding", 256));
        Pair aesGcm = new Pair(1021, new AlgoAttibute("AES/GCM/NoPadding", 256));
        Pair rsaOaepSha1 = new Pair(1030, new AlgoAttibute("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", 2048));
        Pair rsaOaepSha256 = new Pair(1031, new AlgoAttibute("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", 2048));
        Pair hmacSha256 = new Pair(1050, new AlgoAttibute("HmacSHA256", 256));
        Pair sha256WithRsa = new Pair(1060, new AlgoAttibute("SHA256withRSA", 2048));
        // The table holds seven entries, and the boxed Integer keys match the autoboxed int used
        // in typeToAlgo.
        typeToAttr = MapsKt.mapOf(new Pair[]{aesCbc, aesGcm, rsaOaepSha1, rsaOaepSha256, hmacSha256, sha256WithRsa, new Pair(1061, new AlgoAttibute("SHA256withECDSA", 256))});
    }

    public static final AlgoAttibute typeToAlgo(int type) {
        AlgoAttibute algoAttr = (AlgoAttibute) typeToAttr.get(type);
        // For example, 1021 gives "AES/GCM/NoPadding" with size 256, while an unlisted code such
        // as 0 gives a new "unknown" entry with size 0.
        return algoAttr != null ? algoAttr : new AlgoAttibute("unknown", 0);
    }
}
