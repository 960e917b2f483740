/*
 * Wraps a plain key-value store so that values pass through TranSensitiveAutoProtection on the way
 * in and on the way out, while aliases and removal go straight to the underlying store. Before any
 * save, prepareHapDEK makes sure an AES key under a fixed alias exists in AndroidKeyStore, and
 * creates it if it is absent. The constructor also tries this, but a failure there is only logged.
 * The mKeyinitialized flag is read without the lock and checked again inside it, so once the alias
 * has been found, later calls skip the keystore lookup.
 */
package com.transsion.security.aosp.hap.base.interstore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import com.transsion.security.aosp.hap.base.TranConstantsTmp
import hyperion.interstore.impl.TranStorePrefs
import java.security.KeyStore
import javax.crypto.KeyGenerator

/**
 *
 * Implementation of ITranPersist with security guards to secure data.
 * @param plainStore The Plain data storage corresponding to this secure storage to save data
 * @see ITranPersist
 */
class TranCipherStore(plainStore : TranStorePrefs) : ITranPersist {
    /**
     * Held as the ITranPersist interface, so only interface calls reach the prefs store.
     */
    private val plainStore: ITranPersist = plainStore
    /**
     * Volatile so that a true written under the lock is seen by the unlocked check in
     * prepareHapDEK on other threads.
     */
    @Volatile private var mKeyinitialized = false

    init{
        try{
            prepareHapDEK()
        }
        catch (keystoreExp: Exception){
            // A keystore failure here does not stop construction; saves call prepareHapDEK again,
            // and there the exception reaches the caller.
            Log.e("TranCipherStore", "Keystore not worked rarely: ${keystoreExp.message}")
        }
    }

    /** @see ITranPersist.aliases */
    override suspend fun aliases(): List<String> {
        return plainStore.aliases()
    }

    /** @see ITranPersist.loadBytes */
    override suspend fun loadBytes(key: String): ByteArray? {
        // The stored form is handed to autoOffGuardBA, and its result is returned as is.
        return TranSensitiveAutoProtection.autoOffGuardBA(plainStore.loadBytes(key))
    }

    /** @see ITranPersist.loadString */
    override suspend fun loadString(key: String): String? {
        // Values are always stored as bytes, so strings are decoded as UTF-8 here to mirror
        // saveString; a null from either step stays null.
        return TranSensitiveAutoProtection.autoOffGuardBA(plainStore.loadBytes(key))?.toString(Charsets.UTF_8);
    }

    /**
     * Guarantee that security data store capability is initialized.
     */
    fun prepareHapDEK(){
        if(mKeyinitialized) return
        synchronized(this){
            // Checked again under the lock so the key is generated only once.
            if(mKeyinitialized) return
            val charset = TranConstantsTmp.ISO88591
            val keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, with no stream or password, before aliases can be
            // queried.
            keyStore.load(null);
            if(keyStore.containsAlias("!!DefaultGuardKeyMustNotDelete!!")){
                mKeyinitialized = true;
                return;
            }

            val keyGenerator: KeyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key is AES-256 for CBC with PKCS7 padding; randomized encryption is turned off
            // so that encrypt calls may pass their own IV.
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    "!!DefaultGuardKeyMustNotDelete!!",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(256)
                    .build())
            keyGenerator.generateKey();
        }
    }

    /** @see ITranPersist.remove */
    override suspend fun remove(key: String) {
        // Removal needs no key, so it skips prepareHapDEK.
        plainStore.remove(key);
    }

    /** @see ITranPersist.saveBytes */
    override suspend fun saveBytes(key: String, value: ByteArray) {
        prepareHapDEK();
        val result = TranSensitiveAutoProtection.autoOnGuardBA(value);
        // If guarding returns null, nothing is written and the underlying store is left as it was
        // for this key.
        result?.let { store ->
            plainStore.saveBytes(key, store);
        }
    }

    /** @see ITranPersist.saveString */
    override suspend fun saveString(key: String, value: String) {
        prepareHapDEK();
        // Encoded as UTF-8 so that loadString decodes the same bytes.
        val buff: ByteArray = value.toByteArray(Charsets.UTF_8);
        val result = TranSensitiveAutoProtection.autoOnGuardBA(buff);
        result?.let { store ->
            plainStore.saveBytes(key, store);
        }
    }

}
