/*
 * Puts a full-screen Compose view straight into the WindowManager, so the view needs a hand-made
 * lifecycle and saved-state owner. launch drives that owner to RESUMED, and close or a failed add
 * drives it to DESTROYED. mView and mOwner are the only state that launch and close share, and
 * they are set only after addView succeeds. FloatDialog draws the same content for this window and
 * for LaunchDialogActivity, choosing the large or mini layout by the config's type.
 */
package com.transsion.baseanidialog.view.launch

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.transsion.baseanidialog.entity.AnimationState
import com.transsion.baseanidialog.entity.BaseChuckEntity
import com.transsion.baseanidialog.entity.BaseConfigEntity
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.LargePageState
import com.transsion.baseanidialog.entity.MiniConfigEntity
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.utils.ComposeViewLifecycleOwner
import com.transsion.baseanidialog.view.page.LargeDialogPageContent
import com.transsion.baseanidialog.view.page.initLargeDialogPage
import com.transsion.baseanidialog.view.theme.ColorsKt.mLightColors
import com.transsion.baseanidialog.view.widget.CustomComposeView

/**
 * Shows the pop-up dialog of a config over other apps (the app asks for the overlay permission
 * before it turns the pop-up on) and takes it away again. One window at a time: a new launch
 * replaces the window that is up.
 */
object LaunchFloatWindow {
    private const val TAG = "LaunchFloatWindow"
    /**
     * Non-null only while a window added by launch is attached.
     */
    private var mView: CustomComposeView? = null
    private var mOwner: ComposeViewLifecycleOwner? = null

    @JvmStatic
    fun launch(context: Context, configEntity: BaseConfigEntity) {
        // Closing first removes the old view and destroys its owner before the new window is
        // built.
        close()
        // Throws ClassCastException if applicationContext is not an Application.
        val app = context.applicationContext as Application
        val owner = ComposeViewLifecycleOwner().apply {
            mLifecycleRegistry = LifecycleRegistry(this)
            mSavedStateRegistryController = SavedStateRegistryController.create(this)
            // Restores with no saved bundle while the lifecycle is still INITIALIZED, because the
            // registry refuses a restore once its owner has started.
            mSavedStateRegistryController.performRestore(null)
            mLifecycleRegistry.currentState = Lifecycle.State.RESUMED
        }
        val view = CustomComposeView(app).apply {
            // Compose content looks this owner up on the view tree when the view attaches, and an
            // overlay has no activity to supply one.
            setViewTreeLifecycleOwner(owner)
            setViewTreeSavedStateRegistryOwner(owner)
            setContent { FloatDialog(app, configEntity) }
        }
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // the deprecated TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // A translucent window covering the whole screen and pinned to the bottom;
        // FLAG_LAYOUT_IN_SCREEN places it over the full screen area.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.BOTTOM }
        // The fields are set only after addView returns, so close never tries to remove a view
        // that was never added.
        try {
            (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
            mView = view
            mOwner = owner
        } catch (e: Exception) {
            // Without the overlay permission the window is refused; nothing is shown.
            Log.e("baseAniDialog", "$TAG# launch failed: $e")
            owner.mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
    }

    @JvmStatic
    fun close() {
        // Returns at once when nothing is shown, so repeated calls do nothing, and so does the
        // call at the start of launch.
        val view = mView ?: return
        mView = null
        // mView is already null, and the finally block destroys and drops the owner even when
        // removeView throws; the exception still reaches the caller.
        try {
            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        } finally {
            mOwner?.mLifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
            mOwner = null
        }
    }

    @Composable
    internal fun FloatDialog(context: Context, configEntity: BaseConfigEntity) {
        // Reading the current configuration makes a rotation recompose with the new direction; any
        // orientation other than landscape counts as vertical.
        val direction = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenDirection.DIRECTION_HORIZONTAL
        } else {
            ScreenDirection.DIRECTION_VERTICAL
        }
        val screenType = ScreenType.TYPE_COMPACT
        when (configEntity) {
            is LargeConfigEntity -> {
                val pageState = remember { mutableStateOf(LargePageState()) }
                val state = remember { mutableStateOf<BaseState>(configEntity.initEntity.initState) }
                val animationState = remember { mutableStateOf(AnimationState.EMPTY) }
                val darkTheme = isSystemInDarkTheme()
                // Keyed only on configEntity, so a later theme change does not rerun the page
                // setup.
                LaunchedEffect(configEntity) {
                    initLargeDialogPage(configEntity, darkTheme, pageState, state, animationState)
                }
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom) {
                    // getResource is called again on each recomposition with the current state
                    // value, so the resources follow state changes.
                    LargeDialogPageContent(
                        direction,
                        screenType,
                        configEntity.callback.getResource(context, state.value, direction, screenType, darkTheme),
                        configEntity,
                        animationState,
                        context,
                        pageState,
                        state,
                    )
                }
            }
            is MiniConfigEntity -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                    // Nothing is drawn without a layoutEntity or batteryChuck; the chunk always
                    // gets the light primary text colour, whatever the system theme.
                    configEntity.layoutEntity?.batteryChuck?.invoke(
                        this,
                        BaseChuckEntity(direction, screenType, mLightColors.textPrimary, true),
                    )
                }
            }
        }
    }
}
