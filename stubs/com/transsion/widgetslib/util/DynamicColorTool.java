package com.transsion.widgetslib.util;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Applies the OS colour palette to a context's theme. DY_DEFAULT_STYLE_MAP maps the system's
 * preset colour names to their palette index.
 */
public final class DynamicColorTool {

    /** Preset colour name (as the system settings store it) to its palette index. */
    public static final Map<String, Integer> DY_DEFAULT_STYLE_MAP;

    static {
        HashMap<String, Integer> map = new HashMap<>();
        String[] presets = {"PRESET_COLOR_BLUE", "PRESET_COLOR_GREEN", "PRESET_COLOR_ORANGE",
                "PRESET_COLOR_PURPLE", "PRESET_COLOR_RED", "PRESET_COLOR_PINK",
                "PRESET_COLOR_CYAN", "PRESET_COLOR_YELLOW"};
        for (int i = 0; i < presets.length; i++) {
            map.put(presets[i], i);
        }
        DY_DEFAULT_STYLE_MAP = Collections.unmodifiableMap(map);
    }

    private DynamicColorTool() {
    }

    /**
     * Applies defaultStyle, the palette style of the OS flavour, over the context's theme.
     *
     * @param withActivityTheme when false and context is an activity, the application's theme
     *                          gets the style too
     * @param force             lets the style replace attributes the theme already defines
     */
    public static void adaptDyColor(Context context, int defaultStyle, boolean withActivityTheme, boolean force) {
        if (context == null || defaultStyle == 0) {
            return;
        }
        context.getTheme().applyStyle(defaultStyle, force);
        if (!withActivityTheme && context instanceof Activity) {
            Context app = context.getApplicationContext();
            if (app != null) {
                app.getTheme().applyStyle(defaultStyle, force);
            }
        }
    }
}
