/*
 * Immutable value pairing a state with uri, md5 and suffix strings, giving field-by-field
 * equality, a matching hash and a readable text form. Two entities are equal only when all four
 * fields match under Intrinsics.areEqual, checked in declaration order.
 */
package com.transsion.welifeanidialog.entity;

import java.util.Objects;

import oneid.Intrinsics;

public final class AniFileEntity {
    public final AirState state;
    public final String uri;
    public final String md5;
    public final String suffix;

    public AniFileEntity(AirState state, String uri, String md5, String suffix) {
        // The state is checked here because hashCode calls state.hashCode() directly, while the
        // three strings go through Objects.hashCode, which yields 0 for null.
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        this.uri = uri;
        this.md5 = md5;
        this.suffix = suffix;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, so it depends on the same four
        // fields that equals compares.
        return (((((state.hashCode() * 31) + Objects.hashCode(uri)) * 31) + Objects.hashCode(md5)) * 31) + Objects.hashCode(suffix);
    }

    @Override
    public final String toString() {
        return "AniFileEntity(state=" + state + ", uri=" + uri + ", md5=" + md5 + ", suffix=" + suffix + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AniFileEntity)) {
            return false;
        }
        AniFileEntity that = (AniFileEntity) other;
        AirState stat = that.state;
        if (!Intrinsics.areEqual(this.state, stat)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uri, that.uri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.md5, that.md5)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.suffix, that.suffix)) {
            return false;
        }
        return true;
    }
}
