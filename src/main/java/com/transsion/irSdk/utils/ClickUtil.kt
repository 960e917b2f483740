/*
 * Debounces repeated clicks through shared companion state and, as an ISingleMatchResult listener,
 * copies match outcomes into IRUtil fields before cancelling IRUtil.mMatchJob. isFastClick
 * compares the given tag with the last tag seen: the same tag within the interval counts as fast,
 * while a new tag restarts the timer. The tag and the time live in the companion, so every caller
 * shares one timer.
 */
package com.transsion.irSdk.utils

import com.hzy.tvmao.interf.ISingleMatchResult
import com.kookong.app.data.RcTestRemoteKeyV3

/**
 *@description:  ClickUtil
 */
class ClickUtil : ISingleMatchResult {
    companion object {
        @JvmField
        var CLICK_TIME = 1000
        @JvmField
        var mClickTag: String? = null
        @JvmField
        var lastClickTime: Long = 0

        /** Same check with the default interval of 1000 ms. */
        @JvmStatic
        fun isFastClick(clickTag: String? = null): Boolean = isFastClick(1000, clickTag)

        @JvmStatic
        fun isFastClick(time: Int, clickTag: String? = null): Boolean {

            LogUtil.i("isFastClick ${mClickTag == clickTag}")

            // Two null tags also match here. For example, with time 1000 and a click 400 ms after
            // lastClickTime, the check returns true and leaves lastClickTime alone, so the window
            // runs from the last accepted click.
            if (mClickTag == clickTag) {
                CLICK_TIME = time
                val currentTimeMillis = System.currentTimeMillis()
                LogUtil.i("isFastClick CLICK_TIME : $CLICK_TIME , time: $currentTimeMillis , lastClickTime: $lastClickTime , diff:${currentTimeMillis - lastClickTime}")
                if (currentTimeMillis - lastClickTime < CLICK_TIME) {
                    return true
                }
                lastClickTime = currentTimeMillis
                return false
            } else {
                // A different tag is never treated as fast; it becomes the tracked tag and opens a
                // new window.
                mClickTag = clickTag
                lastClickTime = System.currentTimeMillis()
                return false
            }
        }
    }

    /**
     * Each callback stores its outcome in IRUtil and then cancels mMatchJob; this error path
     * stores nothing.
     */
    override fun onError() {
        LogUtil.i("mISingleMatchResult onError")
        IRUtil.mMatchJob?.cancel()
    }

    override fun onMatchedIR(mRemoteId: String?) {
        LogUtil.i("mISingleMatchResult onMatchedIR:$mRemoteId")
        IRUtil.mRemoteId = mRemoteId
        IRUtil.mMatchJob?.cancel()
    }

    override fun onNextGroupKey(mTestKeyList: MutableList<RcTestRemoteKeyV3>?) {
        LogUtil.i("mISingleMatchResult onNextGroupKey:$mTestKeyList")
        IRUtil.mTestKeyList = mTestKeyList
        IRUtil.mMatchJob?.cancel()
    }

    override fun onNotMatchIR() {
        LogUtil.i("mISingleMatchResult onNotMatchIR")
        IRUtil.mNotMatchIR = true
        IRUtil.mMatchJob?.cancel()
    }
}
