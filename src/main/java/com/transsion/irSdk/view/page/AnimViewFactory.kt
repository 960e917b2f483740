/*
 * Creates the AnimView for the page. The view fills the parent's width and wraps its content
 * height, scales with centred fit and has auto dismiss turned off. An AnimListener is attached to
 * log its playback events.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import android.view.ViewGroup

import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.util.ScaleType
import com.transsion.irSdk.utils.LogUtil

internal object AnimViewFactory : Function1<Context, AnimView> {
    override fun invoke(context: Context): AnimView {
        LogUtil.i("AndroidView factory")
        return AnimView(context).apply {
            // 模拟 LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapContent)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setScaleType(ScaleType.FIT_CENTER)
            setAutoDismiss(false)
            // AnimViewRelease clears this listener again.
            setAnimListener(AnimListener())
        }
    }
}
