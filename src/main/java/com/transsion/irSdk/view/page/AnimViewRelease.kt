/*
 * Logs the release and detaches the listener AnimViewFactory attached, so that listener gets no
 * further playback events.
 */
package com.transsion.irSdk.view.page

import com.tencent.qgame.animplayer.AnimView
import com.transsion.irSdk.utils.LogUtil

internal object AnimViewRelease : Function1<AnimView, Unit> {
    override fun invoke(animView: AnimView) {
        LogUtil.i("AnimView onRelease")
        animView.setAnimListener(null)
    }
}
