package com.syretro.nebula.devices.modulewatch.view.timeSelect.day

import android.app.Activity
import android.content.Intent
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.BaseViewHolder
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedRecyclerViewAdapter
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.OnChildClickListener
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarBean
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarGroup
import com.syretro.nebula.devices.modulewatch.view.timeSelect.month.MonthListAdapter
import com.syretro.nebula.devices.modulewatch.view.timeSelect.week.WeekListAdapter

/**
 * Child click of the month (`$id` 1) and week (`$id` 2) pickers: a tapped month or week that is
 * not in the future is handed back to the caller (the "item" extra and its year, month and day)
 * with RESULT_OK, and the picker closes.
 */
class DayActivityChildClickListener(val activity: Activity, val `$id`: Int) : OnChildClickListener {

    override fun onChildClick(
        adapter: GroupedRecyclerViewAdapter?,
        holder: BaseViewHolder?,
        groupPosition: Int,
        childPosition: Int
    ) {
        val groupList: List<*> = when (`$id`) {
            1 -> (adapter as MonthListAdapter).groupList
            2 -> (adapter as WeekListAdapter).groupList
            else -> return
        } ?: return
        val group = groupList.getOrNull(groupPosition) as? CalendarGroup ?: return
        val item: CalendarBean = group.calendarBeanList?.getOrNull(childPosition) ?: return
        // Future months and weeks ignore the tap and the picker stays open.
        if (item.isFuture) {
            return
        }
        val resultIntent = Intent()
        resultIntent.putExtra("item", item)
        // The health pages read the pick under these keys, its month counted from 0 (no day for a month).
        resultIntent.putExtra("year_result", item.year)
        resultIntent.putExtra("month_result", item.month)
        resultIntent.putExtra("day_result", item.day)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}
