/*
 * Decrypts AES-CBC data with PKCS5 padding, using the key and IV given to the constructor; each
 * call builds a new Cipher.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    public final byte[] key;
    public final byte[] iv;
    public String label;

    public AesDecryptor(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public final byte[] decrypt(byte[] data) {
        try {
            SecretKeySpec spec = new SecretKeySpec(this.key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(this.iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, spec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
