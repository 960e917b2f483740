/*
 * Handles one pager selection for the weekly sleep view: it compares the new position with the
 * last handled one, shifts mCalendar back or forward one week, recomputes the summary through
 * update, posts the previous/next flags and stores the position.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import java.util.Calendar
import kotlin.math.abs

internal fun sleepWeekViewModelPageSelected(m:SleepWeekViewModel,position: Int, application: Application) {

    //防止跳页，只在切换页的进行下一个数据的更新
    if (abs(m.mLastPosition - position) > 1) {
        LogUtil.i("data error,return")// 只处理极差为1的数据
        return
    }
    if (m.mLastPosition > position) { // 向右滑动 数据向前位移
        m.mCalendar.add(
            Calendar.DAY_OF_MONTH,
            -7
        )
        m.update(application, m.mCalendar)
        m.mNextEnable.postValue(true)
        // update left mCalendar on Saturday of the shown week, so this checks that week against
        // the first one.
        if (m.mCalendar.get(Calendar.YEAR) == m.mCalendarFirst.get(Calendar.YEAR) &&
            m.mCalendar.get(Calendar.WEEK_OF_YEAR) == m.mCalendarFirst.get(Calendar.WEEK_OF_YEAR)
        ) { //第一个
            m.mLastEnable.postValue(false)
        }
    } else if (m.mLastPosition < position) { //向左滑动 数据向后位移

        //每次只滑动一周
        m.mCalendar.add(
            Calendar.DAY_OF_MONTH,
            7
        )
        m.update(application, m.mCalendar)
        m.mLastEnable.postValue(true)
        if (m.mCalendar.get(Calendar.YEAR) == m.mCurrentYear &&
            m.mCalendar.get(Calendar.WEEK_OF_YEAR) == m.mCurrentWeek
        ) { //最后一个
            m.mNextEnable.postValue(false)
        }
    } //保存上一个位置
    m.mLastPosition = position
}
