/*
 * Exposes ICryptoManager by forwarding every call, with the same arguments and result, to a single
 * TranHapInstr. That instance is built once in the constructor around TranHapCryptoManagerV2Impl,
 * which gets a new logger and account helper plus a prefs store that it shares with
 * TranHapKeyStoreLite. The constructor is private, so instances come only through the companion
 * object.
 */
package com.transsion.security.api.hap

import account.helper.AccountApiHelper
import android.content.Context
import com.transsion.security.aosp.base.SingletonHolder
import com.transsion.security.aosp.hap.base.auth.impl.TranHapKeyStoreLite
import com.transsion.security.aosp.hap.base.impl.TranHapCryptoManagerV2Impl
import com.transsion.security.aosp.hap.base.impl.TranHapInstr
import hyperion.hap.ICryptoManager
import hyperion.interstore.impl.TranStorePrefs
import provinceInput.EventLogger

/**
 *
 * Crypto manager immplementation for HAP instruction.
 * @see ICryptoManager
 */
class TranCryptoManagerLite private constructor(context: Context, withV2Signature: Boolean) : ICryptoManager {

    private val hapInstr: TranHapInstr;

    init {
        // One store object is passed to both the manager and the key store, so both read and write
        // the same CryptoStoreLiteV2.hap data.
        val diskPersist: TranStorePrefs =
            TranStorePrefs(context, "CryptoStoreLiteV2.hap");
        // withV2Signature is passed through untouched; this class adds no checks of its own, so
        // results and errors from TranHapInstr reach callers unchanged.
        hapInstr = TranHapInstr(context,
            TranHapCryptoManagerV2Impl(context, EventLogger(), AccountApiHelper(), diskPersist,
                TranHapKeyStoreLite(diskPersist)), withV2Signature);
    }

    override fun aliases(): List<String> {
        return hapInstr.aliases();
    }

    override fun decrypt(alias: String, encrypted: ByteArray): ByteArray {
        return hapInstr.decrypt(alias, encrypted);
    }

    override fun encrypt(alias: String, plainText: ByteArray): ByteArray {
        return hapInstr.encrypt(alias, plainText);
    }

    override fun exportKey(alias: String, ): ByteArray? {
        return hapInstr.exportKey(alias, );
    }

    override fun generateKey(alias: String, keyVersion: Int) {
        hapInstr.generateKey(alias, keyVersion);
    }

    override fun getImportKeyAAD(keyVersion: Int): ByteArray {
        return hapInstr.getImportKeyAAD(keyVersion);
    }

    /**
     * All seven import arguments go to TranHapInstr in the order received; reordering iv, tag or
     * aad here would silently misroute byte arrays of the same type.
     */
    override fun importKey(alias: String,
                           keyVersion: Int,
                           encrypt: String,
                           key: ByteArray,
                           iv: ByteArray,
                           tag: ByteArray,
                           aad: ByteArray,
                           sign: ByteArray) {
        hapInstr.importKey(alias, keyVersion, encrypt, key, iv, tag, aad, sign);
    }

    override fun removeKey(alias: String) {
        hapInstr.removeKey(alias);
    }

    override fun sign(alias: String, signed: ByteArray): ByteArray {
        return hapInstr.sign(alias, signed);
    }

    override fun updateKey(alias: String, keyVersion: Int) {
        hapInstr.updateKey(alias, keyVersion);
    }

    override fun verify(alias: String, signed: ByteArray, signature: ByteArray): Boolean {
        return hapInstr.verify(alias, signed, signature);
    }

    /**
     * SingletonHolder receives the private constructor as a reference that takes a context and the
     * signature flag.
     */
    companion object : SingletonHolder(::TranCryptoManagerLite)
}
