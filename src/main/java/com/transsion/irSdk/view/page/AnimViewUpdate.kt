/*
 * Starts looping playback of an asset animation on the AnimView. The view's tag records which
 * asset path is already playing, so a repeated update with the same path does not restart it.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import android.util.Log

import com.tencent.qgame.animplayer.AnimView
import com.transsion.irSdk.utils.GlobalLogUtil
import com.transsion.irSdk.utils.LogUtil

internal class AnimViewUpdate(
    private val assetsPath: String,
    private val context: Context
) : Function1<AnimView, Unit> {
    override fun invoke(animView: AnimView) {
        val updateMessage =
            "AnimView update animView height:${animView.layoutParams.height},width:${animView.layoutParams.width}"
        // Both messages here are logged only when GlobalLogUtil.mOpenLog is true.
        if (GlobalLogUtil.mOpenLog) {
            Log.d(LogUtil.TAG, updateMessage)
        }
        // The path matches the tag, so return before startPlayLoop runs again.
        if (animView.tag == assetsPath) {
            val returnMessage = "return animView tag:${animView.tag}"
            if (GlobalLogUtil.mOpenLog) {
                Log.w(LogUtil.TAG, returnMessage)
            }
            return
        }
        animView.tag = assetsPath
        animView.startPlayLoop(context.assets, assetsPath, true)
    }
}
