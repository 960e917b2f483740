/*
 * Open base of UI action callbacks whose default bodies only log the action's name, so subclasses
 * override just the actions they handle. @Keep stops code shrinking from removing or renaming
 * them.
 */
package com.syretro.nebula.librarybase.base

import android.view.View
import androidx.annotation.Keep
import com.syretro.nebula.librarybase.utils.LogUtil

@Keep
open class ClickProxy {

    open fun back() {
        LogUtil.i("back")
    }

    open fun back2Home() {
        LogUtil.i("back2Home")
    }

    /**
     * The clicked view is passed in but ignored by default.
     */
    open fun click(view: View) {
        LogUtil.i("click")
    }

    open fun headViewLeftClick() {
        LogUtil.i("headViewLeftClick")
    }

    open fun headViewRightClick() {
        LogUtil.i("headViewRightClick")
    }

    open fun nextStep() {
        LogUtil.i("nextStep")
    }

    open fun onAddBtnClick() {
        LogUtil.i("onAddBtnClick")
    }

    open fun onNavigationClick() {
        LogUtil.i("onNavigationClick")
    }

    open fun onSelectBtnClick(view: View) {
        LogUtil.i("onSelectBtnClick")
    }

    open fun openHardWare() {
        LogUtil.i("openHardWare")
    }

    open fun retry() {
        LogUtil.i("retry")
    }

}
