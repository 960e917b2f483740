package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACSwing extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACSwing INSTANCE = new RemoteIntent$ACSwing();
}
