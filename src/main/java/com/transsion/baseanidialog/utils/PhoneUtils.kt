/*
 * Small device helpers: a locale-aware percent formatter, a check of the framework's
 * navigation-bar mode, and a setup routine that lets a compose view run outside an activity.
 * addToLifecycle gives the view its own lifecycle, view model store, saved-state registry and
 * recomposer. It tears them all down on the view's first detach from a window.
 */
package com.transsion.baseanidialog.utils

import android.content.Context
import android.icu.text.NumberFormat
import android.util.Log
import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.syretro.nebula.R
import com.transsion.baseanidialog.view.widget.CustomComposeView
import kotlinx.coroutines.launch
import mifi.logging.CoroutineScopeFactory
import java.util.Locale

object PhoneUtils {

    const val TAG = "PhoneUtils"


    /**
     * 格式化百分比，土耳其语和阿拉伯语将百分号移到前面
     *
     * @param percentage 百分比
     */
    @JvmStatic
    fun getFormatPercentage(percentage: Int): String {
        // On an exception the value held so far is returned, so a failure before assignment yields
        // the initial string.
        var percentage2: String? = ""
        try {
            // The argument is a whole percent, and dividing by 100 gives the fraction the
            // formatter expects, so 45 becomes 0.45.
            val percentageFloat = percentage / 100f
            val sb = StringBuilder(
                NumberFormat.getPercentInstance(
                    Locale.US,
                ).format(percentageFloat),
            )
            val localLanguage = Locale.getDefault().language
            Log.i("baseAniDialog", "getFormatPercentage = $sb localLanguage = $localLanguage")
            // In Turkish or Arabic the trailing character, the percent sign of the US format, is
            // moved to the front, so 45 becomes "45%" and then "%45".
            if (localLanguage == "tr" || localLanguage == "ar") {
                val charAt = sb[sb.lastIndex]
                sb.deleteCharAt(sb.lastIndex)
                sb.insert(0, charAt)
                Log.i("baseAniDialog", "getFormatPercentage new = $sb")
                percentage2 = sb.toString()

            } else {
                percentage2 = sb.toString()
            }
        } catch (e: Exception) {
            return percentage2!!
        }
        return percentage2!!
    }

    @JvmStatic
    fun isGestureNavigationEnabled(context: Context): Boolean {
        val resources = context.resources
        // The resource is looked up by name in the framework package at runtime, and an id of 0
        // means it is absent, in which case the method returns false.
        val id = resources.getIdentifier(
            "config_navBarInteractionMode", "integer",
            "android"
        )
        if (id != 0) {
            // Only the value 2 is treated as gesture navigation.
            return resources.getInteger(id) == 2
        } else {
            Log.e("baseAniDialog", "Failed to get system resource ID. Incompatible framework version?")
        }
        return false
    }


    @JvmStatic
    fun addToLifecycle(view: CustomComposeView) {
        val store = ViewModelStore()
        val lifeCycle = ComposeViewLifecycleOwner()
        val registry = LifecycleRegistry(lifeCycle)
        lifeCycle.mLifecycleRegistry = registry

        val controller = SavedStateRegistryController.create(lifeCycle)

        lifeCycle.mSavedStateRegistryController = controller

        val viewModelStoreOwner: ViewModelStoreOwner = object : ViewModelStoreOwner {
            override val viewModelStore: ViewModelStore
                get() = store
        }

        // Restore runs while the lifecycle is still in its initial state, before ON_CREATE, and
        // the lifecycle is never moved past CREATED here.
        controller.performRestore(null)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        // Compose finds these owners through the view tree, so they are set on the view itself.
        view.setViewTreeLifecycleOwner(lifeCycle)
        view.setViewTreeViewModelStoreOwner(viewModelStoreOwner)
        view.setViewTreeSavedStateRegistryOwner(lifeCycle)
        //支持compose 动画
        val uiDispatcher = AndroidUiDispatcher.Main
        val currentThread = AndroidUiDispatcher.CurrentThread
        val CoroutineScope =
            CoroutineScopeFactory.CoroutineScope(currentThread)
        val reComposer = Recomposer(currentThread)
        // Tagging the view with this Recomposer makes it the parent composition context for the
        // view's content, so recomposition and animation frames run on the current thread's
        // dispatcher.
        view.setTag(
            R.id.androidx_compose_ui_view_composition_context,
            reComposer
        )
        // This loop keeps running until it is cancelled in the detach listener.
        val recomposeJob = CoroutineScope.launch {
            reComposer.runRecomposeAndApplyChanges()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                // Teardown happens only once: the listener removes itself first, and a view
                // attached again later has no running recomposer or live lifecycle unless this
                // method is called again.
                v.removeOnAttachStateChangeListener(this)
                reComposer.cancel()
                recomposeJob.cancel()
                // Moving to DESTROYED and clearing the store release the observers and view models
                // tied to this private lifecycle.
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                store.clear()
            }
        })


    }







}
