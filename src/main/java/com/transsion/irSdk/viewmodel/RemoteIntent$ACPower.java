package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$ACPower extends RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    public static final RemoteIntent$ACPower INSTANCE = new RemoteIntent$ACPower();
}
