/*
 * Moves StepWeekViewModel one week back or forward when the pager selects an adjacent page. It
 * then refreshes the week summary and the flags that enable the earlier and later arrows.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application

import com.syretro.nebula.devices.modulewatch.utils.LogUtil

import java.util.Calendar

import kotlin.math.abs

/**
 * mCalendar must hold a day of the week on screen. The update call leaves it on that week's last
 * day, so the next seven-day shift lands in the neighbouring week. mLastPosition is stored only
 * after a one-page move, so a jump or a repeated page leaves it as it was.
 */
fun StepWeekViewModel.pageSelectedUpdate(
    position: Int,
    application: Application
) {
    val stepDistance = abs(mLastPosition - position)
    // only adjacent pages are handled
    if (stepDistance > 1) {
        LogUtil.i("data error,return")
        return
    } else if (mLastPosition > position) {
        // previous week
        mCalendar.add(Calendar.DAY_OF_MONTH, -7)
        update(application, mCalendar)

        mNextEnable.postValue(true)

        // no earlier week than the first recorded one
        if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR)
            && mCalendar.get(Calendar.WEEK_OF_YEAR) == mCalendarFirst.get(Calendar.WEEK_OF_YEAR)
        ) {
            mLastEnable.postValue(false)
        }
    } else if (mLastPosition == position) {
        return
    } else if (mLastPosition < position) {
        // next week
        mCalendar.add(Calendar.DAY_OF_MONTH, +7)
        update(application, mCalendar)

        mLastEnable.postValue(true)

        // no later week than the current one
        if (mCalendar.get(Calendar.YEAR) == mCurrentYear
            && mCalendar.get(Calendar.WEEK_OF_YEAR) == mCurrentWeek
        ) {
            mNextEnable.postValue(false)
        }
    }
    mLastPosition = position
}
