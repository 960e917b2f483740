/*
 * Exposes two encrypted stores, a secure one and a persistent one, through the blocking
 * IStoreManager interface. Each store call is wrapped in runBlocking, so the caller waits until
 * the store finishes. Methods without a selector read and write the secure store, the Persist
 * variants use the persistent store, and integer selectors choose between them, with 1 meaning
 * secure and 2 persistent.
 */
package com.transsion.security.aosp.hap.base.impl

import account.helper.AccountApiHelper
import android.content.Context
import com.transsion.security.aosp.hap.base.interstore.ITranPersist
import com.transsion.security.aosp.hap.base.interstore.TranCipherStore
import hyperion.hap.IStoreManager
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import provinceInput.EventLogger

class TranHapStoreManagerImpl(
    context: Context,
    val authStatus: EventLogger,
    val usageDelegate: AccountApiHelper,
    secureDelegate: TranCipherStore,
    persistDelegate: TranCipherStore
) :
    IStoreManager {

    /**
     * The constructor's TranCipherStore is kept under its ITranPersist type, so only that
     * interface's operations can be reached through this field.
     */
    val secureDelegate: ITranPersist = secureDelegate

    val persistDelegate: ITranPersist = persistDelegate

    // location 1 is the secure store, 2 the persistent store
    override fun getKeys(location: Int): List<String> {
        return runBlocking(EmptyCoroutineContext) {
            // Any location other than 1 or 2 returns an empty list instead of failing, so
            // getKeys(0) gives emptyList().
            when (location) {
                1 -> {
                    secureDelegate.aliases()
                }
                2 -> {
                    persistDelegate.aliases()
                }
                else -> {
                    emptyList()
                }
            }
        }
    }

    override fun loadByteArray(name: String): ByteArray {
        return runBlocking(EmptyCoroutineContext) { secureDelegate.loadBytes(name) }
    }

    override fun loadFile(name: String, toPath: String) {
        TODO()
    }

    override fun loadString(name: String): String {
        return runBlocking(EmptyCoroutineContext) { secureDelegate.loadString(name) }
    }

    override fun loadStringPersist(name: String): String {
        // Reads the persistent store, whereas loadString with the same name reads the secure one.
        return runBlocking(EmptyCoroutineContext) { persistDelegate.loadString(name) }
    }

    override fun remove(name: String, storeType: Int) {
        // A storeType other than 1 or 2 matches neither branch, so nothing is removed and no error
        // is raised.
        if (1 == storeType) {
            runBlocking { secureDelegate.remove(name) }
        } else if (2 == storeType) {
            runBlocking { persistDelegate.remove(name) }
        }
    }

    override fun saveByteArray(name: String, value: ByteArray) {
        return runBlocking { secureDelegate.saveBytes(name, value) }
    }

    override fun saveFile(name: String, fromPath: String) {
        TODO()
    }

    override fun saveString(name: String, value: String) {
        return runBlocking { secureDelegate.saveString(name, value) }
    }

    override fun saveStringPersist(name: String, value: String) {
        getKeys(2)
        runBlocking { persistDelegate.saveString(name, value) }
    }
}
