/*
 * Creates a single lazily built instance from a two-argument factory, using double-checked locking
 * on a volatile field. The argument matters only on the first successful call, and later calls
 * return the stored result whatever they pass.
 */
package com.transsion.security.aosp.base;

import kotlin.jvm.functions.Function2;

import oneid.Intrinsics;

public abstract class SingletonHolder {
    public volatile Object instance;
    public Function2 creator;

    public SingletonHolder(Function2 creator) {
        Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = creator;
    }

    public final Object getInstance(Object arg) {
        Object result;
        Object o = this.instance;
        // This is the lock-free fast path, and volatile ensures that a non-null value read here is
        // fully published.
        if (o != null) {
            return o;
        }
        synchronized (this) {
            result = this.instance;
            if (result == null) {
                Function2 instanceCreator = this.creator;
                Intrinsics.checkNotNull(instanceCreator);
                result = instanceCreator.invoke(arg, Boolean.FALSE);
                this.instance = result;
                // Dropping the factory after use lets it be garbage collected, which is safe
                // because the instance is non-null from then on.
                this.creator = null;
            }
        }
        return result;
    }
}
