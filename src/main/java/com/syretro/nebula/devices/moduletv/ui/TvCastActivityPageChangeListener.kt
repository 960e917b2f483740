/*
 * Handles pager events for two owners. Scroll callbacks only log, through the TV or the watch
 * LogUtil depending on classId, while a selection either stores the new tab index on the activity
 * or asks the pager to re-measure.
 */
package com.syretro.nebula.devices.moduletv.ui

import android.view.KeyEvent

import androidx.viewpager.widget.ViewPager

import com.syretro.nebula.devices.modulewatch.view.widget.AutoFitViewPager
import com.syretro.nebula.librarybase.utils.LogUtil

// classId 0 tracks the tab of a TvCastActivity; any other value re-lays out an AutoFitViewPager.
class TvCastActivityPageChangeListener(val target: KeyEvent.Callback, val classId: Int) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        when (classId) {
            0 -> {
                LogUtil.i("onPageScrollStateChanged")
            }
            else -> {
                com.syretro.nebula.devices.modulewatch.utils.LogUtil.i("onPageScrollStateChanged")
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (classId) {
            0 -> {
                LogUtil.i("onPageScrolled")
            }
            else -> {
                com.syretro.nebula.devices.modulewatch.utils.LogUtil.i("addOnPageChangeListener")
            }
        }
    }

    /**
     * The target is cast only here, so a target of the wrong type for its classId fails when a
     * page is first selected, not at construction.
     */
    override fun onPageSelected(index: Int) {
        when (classId) {
            0 -> {
                (target as TvCastActivity).mCurrTabIndex = index
            }
            else -> {
                (target as AutoFitViewPager).requestLayout()
            }
        }
    }

}
