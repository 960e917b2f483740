/*
 * Decrypts a Base64 string laid out as a 12-byte GCM nonce followed by ciphertext and tag, using
 * an AES key chosen by HttpSigner.isTest.
 */
package com.cloud.tupdate.net.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    /**
     * AES/GCM/NoPadding解密
     */
    public static String Decrypt(String obfuCodeStr) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] obfuCodeByte = Base64.decode(obfuCodeStr, Base64.NO_WRAP);
        /**
         * 密文前12字节作为nonce
         */
        byte[] randomBytes = new byte[12];

        // If the decoded input is shorter than 12 bytes, this length is negative and a
        // NegativeArraySizeException is thrown, which is not among the declared exceptions.
        byte[] mismatchedObfuCodeByte = new byte[obfuCodeByte.length - 12];

        System.arraycopy(obfuCodeByte, 0, randomBytes, 0, 12);

        System.arraycopy(obfuCodeByte, 12, mismatchedObfuCodeByte, 0, mismatchedObfuCodeByte.length);

        /**
         * 加密模式
         */
        String cipherMode = "AES/GCM/NoPadding";

        /**
         * 密钥
         */
        String key = HttpSigner.isTest ? "TEST_AES_KEY_PLACEHOLDER" : "PROD_AES_KEY_PLACEHOLDER";

        // Only the first 16 characters are used, encoded as UTF-8; for ASCII text that gives a
        // 16-byte AES-128 key.
        byte[] aesKey = key.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(cipherMode);
        SecretKeySpec spec = new SecretKeySpec(aesKey, "AES");
        // 128 is the GCM tag length in bits; doFinal verifies the tag and throws
        // AEADBadTagException, a BadPaddingException, on a wrong key or altered data.
        GCMParameterSpec parameterSpec = new GCMParameterSpec(128, randomBytes);
        cipher.init(Cipher.DECRYPT_MODE, spec, parameterSpec);

        return new String(cipher.doFinal(mismatchedObfuCodeByte));
    }
}
