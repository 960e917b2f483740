package com.transsion.widgetslib.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.window.embedding.ActivityEmbeddingController;

import com.syretro.nebula.R;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Helpers of the OS widget library: which OS skin (HiOS, XOS, itel) the device runs, theme
 * selection for that skin, attribute lookups with fallbacks, and screen and window checks.
 */
public final class Utils {

    /** The OS skin names, in the order hios, xos, itel. */
    public static final String[] mOsType = {"hios", "xos", "itel"};

    public static final boolean IS_HIOS;
    public static final boolean IS_XOS;
    public static final boolean IS_ITEL;

    /**
     * Close icons of the action bar, one per skin in mOsType's order; the framework's close icon
     * serves all three.
     */
    public static final int[] mCloseIcon = {android.R.drawable.ic_menu_close_clear_cancel,
            android.R.drawable.ic_menu_close_clear_cancel, android.R.drawable.ic_menu_close_clear_cancel};

    public static final boolean ATLEAT_O = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAT_R = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    /** Android 13 (T) Go edition. */
    public static final boolean VERSION_T_GO;
    /** OS versions 15.0.1 and 16.1.0 or later. */
    public static final boolean IS_AFTER_1501;
    public static final boolean IS_AFTER_1610;
    public static final boolean OS_FOLD_SCREEN_SUPPORT;
    /** A flip phone that folds across its width (it can stand half open, tabletop). */
    public static final boolean OS_FOLD_FLIP_SCREEN_SUPPORT;
    public static final boolean IS_4D_VIBRATE_SUPPORT;
    public static final boolean IS_4D_VIBRATE_OPT_SUPPORT;
    public static final boolean IS_4D_VIBRATE_OPT_0012_IR;

    static {
        String osType = getOsType();
        IS_XOS = mOsType[1].equalsIgnoreCase(osType);
        IS_ITEL = mOsType[2].equalsIgnoreCase(osType);
        IS_HIOS = !IS_XOS && !IS_ITEL;
        VERSION_T_GO = Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU
                && "true".equals(getSystemProperty("ro.config.low_ram", "false"));
        int osVersion = osVersionNumber(getSystemProperty("ro.tranos.version", ""));
        IS_AFTER_1501 = osVersion >= 1501;
        IS_AFTER_1610 = osVersion >= 1610;
        OS_FOLD_SCREEN_SUPPORT = "1".equals(getSystemProperty("ro.os_foldable_screen_support", "0"));
        OS_FOLD_FLIP_SCREEN_SUPPORT = "1".equals(getSystemProperty("ro.os_flip_screen_support", "0"));
        IS_4D_VIBRATE_SUPPORT = "1".equals(getSystemProperty("ro.tran_4d_vibrate_support", "0"));
        IS_4D_VIBRATE_OPT_SUPPORT = "1".equals(getSystemProperty("ro.tran_4d_vibrate_opt_support", "0"));
        IS_4D_VIBRATE_OPT_0012_IR = "1".equals(getSystemProperty("ro.tran_4d_vibrate_opt_0012_ir", "0"));
    }

    private Utils() {
    }

    /** Reads android.os.SystemProperties, or def where it is not reachable. */
    private static String getSystemProperty(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : value.toString();
        } catch (Throwable e) {
            return def;
        }
    }

    /** "15.0.1" gives 1501, "16.1.0" gives 1610; anything unreadable gives 0. */
    private static int osVersionNumber(String version) {
        String[] parts = version.split("\\.");
        if (parts.length < 3) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]) * 10 + Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The device's OS skin, one of mOsType; HiOS when the system does not say. */
    public static String getOsType() {
        String type = getSystemProperty("ro.tranos.type", "");
        for (String t : mOsType) {
            if (t.equalsIgnoreCase(type)) {
                return t;
            }
        }
        return mOsType[0];
    }

    /** Picks the style of the device's skin. */
    public static int getAppTheme(int hiosTheme, int xosTheme, int itelTheme) {
        return IS_XOS ? xosTheme : IS_ITEL ? itelTheme : hiosTheme;
    }

    /**
     * Gives context the theme of the device's skin.
     *
     * @param force when true the style is laid over the current theme, replacing the attributes
     *              it sets; when false it becomes the context's theme
     */
    public static void setAppTheme(Context context, int hiosTheme, int xosTheme, int itelTheme, boolean force) {
        int theme = getAppTheme(hiosTheme, xosTheme, itelTheme);
        if (theme == 0) {
            return;
        }
        if (force) {
            context.getTheme().applyStyle(theme, true);
        } else {
            context.setTheme(theme);
        }
    }

    public static int dp2px(float dp, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** The theme's colour for attr, or the colour resource defaultColorRes. */
    public static int getAttrColor(Context context, int attr, int defaultColorRes) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            if (a.hasValue(0)) {
                return a.getColor(0, 0);
            }
        } finally {
            a.recycle();
        }
        return context.getColor(defaultColorRes);
    }

    /** The theme's colour for attr, or defaultColor. */
    public static int getAttrColor(int attr, int defaultColor, Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
    }

    /**
     * The theme's dimension for attr in pixels. Otherwise def: a dimension resource id is
     * resolved, any other value is taken as pixels.
     */
    public static int getAttrDimen(int attr, int def, Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            if (a.hasValue(0)) {
                return a.getDimensionPixelSize(0, 0);
            }
        } finally {
            a.recycle();
        }
        // Resource ids carry a package byte (0x7f for the app, 0x01 for the framework).
        if ((def >>> 24) != 0) {
            try {
                return context.getResources().getDimensionPixelSize(def);
            } catch (Resources.NotFoundException ignored) {
                // not a dimension: a pixel value
            }
        }
        return def;
    }

    /** A float stored as a dimension resource (e.g. a weight), read without unit conversion. */
    public static float getFloatValue(int dimenRes, Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenRes, value, true);
        return value.type == TypedValue.TYPE_FLOAT ? value.getFloat()
                : value.getDimension(context.getResources().getDisplayMetrics());
    }

    /** The accent colour of the device's skin. */
    public static int getOsPlatformBasicColor(Context context) {
        return getAttrColor(context, R.attr.os_platform_basic_color, R.color.os_platform_basic_color_hios);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Tablets and unfolded screens: smallest width of 600dp or more. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The activity a context stands for (unwrapping context wrappers), or null. */
    public static Activity transformContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The full height of the screen in pixels, system bars included. */
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (ATLEAT_R && windowManager != null) {
            return windowManager.getMaximumWindowMetrics().getBounds().height();
        }
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * A small floating window over other apps (the freeform windowing mode, 5), read from the
     * configuration's window configuration; false where it cannot be read.
     */
    public static boolean isThunderbackWindowMode(Context context) {
        try {
            Configuration configuration = context.getResources().getConfiguration();
            Object windowConfiguration = Configuration.class.getField("windowConfiguration").get(configuration);
            Method getWindowingMode = windowConfiguration.getClass().getMethod("getWindowingMode");
            return (Integer) getWindowingMode.invoke(windowConfiguration) == 5;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isInMultiWindowMode(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /** An activity shown beside another in the same task (activity embedding). */
    public static boolean isActivityEmbedded(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        try {
            return ActivityEmbeddingController.getInstance(context).isActivityEmbedded((Activity) context);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * In split screen with the windows stacked (one above the other) and this window taller
     * than half the screen.
     */
    public static boolean isLargerUpDownMultiWindowMode(Context context) {
        if (!isInMultiWindowMode(context)) {
            return false;
        }
        Resources res = context.getResources();
        int windowHeight = (int) (res.getConfiguration().screenHeightDp * res.getDisplayMetrics().density);
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        return windowHeight * 2 > screenHeight;
    }

    /** The secondary (cover or external) display rather than the main one. */
    public static boolean isSecondHome(Context context) {
        android.view.Display display = null;
        try {
            display = context.getDisplay();
        } catch (Throwable ignored) {
            // not a visual context
        }
        return display != null && display.getDisplayId() != android.view.Display.DEFAULT_DISPLAY;
    }

    /** A screen whose edges curve away (no straight side borders): cut-out side insets. */
    public static boolean isWaterfallScreen(Context context) {
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            android.view.WindowInsets insets = decor.getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                return !insets.getDisplayCutout().getWaterfallInsets().equals(android.graphics.Insets.NONE);
            }
        }
        return false;
    }

    /** Gesture navigation (no navigation bar buttons), from the system's navigation mode. */
    public static boolean isGestureNavigationBarOn(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    /** The widest item view of adapter, measured unconstrained. */
    public static int measureAdapterMaxWidth(Context context, ListAdapter adapter) {
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;
        ViewGroup parent = new android.widget.FrameLayout(context);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            int type = adapter.getItemViewType(i);
            if (type != itemType) {
                itemType = type;
                itemView = null;
            }
            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(spec, spec);
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }
        return maxWidth;
    }

    /** text without the punctuation marks at its end, e.g. "Name:" gives "Name". */
    public static String removeEndPunctuation(CharSequence text) {
        if (text == null) {
            return null;
        }
        String s = text.toString();
        int end = s.length();
        while (end > 0) {
            int type = Character.getType(s.charAt(end - 1));
            boolean punctuation = type == Character.OTHER_PUNCTUATION || type == Character.END_PUNCTUATION
                    || type == Character.DASH_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION;
            if (!punctuation) {
                break;
            }
            end--;
        }
        return s.substring(0, end);
    }

    /** Inserts a space wherever a Chinese character meets a Latin letter or digit. */
    public static String addSpaceBetweenChineseAndOthers(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (i > 0) {
                char prev = text.charAt(i - 1);
                if ((isChinese(prev) && Character.isLetterOrDigit(c) && !isChinese(c))
                        || (isChinese(c) && Character.isLetterOrDigit(prev) && !isChinese(prev))) {
                    sb.append(' ');
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
