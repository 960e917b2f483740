/*
 * Key-value persistence of strings and byte arrays, with removal by key and a listing of all
 * stored keys, declared in the form Kotlin gives suspend functions when seen from Java.
 */
package com.transsion.security.aosp.hap.base.interstore;

import java.io.Serializable;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Persistent storage for information
 *
 */
public interface ITranPersist {
    /**
     * Each method returns either its result directly or the coroutine suspension marker, in which
     * case the result arrives later through the continuation.
     */
    Object loadString(String key, Continuation<? super String> continuation);
    Object saveString(String key, String value, Continuation<? super Unit> continuation);
    Object loadBytes(String key, Continuation<? super byte[]> continuation);
    Object saveBytes(String key, byte[] value, Continuation<? super Unit> continuation);
    Object remove(String key, Continuation<? super Unit> continuation);
    Object aliases(Continuation<? super List<String>> continuation);
}
