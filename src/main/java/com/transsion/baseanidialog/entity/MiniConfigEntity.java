/*
 * Immutable holder that bundles init data, a callback and an optional layout into one config, with
 * value equality over all three fields. Only layoutEntity may be null when hashing, since hashCode
 * calls hashCode directly on the other two.
 */
package com.transsion.baseanidialog.entity;


import oneid.Intrinsics;

public final class MiniConfigEntity extends BaseConfigEntity {
    public final MiniInitEntity initEntity;

    public final MiniCallback callback;

    public final BaseLayoutEntity layoutEntity;

    public MiniConfigEntity(MiniInitEntity initEntity, MiniCallback callback,
            BaseLayoutEntity layoutEntity) {
        this.initEntity = initEntity;
        this.callback = callback;
        this.layoutEntity = layoutEntity;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MiniConfigEntity)) return false;

        MiniConfigEntity it = (MiniConfigEntity) other;

        if (!Intrinsics.areEqual(initEntity, it.initEntity)) return false;
        if (!Intrinsics.areEqual(callback, it.callback)) return false;
        if (!Intrinsics.areEqual(layoutEntity, it.layoutEntity)) return false;

        return true;
    }

    @Override public final int hashCode() {
        // A null initEntity or callback throws NullPointerException here. A null layoutEntity
        // instead adds 0, so two configs that differ only by a null layout still hash consistently
        // with equals.
        int result = initEntity.hashCode();
        result = 31 * result + callback.hashCode();
        result = 31 * result + (layoutEntity == null ? 0 : layoutEntity.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MiniConfigEntity(initEntity=" + initEntity + ", callback=" + callback + ", layoutEntity=" + layoutEntity + ')';
    }
}
