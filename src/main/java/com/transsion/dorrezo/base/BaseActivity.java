/*
 * Base for the app's activities. onCreate sets light system bars and lays content behind the
 * navigation bar when gesture navigation is on. It then inflates the subclass layout, fixes
 * orientation, calls init and fills the action bar title, in that order. Subclasses supply the
 * layout, title and init; because init runs inside this onCreate, subclass code after
 * super.onCreate finds its views ready. Font scaling is cancelled in getResources, and orientation
 * is reapplied on configuration changes.
 */
package com.transsion.dorrezo.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.utils.LogUtil;
import com.transsion.widgetslib.util.OSScreenDensityAdapter;

import mifi.logging.DeviceUtils;

import org.jetbrains.annotations.NotNull;

public abstract class BaseActivity extends AppCompatActivity {
    @NotNull
    public final String tag = "BaseActivity";

    /**
     * 具体的子类，完成设置内容布局
     */
    public abstract int getLayoutId();

    /**
     * 获取ActionBar标题
     */
    public abstract String getToolbarTitle();

    /**
     * 具体的子类，完成初始化布局
     */
    public abstract void init();

    /**
     * 配置变化时重新应用屏幕方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyScreenOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsControllerCompat systemUiController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        systemUiController.setAppearanceLightStatusBars(true);
        systemUiController.setAppearanceLightNavigationBars(true);
        boolean isGestureNavigationEnabled = false;

        Resources resources = getResources();

        // Looks up the framework's navigation-mode integer by name; 0 means the resource is absent
        // on this system.
        int resourceId = resources.getIdentifier("config_navBarInteractionMode",

                "integer", "android");

        if (resourceId != 0) {
            int navigationMode = resources.getInteger(resourceId);
            // Mode 2 is treated as gesture navigation.
            isGestureNavigationEnabled = navigationMode == 2;
        } else {
            LogUtil.INSTANCE.e("Failed to get system resource ID. Incompatible framework version?");
        }
        LogUtil.INSTANCE.i("isGestureNavigationEnabled " + isGestureNavigationEnabled);
        int uiVisibility;
        // With gestures the navigation bar is transparent and content lays out under it too;
        // otherwise content lays out only under the status bar.
        if (isGestureNavigationEnabled) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiVisibility);

        // Order matters: the layout must exist before init finds views and before the action bar
        // views are looked up.
        setContentView(getLayoutId());
        applyScreenOrientation();
        init();
        setActionBarTitle(getToolbarTitle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Custom density is applied each time the activity starts.
        OSScreenDensityAdapter.setCustomDensity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void setActionBarTitle(String titleText) {

        // The back arrow and the title are optional; layouts without these ids skip them.
        ImageView back = (ImageView) findViewById(R.id.tsl_iv_actionbar_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(BaseActivity.this, v);
                }
            });
        }

        TextView title = (TextView) findViewById(R.id.tsl_tv_actionbar_text);
        if (title != null) {
            title.setText(titleText);
        }
    }

    /**
     * 根据设备类型动态设置页面方向（平板自动旋转，手机强制竖屏）
     */
    public final void applyScreenOrientation() {
        if (!DeviceUtils.isTablet(this)) {
            //如果不是平板则强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //如果是平板则强制随着设备变化方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public static final void onBackClick(BaseActivity this$0, View it) {
        // Goes through navigateToMain so subclasses can override where the back arrow leads.
        this$0.navigateToMain();
    }

    /**
     * The action bar's back arrow; leaves the page unless a subclass goes elsewhere.
     */
    public void navigateToMain() {
        finish();
    }

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    @Override
    @NotNull
    public Resources getResources() {
        // 获取默认的 Resources 对象
        Resources newResources = super.getResources();
        // 检查 newResources 是否为空
        if (newResources != null) {
            // 获取当前的配置信息
            Configuration newConfig = newResources.getConfiguration();
            // 获取当前的显示指标
            DisplayMetrics newMetrics = newResources.getDisplayMetrics();
            // 获取当前的 font Size
            float newFontScale = newConfig.fontScale;
            // A font scale other than 1.0 is reset. For a user scale of 1.3, resources are rebuilt
            // from a configuration with scale 1.0 and scaledDensity is set equal to density, so
            // text sizes ignore the system font setting.
            if (newFontScale != 1.0f) {
                // 已修改, 重新获取一次
                newConfig.fontScale = 1.0f;
                Context context = createConfigurationContext(newConfig);
                newResources = context.getResources();
                newMetrics.scaledDensity = newMetrics.density * newConfig.fontScale;
            }
        }
        // 返回 newResources
        return newResources;
    }
}
