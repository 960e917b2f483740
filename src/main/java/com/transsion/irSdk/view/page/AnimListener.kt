/*
 * Receives an AnimView's playback events and only logs them: failures go to the error log with
 * their type and message, while start, completion and destroy go to the info log.
 */
package com.transsion.irSdk.view.page

import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.transsion.irSdk.utils.LogUtil

internal class AnimListener : IAnimListener {

    override fun onFailed(errorType: Int, errorMsg: String?) {
        LogUtil.e("AnimView onFailed errorType:$errorType,errorMsg:$errorMsg")
    }

    /**
     * Returns true for every config without inspecting it, and frame renders below do nothing.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        return true
    }

    override fun onVideoRender(
        frameIndex: Int,
        config: AnimConfig?
    ) {
    }

    override fun onVideoComplete() {
        LogUtil.i("AnimView onVideoComplete ")
    }

    override fun onVideoDestroy() {
        LogUtil.i("AnimView onVideoDestroy")
    }

    override fun onVideoStart() {
        LogUtil.i("AnimView onVideoStart ")
    }
}
