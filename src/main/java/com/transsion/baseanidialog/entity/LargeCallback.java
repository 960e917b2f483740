package com.transsion.baseanidialog.entity;

import android.content.Context;

import oneid.Intrinsics;

public abstract class LargeCallback {

    /**
     * The default returns an entity of the default values (empty texts, false flags, no video); override it to supply real content.
     * Null arguments throw.
     */
    public LargeSourceEntity getResource(
            Context context, BaseState baseState, ScreenDirection screenDirection,
            ScreenType screenType, boolean isIncoming) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(baseState, "state");
        Intrinsics.checkNotNullParameter(screenDirection, "screenDirection");
        Intrinsics.checkNotNullParameter(screenType, "screenType");
        return new LargeSourceEntity("", "", "", false, false, null, false);
    }

    public abstract void onClick(BaseState state, ClickEvent clickEvent);

    /**
     * By default this only rejects a null state.
     */
    public void onAnimationState(AnimationState state) {
        Intrinsics.checkNotNullParameter(state, "animationState");
    }
}
