package com.transsion.baseanidialog.entity;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function4;

import oneid.Intrinsics;

/**
 * Equality and hash depend only on the batteryChuck lambda, which is compared with its own equals.
 * A null lambda hashes to 0.
 */
public final class LargeLayoutEntity {
    public final Function4 batteryChuck;

    public LargeLayoutEntity(
            ComposableLambdaImpl largeBatteryChuck) {
        this.batteryChuck = largeBatteryChuck;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LargeLayoutEntity)) return false;

        return Intrinsics.areEqual(this.batteryChuck, ((LargeLayoutEntity) other).batteryChuck);
    }

    @Override
    public final int hashCode() {
        Function4 function4 = this.batteryChuck;
        return function4 == null ? 0 : function4.hashCode();
    }

    @Override
    public final String toString() {
        return "LargeLayoutEntity(batteryChuck=" + this.batteryChuck + ")";
    }
}
