/*
 * Base activity that pins the font scale to 1 on every getResources call, so text ignores the
 * system font-size setting.
 */
package com.syretro.nebula.compose_base.view;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.syretro.nebula.librarybase.base.activity.BaseActivity;

import org.jetbrains.annotations.NotNull;

/**
 * @类名: BaseComposeActivity
 */

public abstract class BaseComposeActivity extends BaseActivity {

    // 固定字体缩放，忽略系统字体大小设置
    @Override
    public @NotNull
    Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;
        // With scaledDensity equal to density, 16sp converts to the same number of pixels as 16dp.
        res.getDisplayMetrics().scaledDensity = res.getDisplayMetrics().density;
        return res;
    }

}
