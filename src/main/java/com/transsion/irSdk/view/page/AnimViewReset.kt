/*
 * Reset callback for the AnimView that only writes a log line and leaves the view unchanged.
 */
package com.transsion.irSdk.view.page

import com.tencent.qgame.animplayer.AnimView
import com.transsion.irSdk.utils.LogUtil

internal object AnimViewReset : Function1<AnimView, Unit> {
    override fun invoke(
        animView: AnimView
    ) {
        LogUtil.i("AnimView onReset")
    }
}
