/*
 * Encrypts and decrypts with the AES key stored under one fixed alias in the Android keystore,
 * using AES/CBC/PKCS7Padding and one constant IV in both directions. Each call gets and loads the
 * keystore, fetches the entry and builds a fresh Cipher, so no crypto state is held between calls.
 * Output of autoOnGuardBA can be read back with autoOffGuardBA only while the same key stays under
 * that alias. Null input returns null, and any exception is rethrown unchecked through
 * sneakyThrow.
 */
package com.transsion.security.aosp.hap.base.interstore;

import com.transsion.security.aosp.hap.base.TranConstantsTmp;

import java.nio.charset.Charset;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts and decrypts byte arrays with the AES key kept in the Android keystore.
 * Data is passed through unchanged when that key is missing.
 */
public final class TranSensitiveAutoProtection {
    public static final TranSensitiveAutoProtection INSTANCE = new TranSensitiveAutoProtection();
    /**
     * Both directions share this IV constant; decryption only recovers the plaintext when it uses
     * the same IV that encryption used.
     */
    public static final IvParameterSpec param = new IvParameterSpec(new byte[]{
            46, 56, 46, 56, 46, 56, 46, 56, 46, 56, 46, 56, 46, 56, 46, 56});
    public static byte[] autoOnGuardBA(byte[] plainText){
        try {
            if(plainText == null)return  null;
            Charset charset = TranConstantsTmp.ISO88591;
            KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded with a null parameter before getEntry, or
            // the KeyStore throws because it is not initialized.
            androidKeyStore.load(null);
            KeyStore.Entry entry = androidKeyStore.getEntry("!!DefaultGuardKeyMustNotDelete!!", null);
            // instanceof is also false for a null entry, so a missing alias falls through to the
            // unchanged return just like a non-secret entry.
            if(entry instanceof KeyStore.SecretKeyEntry){
                SecretKey key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key,param);
                // PKCS7 always pads to a whole 16-byte block, so 5 input bytes give 16 output
                // bytes and 16 input bytes give 32.
                plainText = cipher.doFinal(plainText);
            }
            return plainText;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw in front lets the compiler see that this
            // branch ends the method.
            throw sneakyThrow(thrown);
        }
    }
    public static byte[] autoOffGuardBA(byte[] cipherText){
        try {
            if(cipherText == null)return  null;
            Charset charset = TranConstantsTmp.ISO88591;
            KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            androidKeyStore.load(null);
            KeyStore.Entry entry = androidKeyStore.getEntry(
                    "!!DefaultGuardKeyMustNotDelete!!", null);
            if(entry instanceof KeyStore.SecretKeyEntry){
                SecretKey key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, key,param);
                // Input that is not ciphertext from this key and IV fails during unpadding, and
                // that exception reaches the caller unchecked.
                cipherText = cipher.doFinal(cipherText);
            }
            return cipherText;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites and the cast is erased, so the
        // original throwable is thrown unchanged, even a checked one.
        throw (T) thrown;
    }
}
