/*
 * Immutable value made of a screen direction, screen type, text color, light flag, state and
 * animation state, compared and hashed over all six fields. It declares its own textPrimary and
 * isLight beside the superclass copies and overrides both getters to read its own. The two copies
 * match because the constructor passes the same arguments to super. The string form prints the
 * color through BaseColor.colorString.
 */
package com.transsion.baseanidialog.entity;

import com.transsion.baseanidialog.view.theme.BaseColor;

import oneid.Intrinsics;

public final class LargeChuckEntity extends BaseChuckEntity {

    public final ScreenDirection screenDirection;
    public final ScreenType screenType;
    public final long textPrimary;
    public final boolean isLight;
    public final BaseState state;
    public final AnimationState animationState;

    public LargeChuckEntity(
            ScreenDirection screenDirection,
            ScreenType screenType,
            long textPrimary,
            boolean isLight,
            BaseState baseState,
            AnimationState animationState) {
        // super runs first, and its null checks on screenDirection and screenType throw before the
        // repeated checks below. The checks below still guard baseState and animationState.
        super(screenDirection, screenType, textPrimary, isLight);
        Intrinsics.checkNotNullParameter(screenDirection, "screenDirection");
        Intrinsics.checkNotNullParameter(screenType, "screenType");
        Intrinsics.checkNotNullParameter(baseState, "state");
        Intrinsics.checkNotNullParameter(animationState, "animationState");
        this.screenDirection = screenDirection;
        this.screenType = screenType;
        this.textPrimary = textPrimary;
        this.isLight = isLight;
        this.state = baseState;
        this.animationState = animationState;
    }

    @Override
    public final long getTextPrimary_0d7_KjU() {
        return this.textPrimary;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash over the six fields in declaration order. The boolean
        // adds 1 or 0, and Long.hashCode folds the color's high and low 32 bits together.
        int result = this.screenDirection.hashCode();
        result = 31 * result + this.screenType.hashCode();
        result = 31 * result + Long.hashCode(this.textPrimary);
        result = 31 * result + (this.isLight ? 1 : 0);
        result = 31 * result + this.state.hashCode();
        return 31 * result + this.animationState.hashCode();
    }

    @Override
    public final boolean isLight() {
        return this.isLight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this instanceof test accepts only LargeChuckEntity itself.
        if (!(obj instanceof LargeChuckEntity)) {
            return false;
        }
        LargeChuckEntity largeChuckEntity = (LargeChuckEntity) obj;
        // Compares the same six fields that hashCode uses, so equal objects always hash alike; the
        // color is compared as a raw long.
        return Intrinsics.areEqual(
                        this.screenDirection, largeChuckEntity.screenDirection)
                && Intrinsics.areEqual(this.screenType, largeChuckEntity.screenType)
                && this.textPrimary == largeChuckEntity.textPrimary
                && this.isLight == largeChuckEntity.isLight
                && Intrinsics.areEqual(this.state, largeChuckEntity.state)
                && Intrinsics.areEqual(this.animationState, largeChuckEntity.animationState);
    }

    @Override
    public final String toString() {
        // The color is printed in hex rather than as the raw long.
        String color_impl = BaseColor.colorString(this.textPrimary);
        StringBuilder sb =
                new StringBuilder("LargeChuckEntity(screenDirection=");
        sb.append(this.screenDirection);
        sb.append(", screenType=");
        sb.append(this.screenType);
        sb.append(", textPrimary=");
        sb.append(color_impl);
        sb.append(", isLight=");
        sb.append(this.isLight);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", animationState=");
        sb.append(this.animationState);
        sb.append(")");
        return sb.toString();
    }
}
