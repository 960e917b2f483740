package com.transsion.security.aosp.hap.base.interstore;

public interface ITranHapKeyStore {
}
