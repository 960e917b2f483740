/*
 * Immutable holder of an int taken from appUserId and a key byte array, both stored by reference
 * without copying.
 */
package com.transsion.security.aosp.hap.base.interstore;

public final class  TranHapKeyParser {
    public final int intField;
    public final byte[] main;
    public  TranHapKeyParser(int appUserId,byte[] key ,byte[] iv) {
        this.intField = appUserId;
        this.main = key;
    }
}
