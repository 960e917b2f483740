package com.transsion.irSdk.viewmodel;

import com.transsion.irSdk.bean.IRRemoteEntity;

import kotlin.jvm.internal.Intrinsics;

public final class MatchIntent$SaveData extends MatchIntent {
    public final IRRemoteEntity irEntity;

    /**
     * Stores the entity reference as given. A null entity is rejected first.
     */
    public MatchIntent$SaveData(IRRemoteEntity irEntity) {
        Intrinsics.checkNotNullParameter(irEntity, "irEntity");
        this.irEntity = irEntity;
    }
}
