package com.syretro.nebula.devices.modulewatch.view.fragment

import android.content.Intent
import android.view.View
import com.syretro.nebula.devices.modulewatch.view.timeSelect.week.WeekActivity
import java.util.Calendar

/**
 * Opens the week picker on the week the rate page shows; the picked date comes back to the
 * fragment's onActivityResult under requestCode.
 */
class WeekClickListener(private val fragment: RateWeekFragment, private val requestCode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val calendar = fragment.mRateWeekViewModel.mCalendar
        val intent = Intent(view.context, WeekActivity::class.java)
            .putExtra("year_selected", calendar[Calendar.YEAR])
            .putExtra("month_selected", calendar[Calendar.MONTH])
            .putExtra("day_selected", calendar[Calendar.DAY_OF_MONTH])
        fragment.startActivityForResult(intent, requestCode)
    }
}
