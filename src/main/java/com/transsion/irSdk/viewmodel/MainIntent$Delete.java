package com.transsion.irSdk.viewmodel;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MainIntent$Delete extends MainIntent {
    public final List<Long> checkList;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through
     * checkList.
     */
    public MainIntent$Delete(SnapshotStateList checkList) {
        Intrinsics.checkNotNullParameter(checkList, "checkList");
        this.checkList = checkList;
    }
}
