package com.syretro.nebula.devices.matter.view.config;

import com.syretro.nebula.librarybase.base.activity.BaseActivity;

public abstract class WidgetSize {
    public static float getBtnWidth_D9Ej5fM() {
        BaseActivity.Companion companion = BaseActivity.Companion;
        int mScreenType = companion.getMScreenType();
        if (mScreenType == companion.getTYPE_COMPACT()) {
            return 216;
        }
        if (mScreenType == companion.getTYPE_MEDIUM_PORTRAIT()) {
            return 307;
        }
        return mScreenType == companion.getTYPE_MEDIUM_LANDSCAPE() ? 352 : 216;
    }

    public static float getTextHorizontalPadding_D9Ej5fM() {
        BaseActivity.Companion companion = BaseActivity.Companion;
        int mScreenType = companion.getMScreenType();
        if (mScreenType == companion.getTYPE_COMPACT()) {
            return 16;
        }
        if (mScreenType == companion.getTYPE_MEDIUM_PORTRAIT()) {
            return 98;
        }
        return mScreenType == companion.getTYPE_MEDIUM_LANDSCAPE() ? 110 : 16;
    }
}
