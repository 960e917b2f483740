/*
 * Context wrapper with a fixed theme that stores one Configuration. Whenever
 * applyOverrideConfiguration is called, the incoming configuration is overwritten with the stored
 * one before reaching the superclass, so the locale chosen in BaseActivity.attachBaseContext wins.
 */
package com.transsion.xuanniao.account.comm.mvpbase;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import com.syretro.nebula.R;

public final class LocaleContextWrapper extends ContextThemeWrapper {
    public final Configuration overrideConfiguration;

    public LocaleContextWrapper(Context context, Configuration configuration) {
        super(context, R.style.Theme_AppCompat_Empty);
        this.overrideConfiguration = configuration;
    }

    @Override // android.view.ContextThemeWrapper
    public final void applyOverrideConfiguration(Configuration configuration) {
        configuration.setTo(this.overrideConfiguration);
        super.applyOverrideConfiguration(configuration);
    }
}
