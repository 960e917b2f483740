/*
 * Builds a week picker covering the current month and the 23 months before it, with one group per
 * month titled by year and month. Each group lists the weeks whose Sunday falls in that month. For
 * each month, onCreate walks Sunday-to-Saturday ranges starting from the month's first Sunday.
 * Each range becomes a CalendarBean with start and end labels and flags for future, the current
 * week, and the week chosen through the intent extras. Groups are prepended so the oldest month
 * comes first, and once the adapter is refreshed the list scrolls to the end, where the current
 * month sits.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.week

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.syretro.mine.ui.activity.NavigationClickListener
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedGridLayoutManager
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarBean
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarDateRange
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarGroup
import com.syretro.nebula.devices.modulewatch.view.timeSelect.day.DayActivityChildClickListener
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class WeekActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_activity_week)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val rvWeek = findViewById<RecyclerView>(R.id.rv_week)

        toolbar.setNavigationOnClickListener(
            NavigationClickListener(
                this,
                29
            )
        )

        val adapter = WeekListAdapter(this)

        rvWeek.adapter = (adapter)

        val gridLayoutManager = GroupedGridLayoutManager(4, adapter)
        rvWeek.layoutManager = gridLayoutManager
        adapter.mOnChildClickListener =
            DayActivityChildClickListener(
                this,
                2
            )

        val yearSelectedByLastTab = intent.getIntExtra("year_selected", -1)
        val monthSelectedBylastTab = intent.getIntExtra("month_selected", -1)
        val daySelectedBylastTab = intent.getIntExtra("day_selected", -1)
        val startCalendar = Calendar.getInstance()
        // All three extras must be present. Otherwise startCalendar keeps the current date and
        // time with no shift.
        if (yearSelectedByLastTab != -1 && monthSelectedBylastTab != -1 && daySelectedBylastTab != -1) {
            // The fields are set one at a time and then shifted. Calendar.SUNDAY is 1 and
            // DAY_OF_WEEK runs from 1 to 7, so the offset is 0 to -6 days. A Wednesday (4) moves
            // back 3 days to its Sunday, matching the week starts generated below.
            startCalendar[Calendar.YEAR] = yearSelectedByLastTab
            startCalendar[Calendar.MONTH] = monthSelectedBylastTab
            startCalendar[Calendar.DAY_OF_MONTH] = daySelectedBylastTab
            //移到所选日期所在周的第一天
            startCalendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - startCalendar[Calendar.DAY_OF_WEEK])
        }

        val sdfYearMonth: DateFormat =
            SimpleDateFormat(
                getString(R.string.module_device_watch_format_year_month),
                Locale.getDefault()
            )

        val sdfDayMonth: DateFormat =
            SimpleDateFormat(
                getString(R.string.module_device_watch_format_month_dot_day),
                Locale.getDefault()
            )

        val groupList = ArrayList<CalendarGroup>()

        // currentCalendar supplies today's fields and is also the month cursor moved back on each
        // pass, so those fields are read before the loop.
        val currentCalendar = Calendar.getInstance()
        val currentYear = currentCalendar.get(Calendar.YEAR)
        val currentMonth = currentCalendar.get(Calendar.MONTH)
        val currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
        //本周的第一天
        val mToday = Calendar.getInstance()
        // This applies the same Sunday shift, so isToday compares against the start of the week
        // that contains today.
        mToday.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - mToday[Calendar.DAY_OF_WEEK])

        //从当前月份往前24个月的周表
        for (i in 0 until 24) {
            val group = CalendarGroup()
            group.title = sdfYearMonth.format(currentCalendar.time)

            val calendarBeanList = ArrayList<CalendarBean>()
            val yearFromCalenadar = currentCalendar.get(Calendar.YEAR)
            val monthFromCalendar = currentCalendar.get(Calendar.MONTH)

            //当月每一周的起止日期，从当月第一个星期日开始
            val dateRangeList = ArrayList<CalendarDateRange>()
            // A fresh instance is redirected to the first Sunday of the cursor's month.
            // DAY_OF_WEEK_IN_MONTH and DAY_OF_WEEK are set last, so they win over the day of month
            // when the fields are resolved.
            val monthCalendar = Calendar.getInstance()
            monthCalendar.set(Calendar.YEAR, yearFromCalenadar)
            monthCalendar.set(Calendar.MONTH, monthFromCalendar)
            monthCalendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1)
            monthCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            // The number of weeks in the month under the default locale's week rules caps how many
            // ranges are built.
            val lastWeekCount = monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH)
            var weekStartDate = monthCalendar.time
            var weekIndex = 0
            // Only the start Sunday is checked against the month, so the last range may end in the
            // next month. For a 30-day month whose first Sunday is the 3rd, ranges start on the
            // 3rd, 10th, 17th and 24th. The next start falls in the following month and ends the
            // loop.
            while (weekIndex < lastWeekCount && monthCalendar.get(Calendar.MONTH) == monthFromCalendar) {
                // Adding 6 days reaches the Saturday that ends the range, and adding 1 more
                // reaches the next Sunday.
                monthCalendar.add(Calendar.DAY_OF_YEAR, 6)
                dateRangeList.add(CalendarDateRange(weekStartDate, monthCalendar.time))
                monthCalendar.add(Calendar.DAY_OF_YEAR, 1)
                weekStartDate = monthCalendar.time
                weekIndex++
            }

            if (dateRangeList.size > 0) {
                for (dateRange in dateRangeList) {
                    val calendarBean = CalendarBean()
                    // Year and month are the group's month even when the range ends in the next
                    // month, and day is the start Sunday's day of month.
                    calendarBean.year = currentCalendar[Calendar.YEAR]
                    calendarBean.month = currentCalendar[Calendar.MONTH]
                    val beanC = Calendar.getInstance()
                    beanC.time = dateRange.startDate
                    calendarBean.day = beanC[Calendar.DAY_OF_MONTH]
                    calendarBean.startDate = sdfDayMonth.format(beanC.time)
                    // A week is future only when its Sunday falls after today's date. With today
                    // on the 12th, the week starting the 9th is not future, and the week starting
                    // the 16th is.
                    calendarBean.isFuture = when {
                        beanC[Calendar.YEAR] < currentYear -> {
                            false
                        }

                        (beanC[Calendar.YEAR] == currentYear && beanC[Calendar.MONTH] < currentMonth) -> {
                            false
                        }

                        (beanC[Calendar.YEAR] == currentYear && beanC[Calendar.MONTH] == currentMonth
                                && beanC[Calendar.DAY_OF_MONTH] <= currentDay) -> {
                            false
                        }

                        else -> {
                            true
                        }
                    }
                    // This is true only for the range starting on the Sunday of the current week.
                    calendarBean.isToday = (beanC[Calendar.YEAR] == mToday[Calendar.YEAR] &&
                            beanC[Calendar.MONTH] == mToday[Calendar.MONTH] &&
                            beanC[Calendar.DAY_OF_MONTH] == mToday[Calendar.DAY_OF_MONTH])
                    //根据当前选择的时间高亮显示
                    calendarBean.isSelected = (beanC[Calendar.YEAR] == startCalendar[Calendar.YEAR] &&
                            beanC[Calendar.MONTH] == startCalendar[Calendar.MONTH] &&
                            beanC[Calendar.DAY_OF_MONTH] == startCalendar[Calendar.DAY_OF_MONTH])

                    // beanC is reused for the end label once every check on the start date is
                    // done.
                    beanC.time = dateRange.endDate
                    calendarBean.endDate = sdfDayMonth.format(
                        beanC.time
                    )
                    calendarBeanList.add(calendarBean)
                }
            }

            group.calendarBeanList = calendarBeanList
            //倒序填充
            groupList.add(0, group)
            // add(MONTH, -1) may clamp the day of month, for example from the 31st. Only the
            // cursor's year and month are read, so this has no effect.
            currentCalendar.add(Calendar.MONTH, -1)

        }
        adapter.groupList = groupList
        adapter.isDataChanged = true
        adapter.notifyDataSetChanged()

        //滚动到最新的月份
        rvWeek.post {
            // Posted so the scroll runs after the RecyclerView has laid out the new data. The last
            // position is the current month because groups were prepended.
            rvWeek.scrollToPosition(adapter.itemCount - 1)
        }
    }

}
