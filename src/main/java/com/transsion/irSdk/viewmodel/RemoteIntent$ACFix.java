package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACFix extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACFix INSTANCE = new RemoteIntent$ACFix();
}
