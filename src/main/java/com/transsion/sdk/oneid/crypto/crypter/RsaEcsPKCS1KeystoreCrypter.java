/*
 * Encrypts strings and decrypts byte arrays with RSA in PKCS#1 v1.5 mode, using a key pair stored
 * under the alias "crypto" in the Android Keystore. Both directions first call getKeyPair, which
 * loads the keys once and caches them in fields. Each cipher is also created once on first use and
 * reused for later calls.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import android.os.Build;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import oneid.UpgradeContext;

public final class RsaEcsPKCS1KeystoreCrypter extends UpgradeContext {
    /**
     * These four fields are filled lazily on first use and then reused, so the keystore lookup and
     * cipher setup run only once per instance.
     */
    public Cipher mDecrypter;
    public Cipher mEncrypter;
    public Key mPrivateKey;
    public PublicKey mPublicKey;

    public final byte[] decrypt(final byte[] array) throws Exception {
        try {
            // Loads the keys before the cipher is built, because the cipher needs the private key.
            getKeyPair();
            if (this.mDecrypter == null) {
                final Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                // Mode 2 is Cipher.DECRYPT_MODE, which pairs this cipher with the private key.
                instance.init(2, this.mPrivateKey);
                this.mDecrypter = instance;
            }
        } catch (NoClassDefFoundError e) {
            // Turns the NoClassDefFoundError into a checked Exception so that callers handle a
            // single error type.
            throw new Exception("NoClassDefFound...");
        }
        return this.mDecrypter.doFinal(array);
    }

    public final byte[] encrypt(final String s) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The string is encoded as UTF-8 first, and PKCS#1 padding allows at most the key's
        // modulus length minus 11 bytes, so doFinal throws IllegalBlockSizeException on longer
        // input.
        final byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        getKeyPair();
        if (this.mEncrypter == null) {
            final Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE, which pairs this cipher with the public key.
            instance.init(1, this.mPublicKey);
            this.mEncrypter = instance;
        }
        return this.mEncrypter.doFinal(bytes);
    }

    public final void getKeyPair() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        // The lookup runs again if either key is still null, so a partial result from an earlier
        // attempt is retried.
        if (this.mPrivateKey == null || this.mPublicKey == null) {
            final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore needs load(null) before use, since it takes no stream or
            // password.
            instance.load(null);
            // On Android P and later the key and certificate are fetched separately, while older
            // versions read them together from a single private key entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.mPrivateKey = instance.getKey("crypto", null);
                // If the alias is absent, getCertificate returns null and this line throws
                // NullPointerException.
                this.mPublicKey = instance.getCertificate("crypto").getPublicKey();
            } else {
                final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) instance.getEntry("crypto", null);
                this.mPrivateKey = privateKeyEntry.getPrivateKey();
                this.mPublicKey = privateKeyEntry.getCertificate().getPublicKey();
            }
        }
    }
}
