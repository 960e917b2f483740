/*
 * Stores one keystore entry per alias as a serialized BKS keystore inside a length-prefixed byte
 * record. saveKey builds an empty in-memory BKS keystore and puts the entry under the alias. It
 * serializes the keystore and writes the record through the persistence layer. getKey parses that
 * record back into a TranHapKeyParser, and getEntry reloads its BKS bytes to pull the entry out.
 * Save and read share the entry password and the record layout.
 */
package com.transsion.security.aosp.hap.base.auth.impl

import android.security.keystore.KeyProtection
import com.transsion.security.aosp.hap.base.TranConstantsTmp
import com.transsion.security.aosp.hap.base.interstore.ITranHapKeyStore
import com.transsion.security.aosp.hap.base.interstore.ITranPersist
import com.transsion.security.aosp.hap.base.interstore.TranHapKeyParser
import hyperion.interstore.impl.TranStorePrefs
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.KeyStore
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

class TranHapKeyStoreLite(prefs: TranStorePrefs) : ITranHapKeyStore {
    private val persist: ITranPersist = prefs
    /**
     * The same password protects the entry on write and on read, so changing it makes entries
     * already stored unreadable.
     */
    private val keyStorePassword: String = "TranCryptoKeyStoreLite"

    override fun getEntry(alias: String): KeyStore.Entry? {
        return runBlocking(EmptyCoroutineContext) {
            val keyParser = getKey(alias)
            // Yields null when nothing is persisted for the alias, because getKey returns null
            // then.
            val bksBytes = keyParser?.main ?: return@runBlocking null
            val asciiValue = TranConstantsTmp.ISO88591
            val keyStore = KeyStore.getInstance("BKS", "BC")
            // Loaded with a null integrity password, matching the null password saveKey uses when
            // storing.
            keyStore.load(ByteArrayInputStream(bksBytes), null)
            keyStore.getEntry(
                alias,
                KeyStore.PasswordProtection(keyStorePassword.toCharArray()),
            )
        }
    }

    override fun getKey(alias: String): TranHapKeyParser? {
        return runBlocking(EmptyCoroutineContext) {
            val allBytes = persist.loadBytes(alias) ?: return@runBlocking null
            val buffer = ByteBuffer.wrap(allBytes)

            // ByteBuffer reads big-endian ints; a record not in saveKey's layout makes these reads
            // overrun and throw BufferUnderflowException.
            val bksLen = buffer.int
            val bksBytes = ByteArray(bksLen)
            buffer.get(bksBytes)

            val keyType = buffer.int

            val apkLen = buffer.int
            // saveKey writes zero here, so its records give null extra bytes.
            val apkBytes = if (apkLen > 0) {
                ByteArray(apkLen).also { buffer.get(it) }
            } else {
                null
            }
            TranHapKeyParser(keyType, bksBytes, apkBytes)
        }
    }

    override fun saveKey(
        alias: String,
        type: Int,
        entry: KeyStore.Entry?,
        protection: KeyProtection?,
    ) {
        // Save to BKS
        val asciiValue = TranConstantsTmp.ISO88591
        val keyStore = KeyStore.getInstance("BKS", "BC")
        keyStore.load(null, null)
        keyStore.setEntry(
            alias,
            entry,
            KeyStore.PasswordProtection(keyStorePassword.toCharArray()),
        )
        val keyBos = ByteArrayOutputStream()
        keyStore.store(keyBos, null)
        val bksBytes = keyBos.toByteArray()

        // Layout: BKS length, BKS bytes, key type, extra data length (none)
        val totalSize = 4 + bksBytes.size + 4 + 4
        // For a 100-byte BKS blob the record is 4 + 100 + 4 + 4 = 112 bytes.
        val keyBuffer = ByteBuffer.allocate(totalSize)

        keyBuffer.putInt(bksBytes.size)
        keyBuffer.put(bksBytes)
        keyBuffer.putInt(type)
        keyBuffer.putInt(0)

        val keyBytes = keyBuffer.array()
        // Blocks the calling thread until the persistence write completes.
        runBlocking {
            persist.saveBytes(alias, keyBytes)
        }
    }

}
