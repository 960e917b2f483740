/*
 * Steps the month view by one when the pager settles on a new page. A lower position moves the
 * shared mCalendar back a month and a higher one moves it forward. Each move then recomputes the
 * month summary through update and sets the previous/next enable flags. Jumps of more than one
 * page are only logged.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import java.util.Calendar
import kotlin.math.abs

suspend fun RateMonthViewModel.onPageSelected(position: Int, application: Application) {
    when {
        // This return also skips the mLastPosition assignment, so the next comparison is still
        // made against the old page.
        abs(mLastPosition - position) > 1 -> {
            LogUtil.i("data error,return")
            return
        }
        mLastPosition > position -> {
            // update leaves mCalendar on the last day of its month. Subtracting a month from there
            // still lands in the previous month, and update resets the day to 1 anyway.
            mCalendar.add(Calendar.MONTH, -1)
            update(application, mCalendar)
            mNextEnable.postValue(true)
            // Arriving at the month of mCalendarFirst disables the previous button. The next
            // button is always re-enabled, because the month just left is later.
            if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR) &&
                mCalendar.get(Calendar.MONTH) == mCalendarFirst.get(Calendar.MONTH)
            ) {
                mLastEnable.postValue(false)
            }
        }
        mLastPosition < position -> {
            mCalendar.add(Calendar.MONTH, 1)
            update(application, mCalendar)
            mLastEnable.postValue(true)
            // Reaching the current year and month disables the next button, so no month past it
            // can be reached.
            if (mCalendar.get(Calendar.YEAR) == mCurrentYear &&
                mCalendar.get(Calendar.MONTH) == mCurrentMonth
            ) {
                mNextEnable.postValue(false)
            }
        }
    }
    // When the position is unchanged, no branch above matches and only this assignment runs.
    mLastPosition = position
}
