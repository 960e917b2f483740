/*
 * Bundles init data, a callback, a handle and a layout entity into one value with field-wise
 * equals, hashCode and toString. The constructor stores its arguments without null checks.
 * hashCode treats only layoutEntity as possibly absent and hashes it as 0 when it is null.
 */
package com.transsion.baseanidialog.entity;

import oneid.Intrinsics;

public final class LargeConfigEntity extends BaseConfigEntity {
    public final LargeInitEntity initEntity;
    public final LargeCallback callback;
    public final LargeHandle handle;
    public final LargeLayoutEntity layoutEntity;

    public LargeConfigEntity(LargeInitEntity largeInitEntity, LargeCallback largeCallback,
                             LargeHandle largeHandle, LargeLayoutEntity largeLayoutEntity) {
        this.initEntity = largeInitEntity;
        this.callback = largeCallback;
        this.handle = largeHandle;
        this.layoutEntity = largeLayoutEntity;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LargeConfigEntity)) return false;
        LargeConfigEntity that = (LargeConfigEntity) other;
        if (!Intrinsics.areEqual(initEntity, that.initEntity)) return false;
        if (!Intrinsics.areEqual(callback, that.callback)) return false;
        if (!Intrinsics.areEqual(handle, that.handle)) return false;
        if (!Intrinsics.areEqual(layoutEntity, that.layoutEntity)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the four hashes in declaration order with a multiplier of 31. For example,
        // hashes 1, 2 and 3 with a null layout give ((1*31+2)*31+3)*31+0 = 31806.
        int result = initEntity.hashCode();
        result = 31 * result + callback.hashCode();
        result = 31 * result + handle.hashCode();
        LargeLayoutEntity largeLayoutEntity = layoutEntity;
        result = 31 * result + (largeLayoutEntity != null
                ? largeLayoutEntity.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "LargeConfigEntity(initEntity=" + initEntity
                + ", callback=" + callback
                + ", handle=" + handle
                + ", layoutEntity=" + layoutEntity + ")";
    }
}
