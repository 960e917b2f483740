/*
 * Exposes IStoreManager by forwarding each call unchanged to a single TranHapInstr built in the
 * constructor. Beneath it sits TranHapStoreManagerImpl with two separate TranCipherStore layers,
 * each over its own prefs file, so saved values pass through the guard before they reach disk. The
 * private constructor leaves the companion object as the only way to get an instance.
 */
package com.transsion.security.api.hap

import account.helper.AccountApiHelper
import android.content.Context
import com.transsion.security.aosp.base.SingletonHolder
import com.transsion.security.aosp.hap.base.impl.TranHapInstr
import com.transsion.security.aosp.hap.base.impl.TranHapStoreManagerImpl
import com.transsion.security.aosp.hap.base.interstore.TranCipherStore
import hyperion.hap.IStoreManager
import hyperion.interstore.impl.TranStorePrefs
import provinceInput.EventLogger

/**
 *
 * Data storage manager immplementation for HAP instruction.
 * @see IStoreManager
 */
class TranStoreManagerLite private constructor(context: Context, withV2Signature: Boolean) : IStoreManager {
    private val hapInstr: TranHapInstr;
    init{
        // Both cipher stores check or create the same fixed keystore alias when constructed, so
        // they share one key; the argument order decides which prefs file fills which role in the
        // manager.
        hapInstr = TranHapInstr(context,
            TranHapStoreManagerImpl(context, EventLogger(), AccountApiHelper(),
                TranCipherStore(TranStorePrefs(context, "SecureStoreLite.hap")),
                TranCipherStore(TranStorePrefs(context, "PersistStoreLite.hap"))),
            withV2Signature);
    }

    override fun getKeys(mode: Int): List<String> {
        return hapInstr.getKeys(mode);
    }

    override fun loadByteArray(key: String): ByteArray? {
        return hapInstr.loadByteArray(key);
    }

    override fun loadFile(key: String, filePath: String) {
        hapInstr.loadFile(key, filePath);
    }

    override fun loadString(key: String): String? {
        return hapInstr.loadString(key);
    }

    /**
     * The persist variants are entry points separate from loadString and saveString; this class
     * leaves the choice of store to TranHapInstr.
     */
    override fun loadStringPersist(key: String): String? {
        return hapInstr.loadStringPersist(key);
    }

    override fun remove(key: String, mode: Int) {
        hapInstr.remove(key, mode);
    }

    override fun saveByteArray(key: String, value: ByteArray) {
        hapInstr.saveByteArray(key, value);
    }

    override fun saveFile(key: String, filePath: String) {
        hapInstr.saveFile(key, filePath);
    }

    override fun saveString(key: String, value: String) {
        hapInstr.saveString(key, value);
    }

    override fun saveStringPersist(key: String, value: String) {
        hapInstr.saveStringPersist(key, value);
    }

    companion object : SingletonHolder(::TranStoreManagerLite)
}
