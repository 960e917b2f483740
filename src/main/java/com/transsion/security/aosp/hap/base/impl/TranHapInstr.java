/*
 * Adapts a single delegate object to both the IStoreManager and ICryptoManager interfaces,
 * forwarding every call to it after casting the delegate to whichever interface declares that
 * method. Every forwarded call runs inside a try block whose catch passes the exception through
 * the shared TranHapExceptionTranslate instance, then either rethrows the translated result or
 * logs it under the HapInstr tag. The throwExCeption flag chosen at construction fixes that choice
 * for the whole instance. In logging mode, methods with results return null, or false for verify,
 * and void methods simply return.
 */
package com.transsion.security.aosp.hap.base.impl;

import android.content.Context;
import android.util.Log;

import com.transsion.security.aosp.hap.base.TranHapExceptionTranslate;

import hyperion.hap.ICryptoManager;
import hyperion.hap.IStoreManager;

import java.util.List;

import oneid.Intrinsics;

public final class TranHapInstr implements IStoreManager, ICryptoManager {
    /**
     * Log tag used for every swallowed exception when throwExCeption is false.
     */
    public final String mTag = "HapInstr";
    /**
     * Shared translator applied to each caught exception before it is rethrown or logged, so
     * callers see translated exceptions in either mode.
     */
    public final TranHapExceptionTranslate translator = TranHapExceptionTranslate.INSTANCE;
    /**
     * Held as Object and cast per call; if it does not implement the interface a method needs, the
     * ClassCastException is raised inside the try and goes through the same
     * translate-then-throw-or-log path.
     */
    public final Object delegate;
    /**
     * When true, translated exceptions propagate to the caller; when false, they are logged and a
     * default value is returned instead.
     */
    public final boolean throwExCeption;

    /**
     * The context is only null-checked and not kept; delegate and flag are stored as given, and a
     * null delegate surfaces as a NullPointerException on each call, handled like any other
     * failure.
     */
    public TranHapInstr(
            Context ctx,
            Object delegate,
            boolean throwExCeption
    ) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        this.delegate = delegate;
        this.throwExCeption = throwExCeption;
    }

    @Override
    public List<String> aliases() {
        try {
            // A null return here cannot be told apart from the null returned after a logged
            // failure in non-throwing mode.
            return ((ICryptoManager) delegate).aliases();
        } catch (Exception e) {
            // Translation happens before the flag check, so the logged text also describes the
            // translated exception, not the original.
            e = translator.translate(e);
            // sneakyThrow itself throws; the throw keyword only tells the compiler this branch
            // ends, so checked translated exceptions escape without a throws clause.
            if (throwExCeption)
                throw sneakyThrow(e);
            // Only toString is logged, so the stack trace is not written.
            Log.e(mTag, e.toString());
        }
        // Reached only after a logged failure.
        return null;
    }

    @Override
    public byte[] decrypt(String alias, byte[] data) {
        try {
            // Arguments go to the delegate unchecked here, unlike methods such as generateKey, so
            // null alias or data handling is left to the delegate.
            return ((ICryptoManager) delegate).decrypt(alias, data);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public byte[] encrypt(String alias, byte[] data) {
        try {
            return ((ICryptoManager) delegate).encrypt(alias, data);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public byte[] exportKey(String alias) {
        try {
            return ((ICryptoManager) delegate).exportKey(alias);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public void generateKey(String alias, int size) {
        // The argument check sits outside the try, so whatever it throws is neither translated nor
        // swallowed, even in logging mode.
        Intrinsics.checkNotNullParameter(alias, "alias");
        try {
            ((ICryptoManager) delegate).generateKey(alias, size);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public byte[] getImportKeyAAD(int size) {
        try {
            // Whatever the delegate returns, including null, is passed through without inspection.
            return ((ICryptoManager) delegate).getImportKeyAAD(size);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public List<String> getKeys(int size) {
        try {
            // getKeys is the only list-returning call cast to IStoreManager; aliases comes from
            // ICryptoManager.
            return ((IStoreManager) delegate).getKeys(size);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public void importKey(String alias, int size, String decryptKeyAlias, byte[] encryptedTmpKey, byte[] encryptedKey, byte[] iv, byte[] aad, byte[] tag) {
        Intrinsics.checkNotNullParameter(alias, "alias");
        Intrinsics.checkNotNullParameter(decryptKeyAlias, "decryptKeyAlias");
        Intrinsics.checkNotNullParameter(encryptedTmpKey, "encryptedTmpKey");
        Intrinsics.checkNotNullParameter(encryptedKey, "encryptedKey");
        Intrinsics.checkNotNullParameter(iv, "iv");
        Intrinsics.checkNotNullParameter(aad, "aad");
        // All seven reference arguments are checked before any work, so the first null one stops
        // the call before the delegate sees any of them; size, an int, needs no check.
        Intrinsics.checkNotNullParameter(tag, "tag");
        try {
            ((ICryptoManager) delegate).importKey(alias, size, decryptKeyAlias, encryptedTmpKey, encryptedKey, iv, aad, tag);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            // For void methods a logged failure leaves no trace for the caller: the method returns
            // normally as if the import succeeded.
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public byte[] loadByteArray(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        try {
            return ((IStoreManager) delegate).loadByteArray(name);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public void loadFile(String name, String toPath) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(toPath, "toPath");
        try {
            ((IStoreManager) delegate).loadFile(name, toPath);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public String loadString(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        try {
            return ((IStoreManager) delegate).loadString(name);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public String loadStringPersist(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        try {
            // Forwarded to the persist variant of the delegate; this wrapper adds no storage logic
            // of its own for either variant.
            return ((IStoreManager) delegate).loadStringPersist(name);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public void remove(String name, int size) {
        Intrinsics.checkNotNullParameter(name, "name");
        try {
            ((IStoreManager) delegate).remove(name, size);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public void removeKey(String alias) {
        Intrinsics.checkNotNullParameter(alias, "alias");
        try {
            ((ICryptoManager) delegate).removeKey(alias);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public void saveByteArray(String name, byte[] value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            ((IStoreManager) delegate).saveByteArray(name, value);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public void saveFile(String name, String fromPath) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(fromPath, "fromPath");
        try {
            ((IStoreManager) delegate).saveFile(name, fromPath);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public void saveString(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            ((IStoreManager) delegate).saveString(name, value);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public void saveStringPersist(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            ((IStoreManager) delegate).saveStringPersist(name, value);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public byte[] sign(String alias, byte[] data) {
        try {
            return ((ICryptoManager) delegate).sign(alias, data);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        return null;
    }

    @Override
    public void updateKey(String alias, int size) {
        Intrinsics.checkNotNullParameter(alias, "alias");
        try {
            ((ICryptoManager) delegate).updateKey(alias, size);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
    }

    @Override
    public boolean verify(String alias, byte[] data, byte[] signature) {
        try {
            return ((ICryptoManager) delegate).verify(alias, data, signature);
        } catch (Exception e) {
            e = translator.translate(e);
            if (throwExCeption)
                throw sneakyThrow(e);
            Log.e(mTag, e.toString());
        }
        // The fallback is false, so in logging mode any delegate failure reads to the caller as a
        // signature that did not verify.
        return false;
    }

    // Rethrows a checked exception without declaring it on the interface methods.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is unchecked and does nothing at run time, so the
        // original Throwable, checked or not, is thrown as is; the RuntimeException return type is
        // never produced.
        throw (T) thrown;
    }
}
