/*
 * Builds a month picker as a grouped grid with one group per year and one cell per month. It
 * covers the 24 months up to and including the current one, plus the rest of the current year,
 * which is marked as future. onCreate first gives the adapter twelve localized month labels. It
 * then builds CalendarGroup lists of CalendarBean cells, each flagged as future, current, or
 * matching the month passed in through the intent. Groups are inserted at the front so the oldest
 * year comes first, and getStartIntent supplies the extras that onCreate reads.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.month

import android.icu.text.DateFormat
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.syretro.mine.ui.activity.NavigationClickListener
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedGridLayoutManager
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarBean
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarGroup
import com.syretro.nebula.devices.modulewatch.view.timeSelect.day.DayActivityChildClickListener
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MonthActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_activity_month)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val rvMonth = findViewById<RecyclerView>(R.id.rv_month)

        toolbar.setNavigationOnClickListener(
            NavigationClickListener(
                this,
                28
            )
        )

        val adapter = MonthListAdapter(this)
        // The adapter starts with an empty group list, which the filled list replaces at the end
        // of onCreate.
        adapter.groupList = ArrayList<CalendarGroup>()
        val list = mutableListOf<String>()
        val simpleDateFormat: DateFormat =
            SimpleDateFormat(
                getString(R.string.module_device_watch_format_month),
                Locale.getDefault()
            )
        val date = Date()
        //从1号开始设置月份，避免月末日期溢出到下个月
        date.date = 1
        // Only the month changes between passes; the year and day stay fixed, so the labels come
        // out in month order for indices 0 to 11.
        for (i in 0 until 12) {
            date.month = i
            val month = simpleDateFormat.format(date)
            list.add(month)
        }
        adapter.monthList = (list)
        rvMonth.adapter = (adapter)

        val gridLayoutManager = GroupedGridLayoutManager(4, adapter)
        rvMonth.layoutManager = gridLayoutManager
        adapter.mOnChildClickListener =
            DayActivityChildClickListener(
                this,
                1
            )

        // If the extras are missing, the year defaults to 0, which matches none of the generated
        // years, so no cell is marked selected.
        val yearSelectedByLastTab = intent.getIntExtra("year_selected", 0)
        val monthSelectedBylastTab = intent.getIntExtra("month_selected", 0)
        val calendar = Calendar.getInstance()
        val sdf: java.text.SimpleDateFormat =
            java.text.SimpleDateFormat(
                getString(R.string.module_device_watch_format_year),
                Locale.getDefault()
            )
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)

        val groupList = ArrayList<CalendarGroup>()
        //从当前时间度过去的两年月表
        for (year in 0 until 2) {
            // Pass 0 uses the current year and pass 1 the previous one, because calendar is moved
            // back one year at the end of each pass.
            val group = CalendarGroup()
            val calendarBeanList = ArrayList<CalendarBean>()
            group.title = sdf.format(calendar.time)
            val currentYearToSet = calendar.get(Calendar.YEAR)
            for (month in 0 until 12) {
                val monthCalendarBean = CalendarBean()
                monthCalendarBean.year = currentYearToSet
                monthCalendarBean.month = month
                // Only months after the current one in the current year count as future. With
                // current month index 5, indices 6 to 11 of this year are future and none of last
                // year's months are.
                monthCalendarBean.isFuture =
                    (currentYearToSet > currentYear) || (currentYearToSet == currentYear && month > currentMonth)
                calendarBeanList.add(monthCalendarBean)
                monthCalendarBean.isSelected =
                    currentYearToSet == yearSelectedByLastTab && month == monthSelectedBylastTab
                monthCalendarBean.isToday = currentYearToSet == currentYear && month == currentMonth
            }
            group.calendarBeanList = calendarBeanList
            //倒序填充
            groupList.add(0, group)
            // After the loop, calendar points two years back, and the tail group below takes its
            // year from it.
            calendar.add(Calendar.YEAR, -1)
        }

        //补齐最早一年中当前月份之后的月份
        if (currentMonth != 11) {
            // This group holds only months currentMonth+1 to 11 of the year two back, so the
            // non-future months total exactly 24. With current month 5 in year Y, the groups are
            // months 6 to 11 of Y-2, then all of Y-1 and all of Y. When the current month is 11,
            // the two full years already give 24 and no group is added.
            val group = CalendarGroup()
            val calendarBeanList = ArrayList<CalendarBean>()
            group.title = sdf.format(calendar.time)
            val currentYears = calendar.get(Calendar.YEAR)
            for (month in currentMonth + 1 until 12) {
                val monthCalendarBean = CalendarBean()
                monthCalendarBean.year = currentYears
                monthCalendarBean.month = month
                monthCalendarBean.isFuture = false
                calendarBeanList.add(monthCalendarBean)
                monthCalendarBean.isSelected =
                    currentYears == yearSelectedByLastTab && month == monthSelectedBylastTab
                monthCalendarBean.isToday = currentYears == currentYear && month == currentMonth
            }
            group.calendarBeanList = calendarBeanList
            // Prepended so it sits before the two full years.
            groupList.add(0, group)
        }

        adapter.groupList = groupList
        adapter.isDataChanged = true
        adapter.notifyDataSetChanged()
    }

    companion object {
        /** The request code the month pages match in onActivityResult. */
        const val REQUEST_CODE = 3

        /** Opens the month picker on the month of calendar (titleRes names the page it serves). */
        fun getStartIntent(context: android.content.Context, calendar: Calendar, titleRes: Int): android.content.Intent {
            // The keys and the 0-based Calendar.MONTH value match what onCreate reads back to mark
            // the selected cell.
            return android.content.Intent(context, MonthActivity::class.java)
                .putExtra("year_selected", calendar.get(Calendar.YEAR))
                .putExtra("month_selected", calendar.get(Calendar.MONTH))
                .putExtra("title", context.getString(titleRes))
        }
    }
}
