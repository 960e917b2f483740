/*
 * Base Activity for the account screens that sets the theme, orientation, density and edge-to-edge
 * system bars around super.onCreate, and hides the soft keyboard on certain touches.
 * applyThemeAndOrientation runs first in onCreate so the theme is in place before the framework
 * builds the window. On API 35 and later, onCreate also installs InsetsPaddingListener, which
 * reads adjustForActionBar. For one assistant package, attachBaseContext and onCreate force the
 * system locale and its layout direction through LocaleContextWrapper. promptDialog is shared by
 * showPrompt, dismissPromptDialog and onDestroy; onDestroy dismisses it and drops the reference.
 */
package com.transsion.xuanniao.account.comm.mvpbase;

import android.view.Gravity;
import app.storage.ColorLuminance;
import app.storage.ViewModelScopeKt;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.syretro.nebula.R;
import com.transsion.core.CoreUtil;
import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.util.DynamicColorTool;
import com.transsion.widgetslib.util.OSScreenDensityAdapter;
import com.transsion.widgetslib.util.Utils;

import java.lang.ref.WeakReference;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import mifi.callback.DeviceChecker;
import mifi.logging.DisplayUtils;

public abstract class BaseActivity extends Activity {
    /**
     * The single prompt dialog this activity shows. showPrompt replaces it and onDestroy clears
     * it.
     */
    public PromptDialog promptDialog;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept so later MOVE events can measure how
     * far the finger has dragged.
     */
    public float downX, downY;
    /**
     * Read by InsetsPaddingListener: when true and the window has an action bar, the content's top
     * padding also includes the action bar height.
     */
    public boolean adjustForActionBar = true;

    /**
     * Picks one of three brand themes through Utils.setAppTheme from the dynamic-theme flag and
     * daylight, then sets orientation from a string resource. Any exception is logged and the
     * remaining steps are skipped.
     */
    public void applyThemeAndOrientation(boolean daylight) {
        int parseInt;
        try {
            Resources resources = getResources();
            if (resources.getBoolean(R.bool.sdk_theme_is_dynamic)) {
                if (daylight) {
                    Utils.setAppTheme(this, R.style.XNAppTheme_daylight, R.style.XNAppTheme_xos_daylight, R.style.XNAppTheme_itel_daylight, true);
                } else {
                    Utils.setAppTheme(this, R.style.XNAppTheme, R.style.XNAppTheme_xos, R.style.XNAppTheme_itel, true);
                }
            } else if (daylight) {
                // Without dynamic theming the same style fills all three slots, so the brand
                // choice has no effect.
                Utils.setAppTheme(this, R.style.XNAppTheme_daylight, R.style.XNAppTheme_daylight, R.style.XNAppTheme_daylight, true);
            } else {
                Utils.setAppTheme(this, R.style.XNAppTheme, R.style.XNAppTheme, R.style.XNAppTheme, true);
            }
            try {
                // If parsing fails, the value falls back to 0, which locks portrait.
                parseInt = Integer.parseInt(resources.getString(R.string.sdk_orientation_support_mode));
            } catch (Exception e) {
                e.printStackTrace();
                parseInt = 0;
            }
            // Mode 0 and any unknown value lock portrait (1), mode 2 leaves orientation
            // unspecified (-1), and mode 1 unlocks only on large fold screens.
            if (parseInt == 0) {
                setRequestedOrientation(1);
            } else if (parseInt != 1) {
                if (parseInt != 2) {
                    setRequestedOrientation(1);
                } else {
                    setRequestedOrientation(-1);
                }
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
                // Smallest screen side in dp, found by dividing pixels by dpi/160. For example, a
                // 1080x2400 screen at 480 dpi gives 1080/3 = 360 dp, which is below 600, so
                // portrait stays locked.
                float min = ((float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)) / (((float) displayMetrics.densityDpi) / 160.0f);
                if (!Utils.OS_FOLD_SCREEN_SUPPORT || min < 600.0f) {
                    setRequestedOrientation(1);
                } else {
                    setRequestedOrientation(-1);
                }
            }
            if (!daylight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // -17 is the bitwise complement of 16, so this clears only the 16 bit of the
                // current system UI flags and keeps the rest.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & -17);
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null when the extra is absent, and "" only when reading the intent throws.
     */
    public final String getIntentString(String name) {
        try {
            return getIntent().getStringExtra(name);
        } catch (Exception e) {
            return "";
        }
    }

    public final void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * -1 is treated as "no resource" and gives "". A format argument that doesn't match the
     * string's placeholders also yields "" instead of throwing, while other exceptions still
     * propagate.
     */
    public final String getFormattedString(int resId, Object... formatArgs) {
        if (resId == -1) {
            return "";
        }
        try {
            return getString(resId, formatArgs);
        } catch (IllegalFormatConversionException | UnknownFormatConversionException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Navigation bar interaction mode 2 means gesture navigation.
    public static boolean isGestureNavigationEnabled(Context context) {
        Resources resources = context.getResources();
        // The result is 0 when the platform has no such resource, and that case is treated as
        // non-gesture navigation.
        int identifier = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (identifier == 0) {
            Log.d("com.palm.id.log", "Failed to get system resource ID. Incompatible framework version?");
            return false;
        } else if (resources.getInteger(identifier) == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a fixed dp-based height rather than the system dimension: 40 dp with gesture
     * navigation on API 35+, 30 dp when the system dimen is missing or at most 1 px, and 20 dp
     * otherwise.
     */
    public final int getNavigationBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (isGestureNavigationEnabled(this)) {
                return DisplayUtils.dip2px(40.0f);
            }
        }
        Resources resources = getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier <= 0 || resources.getDimensionPixelSize(identifier) <= 1) {
            return DisplayUtils.dip2px(30.0f);
        }
        return DisplayUtils.dip2px(20.0f);
    }


    /**
     * Exceptions from dismissing are logged and not rethrown, so callers such as onDestroy can
     * continue.
     */
    public void dismissPromptDialog() {
        try {
            if (promptDialog != null && promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
    }

    @Override // android.app.Activity
    public final void attachBaseContext(Context context) {
        if ("com.transsion.aivoiceassistant".equals(context.getPackageName())) {
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            Locale defLocale = Locale.getDefault();
            Log.d("com.palm.id.log", "sysLocale = " + locale + ", defLocale = " + defLocale);
            if (locale != null && locale != defLocale) {
                Locale.setDefault(locale);
                Configuration configuration = context.getResources().getConfiguration();
                configuration.setLocale(locale);
                Context contextWithConfiguration = context.createConfigurationContext(configuration);
                super.attachBaseContext(new LocaleContextWrapper(contextWithConfiguration, configuration));
                return;
            }
        }
        super.attachBaseContext(context);
    }

    @Override // android.app.Activity
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A move of more than 50 px on either axis from
        // the down point hides the keyboard and clears focus.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw coordinates are used so the 50 px threshold is measured on screen, whichever
                // view received the event.
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(motionEvent.getRawX() - downX) > 50.0f || Math.abs(motionEvent.getRawY() - downY) > 50.0f)) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    IBinder windowToken = currentFocus.getWindowToken();
                    // The keyboard is hidden only while the view is still attached to a window,
                    // but focus is cleared either way.
                    if (windowToken != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 2);
                    }
                    currentFocus.clearFocus();
                }
            }
        } else if (isTouchOutsideEditText(getCurrentFocus(), motionEvent)) {
            // Reached on ACTION_UP when the focused view is an EditText and the lift point lies
            // outside its bounds, so taps inside the field keep editing.
            View currentFocus2 = getCurrentFocus();
            if (currentFocus2 != null) {
                IBinder windowToken2 = currentFocus2.getWindowToken();
                if (windowToken2 != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken2, 2);
                }
                currentFocus2.clearFocus();
            }
        }
        // The event is always passed on, so views still receive every touch after the keyboard
        // handling.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // True means dark theme is disabled, so the daylight theme is applied.
        boolean dayTime = getResources().getBoolean(R.bool.sdk_theme_disable_dark);
        // The theme must be set before super.onCreate so the window and later inflation use it.
        applyThemeAndOrientation(dayTime);
        // Holds only the API 35+ check; whether gesture navigation is actually on is tested
        // separately below.
        boolean isGestureNavigation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        try {
            if (isGestureNavigation) {
                OSScreenDensityAdapter.setCustomDensity(this);
            }
            // Failures in density or dynamic colour setup are swallowed, so startup continues with
            // the defaults.
            DynamicColorTool.adaptDyColor(this, Utils.getAppTheme(R.style.OSDefaultColorHIOS, R.style.OSDefaultColorXOS, R.style.OSDefaultColorITELOS), false, true);
        } catch (Throwable ignored) {
        }
        super.onCreate(savedInstanceState);

        // Initializes the shared core context only when no earlier component has done so, or when
        // its context was lost.
        if (!CoreUtil.isInit || CoreUtil.context == null) {
            CoreUtil.isInit = true;
            CoreUtil.context = getApplicationContext();
            DeviceInfo.getGAId();
            SharedPreferencesUtil.mContext = CoreUtil.getContext();
        }

        if (dayTime) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0);
            }
        }
        int version = Build.VERSION.SDK_INT;
        String packageName = getPackageName();
        String assistantPackage = "com.transsion.aivoiceassistant";

        // Mirrors attachBaseContext by setting the decor view's direction from the system locale,
        // for example right-to-left for Arabic.
        if (assistantPackage.equals(packageName)) {
            Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            Window window = getWindow();
            Log.d("com.palm.id.log", "sysLocale = " + systemLocale + ", window = " + window);
            if (systemLocale != null && window != null) {
                int layoutDirectionFromLocale = TextUtils.getLayoutDirectionFromLocale(systemLocale);
                Log.d("com.palm.id.log", "layoutDirection = " + layoutDirectionFromLocale);
                window.getDecorView().setLayoutDirection(layoutDirectionFromLocale);
            }
        }

        if (isGestureNavigation) {
            boolean isGestureNavigationEnabled = isGestureNavigationEnabled(this);
            if (isGestureNavigationEnabled) {
                Window win = getWindow();
                int colorBg = DeviceChecker.getColor(android.R.attr.colorBackground, Color.BLACK, win.getContext());
                // Draws content behind the system bars; InsetsPaddingListener then pads the
                // content back inside them.
                ViewModelScopeKt.setDecorFitsSystemWindows(win, false);
                Context context = win.getContext();
                int color;
                if (version < 27) {
                    color = ColorUtils.setAlphaComponent(DeviceChecker.getColor(android.R.attr.navigationBarColor, Color.BLACK, context), 128);
                } else {
                    color = Color.TRANSPARENT;
                }
                int color2 = Color.TRANSPARENT;
                win.setStatusBarColor(color2);
                win.setNavigationBarColor(color);
                // Status bar icons switch to the light-bar appearance when the window background
                // is light, because the bar itself is transparent.
                boolean lightBg = ColorLuminance.isLightColor(colorBg);
                boolean lightSb = ColorLuminance.isLightColor(color2) || lightBg;
                {
                    View decorView = win.getDecorView();
                    WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(win, decorView);
                    windowInsetsControllerCompat.setAppearanceLightStatusBars(lightSb);
                }
                boolean lightBg2 = ColorLuminance.isLightColor(colorBg);
                // Navigation bar icons follow the bar colour, or the window background when the
                // bar is transparent.
                boolean lightNb = ColorLuminance.isLightColor(color) || (color == Color.TRANSPARENT && lightBg2);
                {
                    View decorView = win.getDecorView();
                    WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(win, decorView);
                    windowInsetsControllerCompat.setAppearanceLightNavigationBars(lightNb);
                }
            }
            // Installed on every API 35+ device. With gesture navigation the listener keeps the
            // content's own bottom padding; otherwise it pads by the bottom bar inset.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new InsetsPaddingListener(this,isGestureNavigationEnabled));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before dropping the reference, so its window does not outlive the
        // activity.
        dismissPromptDialog();
        this.promptDialog = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Reapplied on every start, for example after the display density changed while the
            // activity was stopped. Failures are ignored.
            OSScreenDensityAdapter.setCustomDensity(this);
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise any visible prompt is dismissed, and
     * a new one that neither back nor an outside tap can cancel replaces it in promptDialog.
     */
    public void showPrompt(String message) {
        if (!isFinishing()) {
            Dialog dialog = this.promptDialog;
            if (dialog != null && dialog.isShowing()) {
                this.promptDialog.dismiss();
            }
            try {
                WeakReference weakReference = new WeakReference(this);
                if (weakReference.get() != null) {
                    PromptDialog.Builder builder = new PromptDialog.Builder((Context) weakReference.get());
                    builder.P.mCancelOutSide = false;
                    builder.P.mCancelable = false;
                    builder.setMessage(message);
                    this.promptDialog = builder.create();
                    this.promptDialog.show();
                }
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Compares the event's X/Y with the view's window location, treating the edges as outside. For
     * a view at left 100 with width 200, x = 100 and x = 300 are outside while 150 is inside. A
     * null view gives false.
     */
    public static boolean isEventInsideView(View view, MotionEvent motionEvent) {
        if (view == null) {
            return false;
        }
        int[] editViewLoc = {0, 0};
        view.getLocationInWindow(editViewLoc);
        int winViewLeft = editViewLoc[0];
        return motionEvent.getX() > ((float) winViewLeft) && motionEvent.getX() < ((float) (view.getWidth() + winViewLeft)) && motionEvent.getY() > ((float) editViewLoc[1]) && motionEvent.getY() < ((float) (editViewLoc[1] + view.getHeight()));
    }


    /**
     * Uses the same edge-exclusive bounds test as isEventInsideView, negated. A null or
     * non-EditText view gives false, so dispatchTouchEvent leaves focus alone.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            int[] editViewLoc = {0, 0};
            view.getLocationInWindow(editViewLoc);
            int winViewLeft = editViewLoc[0];
            return (motionEvent.getX() > ((float) winViewLeft) && motionEvent.getX() < ((float) (view.getWidth() + winViewLeft)) && motionEvent.getY() > ((float) editViewLoc[1]) && motionEvent.getY() < ((float) (editViewLoc[1] + view.getHeight()))) ? false : true;
        }
        return false;
    }

}
