/*
 * Shows the current month and the 23 before it as a calendar and returns the day the user taps to
 * the caller. onCreate labels the weekday header from the locale's short names. It then builds one
 * CalendarGroup per month: a year-month title plus CalendarBean cells, padded with blanks so day 1
 * falls under its weekday in a seven-column grid. The groups go to DayListAdapter under
 * GroupedGridLayoutManager, and the list scrolls to the end so the newest month shows. A valid
 * child tap sends the picked year, month and day back through setResult and closes the screen.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.day

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.BaseViewHolder
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedGridLayoutManager
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedRecyclerViewAdapter
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.OnChildClickListener
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarBean
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarGroup
import com.syretro.nebula.librarybase.base.activity.BaseActivity

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DayActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_activity_day)

        val tvSunday: TextView = findViewById(R.id.tv_sunday)
        val tvMonday: TextView = findViewById(R.id.tv_monday)
        val tvTuesday: TextView = findViewById(R.id.tv_tuesday)
        val tvWednesday: TextView = findViewById(R.id.tv_wednesday)
        val tvThursday: TextView = findViewById(R.id.tv_thursday)
        val tvFriday: TextView = findViewById(R.id.tv_friday)
        val tvSaturday: TextView = findViewById(R.id.tv_saturday)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val rvDate: RecyclerView = findViewById(R.id.rv_date)

        val shortWeekdays: MutableList<String> = ArrayList()
        val symbols = DateFormatSymbols()
        // shortWeekdays has an unused slot at index 0 and Sunday through Saturday at 1 to 7,
        // matching Calendar.SUNDAY to SATURDAY, so the labels are read from index 1.
        shortWeekdays.addAll(symbols.shortWeekdays)
        //拿到日期
        tvSunday.text = shortWeekdays[1]
        tvMonday.text = shortWeekdays[2]
        tvTuesday.text = shortWeekdays[3]
        tvWednesday.text = shortWeekdays[4]
        tvThursday.text = shortWeekdays[5]
        tvFriday.text = shortWeekdays[6]
        tvSaturday.text = shortWeekdays[7]

        // Leaving here skips setResult, so the caller gets the default cancelled result.
        toolbar.setNavigationOnClickListener {
            finish()
        }

        val mAdapter = DayListAdapter(this)
        mAdapter.groupList = ArrayList<CalendarGroup>()
        // Seven spans give one column per weekday, Sunday first, matching the header labels and
        // the blank cells added before each month's first day.
        val layoutManager = GroupedGridLayoutManager(7, mAdapter)
        rvDate.layoutManager = layoutManager
        rvDate.adapter = mAdapter

        mAdapter.mOnChildClickListener = object : OnChildClickListener {
            override fun onChildClick(
                adapter: GroupedRecyclerViewAdapter?,
                holder: BaseViewHolder?,
                groupPosition: Int,
                childPosition: Int
            ) {
                val item = (adapter as DayListAdapter).getChildItem(groupPosition, childPosition)
                // A tap on a future day or on a cell flagged not clickable is ignored, and the
                // screen stays open.
                if (item.isFuture || !item.isClickable) {
                    return
                }

                //处理完数据，把结果告诉设置页面
                val resultIntent = Intent()
                // The whole bean goes along as well; this putExtra overload needs CalendarBean to
                // be Serializable or Parcelable.
                resultIntent.putExtra("item", item)
                // The health pages read the picked day under these keys, its month counted from 1.
                resultIntent.putExtra("year_result", item.year)
                resultIntent.putExtra("month_result", item.month)
                resultIntent.putExtra("day_result", item.day)
                setResult(RESULT_OK, resultIntent)
                //输入完成返回上级页面
                finish()
            }
        }

        // region 计算日历数据、入参 年月日
        //本地化
        val format = SimpleDateFormat(
            getString(R.string.module_device_watch_format_year_month),
            Locale.getDefault()
        )

        // Each extra defaults to -1 when absent, which no real year or day equals, so no cell is
        // marked selected.
        val yearSelected = intent.getIntExtra("year_selected", -1)
        val monthSelected = intent.getIntExtra("month_selected", -1)
        val daySelected = intent.getIntExtra("day_selected", -1)
        LogUtil.i("yearSelected:$yearSelected monthSelected:$monthSelected daySelected:$daySelected")

        // One Calendar starts at today and steps back one month per pass for 24 passes, so the
        // groups cover the current month and the 23 before it.
        val calendar = Calendar.getInstance()
        val groupList: MutableList<CalendarGroup> = ArrayList()
        //向上取两年的日历数据
        for (i in 0 until 24) {
            // 年
            val year  = calendar.get(Calendar.YEAR)
            // 月
            val month = calendar[Calendar.MONTH]
            // 日的集合 0为月份月份每第一天中每天的占位
            val timeList: MutableList<CalendarBean> = ArrayList()
            // 分类
            val group = CalendarGroup()

            // 设置实体类结构
            // 设置为当前月的第一天
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            // 第一天中为周几 周日为第一位
            val week = calendar[Calendar.DAY_OF_WEEK]
            // 该月一共几天
            val total = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // 在每个月的第一个字条目不上会占位 - begin - 第一天中为周几 - 1 位
            for (j in 0 until week - 1) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7. For example, a month starting on
                // Wednesday (4) gets 3 blank cells, so day 1 sits in the fourth column.
                timeList.add(CalendarBean())
            }
            //设置日期本身
            for (j in 0 until total) {
                val bean = CalendarBean()
                // 判断是否需要要标记上次选择的日期
                bean.isSelected = yearSelected == year && monthSelected == month && daySelected == j + 1
                //设置是否为今日
                val current = Calendar.getInstance()
                // A fresh Calendar is read for each day to compare with today. The month here is
                // the zero-based Calendar value, before the +1 stored on the bean.
                bean.isToday = current[Calendar.YEAR] == year && current[Calendar.MONTH] == month && current[Calendar.DAY_OF_MONTH] == j + 1
                //设置是否为未来日期
                val current2 = Calendar.getInstance()
                // Worked case: on the 15th of the current month, days 16 onward meet the middle
                // clause and are future. Earlier months, whether in the same or a previous year,
                // fail every clause.
                bean.isFuture = current2[Calendar.YEAR] < year || current2[Calendar.YEAR] == year && current2[Calendar.MONTH] == month && current2[Calendar.DAY_OF_MONTH] < j + 1 || current2[Calendar.YEAR] <= year && current2[Calendar.MONTH] < month
                // 设置日
                bean.day = j + 1
                // 设置月
                bean.month = month + 1
                // 设置年
                bean.year = year
                //添加所有的天
                timeList.add(bean)
            }
            // 名称为年月
            group.title = format.format(calendar.time)
            // 日的集合 0为月份月份每第一天中每天的占位
            group.calendarBeanList = timeList
            // Inserting at index 0 reverses the backward walk, so groups run from oldest to newest
            // and the current month comes last.
            groupList.add(0, group)
            //月份自增加 -1
            calendar.add(Calendar.MONTH, -1)
        }

        //将月信息传入Adapter中
        mAdapter.groupList = groupList
        mAdapter.isDataChanged = true
        mAdapter.notifyDataSetChanged()
        //滚动到最近
        rvDate.post {
            // Posting delays the scroll until the RecyclerView has laid out the new data. The last
            // adapter position falls in the current month's group.
            rvDate.scrollToPosition(mAdapter.itemCount - 1)
        }
        // endregion
    }
}
