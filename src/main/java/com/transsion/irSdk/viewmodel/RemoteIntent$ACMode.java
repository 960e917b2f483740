package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACMode extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACMode INSTANCE = new RemoteIntent$ACMode();
}
