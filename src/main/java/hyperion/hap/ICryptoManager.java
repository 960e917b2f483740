/*
 * Declares the operations callers reach by a key alias string: managing keys (generate, import,
 * export, update, remove, list) and using them on data (encrypt, decrypt, sign, verify).
 */
package hyperion.hap;

import java.util.List;

/**
 * Key management and crypto operations of the HAP security layer, keys named by alias.
 */
public interface ICryptoManager {
    List<String> aliases();

    byte[] decrypt(String alias, byte[] data);

    byte[] encrypt(String alias, byte[] data);

    byte[] exportKey(String alias);

    void generateKey(String alias, int type);

    byte[] getImportKeyAAD(int type);

    /**
     * The key arrives only as encrypted bytes with iv, aad and tag, plus a second alias,
     * decryptKeyAlias, naming another key.
     */
    void importKey(String alias, int type, String decryptKeyAlias, byte[] encryptedTmpKey, byte[] encryptedKey,
            byte[] iv, byte[] aad, byte[] tag);

    void removeKey(String alias);

    byte[] sign(String alias, byte[] data);

    void updateKey(String alias, int type);

    boolean verify(String alias, byte[] data, byte[] signature);
}
