package com.transsion.irSdk.viewmodel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * deviceList is never checked, so it may be null. hashCode maps a null list to 0.
 */
public final class MainState {
    public final List deviceList;

    public MainState(List deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MainState)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceList, ((MainState) obj).deviceList)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List list = this.deviceList;
        // A null list hashes to 0 instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.hashCode();
    }

    @Override
    public final String toString() {
        return "MainState(deviceList=" + this.deviceList + ")";
    }
}
