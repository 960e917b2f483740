package com.transsion.irSdk.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable detail-screen state. Equality and hashing both use exactly deviceName and rid, so they
 * stay consistent.
 */
public final class DetailState {
    public final String deviceName;
    public final String rid;

    public DetailState(String deviceName, String rid) {
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(rid, "rid");
        this.deviceName = deviceName;
        this.rid = rid;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DetailState(deviceName=");
        sb.append(this.deviceName);
        sb.append(", rid=");
        sb.append(this.rid);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetailState)) {
            return false;
        }
        DetailState detailState = (DetailState) obj;
        if (!Intrinsics.areEqual(this.deviceName, detailState.deviceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rid, detailState.rid)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal to 31 * deviceName.hashCode() + rid.hashCode(). It dereferences both fields, so it
        // relies on the constructor's non-null checks.
        return this.rid.hashCode() + (this.deviceName.hashCode() * 31);
    }
}
