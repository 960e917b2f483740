/*
 * Debounces clicks with one shared timestamp and remembered tag: a call with the same tag reports
 * a fast click when within the window of the last accepted click, while a new tag always passes
 * and is remembered.
 */
package com.syretro.nebula.librarybase.utils

object ClickUtil {

    private var lastClickTime: Long = 0
    private var CLICK_TIME = 800
    private var mClickTag: String? = null

    fun isFastClick(timeTime: Int = CLICK_TIME, tag: String? = null): Boolean {
        LogUtil.d("isFastClick ${(mClickTag == tag)}")
        if (mClickTag == tag) {

            // The window passed in becomes the default for later calls; with 800 ms, clicks at 0,
            // 500 and 900 ms give false, true, false.
            CLICK_TIME = timeTime
            var flag = true
            val currentClickTime = System.currentTimeMillis()
            LogUtil.d("isFastClick CLICK_TIME : $CLICK_TIME , time: $currentClickTime , lastClickTime: $lastClickTime , diff:${(currentClickTime - lastClickTime)}")
            if ((currentClickTime - lastClickTime) < CLICK_TIME) {
                flag = true
            } else {
                flag = false
                lastClickTime = currentClickTime
            }
            return flag
        }
        mClickTag = tag
        lastClickTime = System.currentTimeMillis()
        return false
    }
}
