/*
 * Keystore abstraction that looks up a raw entry or a parsed key by alias, and stores an entry
 * together with an int type code and keystore protection parameters.
 */
package com.transsion.security.aosp.hap.base.interstore;

import android.security.keystore.KeyProtection;

import java.security.KeyStore;

public interface ITranHapKeyStore {
    KeyStore.Entry getEntry(String alias);

    TranHapKeyParser getKey(String alias);

    void saveKey(String alias, int type, KeyStore.Entry entry, KeyProtection protection);
}
