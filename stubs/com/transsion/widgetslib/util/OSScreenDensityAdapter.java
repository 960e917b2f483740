package com.transsion.widgetslib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the app at the device's stable density, so a user-chosen "display size" does not rescale
 * the OS widgets' layouts. sp sizes keep following the font scale.
 */
public final class OSScreenDensityAdapter {

    private OSScreenDensityAdapter() {
    }

    /**
     * Applies the stable density to the context's resources and, for an activity or service
     * context, to the application's resources too.
     */
    public static void setCustomDensity(Context context) {
        if (context == null) {
            return;
        }
        updResource(context, context.getResources());
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            updResource(app, app.getResources());
        }
    }

    /**
     * Rewrites the density fields of res when they differ from the stable density. Does nothing
     * when the stable density is unknown.
     */
    public static void updResource(Context context, Resources res) {
        if (res == null) {
            return;
        }
        int stableDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (stableDpi <= 0) {
            return;
        }
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        if (metrics.densityDpi == stableDpi && config.densityDpi == stableDpi) {
            return;
        }
        float density = stableDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        float fontScale = config.fontScale > 0 ? config.fontScale : 1.0f;
        metrics.density = density;
        metrics.densityDpi = stableDpi;
        metrics.scaledDensity = density * fontScale;
        config.densityDpi = stableDpi;
    }
}
