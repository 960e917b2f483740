/*
 * Hosts Compose content in a view built with an Application context, rendering whatever lambda
 * setContent stored in observable state. It forwards configuration changes to a single replaceable
 * listener. No composition is created on attach until setContent has run.
 */
package com.transsion.baseanidialog.view.widget

import android.app.Application
import android.content.res.Configuration
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

class CustomComposeView (context : Application ): AbstractComposeView(context,null,0){
    val TAG = "CustomComposeView"
    override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    private var mListener: ((Configuration) -> Unit)? = null

    @Composable
    override fun Content() {
        content.value?.invoke()
    }

    override fun getAccessibilityClassName(): CharSequence {
        return "com.transsion.baseanidialog.view.widget.CustomComposeView"
    }

    fun setConfigChangedListener(listener  : ((Configuration) -> Unit)) {
        mListener = listener
    }

    fun setContent(content : @Composable () -> Unit) {
        shouldCreateCompositionOnAttachedToWindow = true
        this.content.value = content
        // If the view is already attached, the attach callback has passed, so the composition is
        // built here; otherwise attaching builds it because the flag is now true.
        if (isAttachedToWindow) {
            createComposition()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        Log.i("baseAniDialog",TAG + "# onConfigurationChanged")
        // A null configuration is not passed on to the listener.
        newConfig?.let {
            mListener?.invoke(newConfig)
        }
    }

}
