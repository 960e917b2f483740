/*
 * Shows a paged, week-by-week chart for the device given by the "mac" argument, with all paging
 * state kept in RateWeekViewModel. onCreate reads the argument, onCreateView inflates the binding
 * and gets the view model, and onViewCreated fills the view model with formats, calendars and a
 * pager adapter before attaching that adapter to the ViewPager2. The view model's mCalendar is the
 * selected date: a date picker result rewrites it and reloads the data, and it is saved across
 * recreation. Changes to mCurrentPager move the pager.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateWeekBinding
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.view.adapter.RateLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.RateWeekViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Request code whose result carries the chosen year, month and day
private const val RESULT_CODE = 2

class RateWeekFragment : Fragment() {

    private var mac: String = ""
    /**
     * Holds the calendar restored from saved state; it stays null on first creation, so the view
     * model then starts from today.
     */
    private var calendar: Calendar? = null

    lateinit var mRateWeekViewModel: RateWeekViewModel
    private var binding: WatchFragmentRateWeekBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mac = it.getString("mac") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<WatchFragmentRateWeekBinding>(
            inflater,
            R.layout.watch_fragment_rate_week,
            container,
            false
        )
        binding?.lifecycleOwner = viewLifecycleOwner
        // The view model is created only when an activity is attached, and the lateinit property
        // must be set before the binding reads it below.
        activity?.application?.let {
            mRateWeekViewModel = ViewModelProvider(
                this, ViewModelProvider.AndroidViewModelFactory(it)
            ).get(RateWeekViewModel::class.java)
        }
        binding?.setMRateWeekViewModel(mRateWeekViewModel)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view, so the callback registered in onViewCreated is removed
        // here, before the binding is dropped.
        binding?.vpWeekRate?.unregisterOnPageChangeCallback(mRateWeekViewModel.mOnPageChangeCallback)
        mRateWeekViewModel.mCurrentPager.removeObservers(this)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the selected date so that onViewCreated can reopen the same week after recreation.
        outState.putSerializable("last_calendar", mRateWeekViewModel.mCalendar)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            calendar = savedInstanceState.getSerializable("last_calendar") as Calendar
        }
        binding?.tvWeek?.setOnClickListener(WeekClickListener(this, RESULT_CODE))
        // When mUpdateLastPosition is set, the pager jumps without animation and the position is
        // recorded as mLastPosition. The flag is cleared, so only that one emission is handled
        // this way; later emissions scroll smoothly.
        mRateWeekViewModel.mCurrentPager.observe(viewLifecycleOwner, Observer {
            LogUtil.i("mCurrentPager:${it}  mUpdateLastPosition:${mRateWeekViewModel.mUpdateLastPosition}")
            if (mRateWeekViewModel.mUpdateLastPosition) {
                mRateWeekViewModel.mUpdateLastPosition = false
                mRateWeekViewModel.mLastPosition = it!!
                binding?.vpWeekRate?.setCurrentItem(it, false)
            } else {
                binding?.vpWeekRate?.setCurrentItem(it!!, true)
            }
        })

        binding?.vpWeekRate?.registerOnPageChangeCallback(mRateWeekViewModel.mOnPageChangeCallback)
        activity?.applicationContext?.let { app ->
            mRateWeekViewModel.mac = mac
            mRateWeekViewModel.mDateFormat = SimpleDateFormat(
                app.getString(R.string.module_device_watch_format_month_day), Locale.getDefault()
            )
            mRateWeekViewModel.mYearFormat = SimpleDateFormat(
                app.getString(R.string.module_device_watch_format_year_month_day), Locale.getDefault()
            )
            mRateWeekViewModel.mNumFormat = app.getString(R.string.module_device_watch_num_format)
            mRateWeekViewModel.mCalendar = calendar ?: Calendar.getInstance()
            mRateWeekViewModel.mCalendar.firstDayOfWeek = Calendar.SUNDAY
            // These come from fresh calendars that use the locale's first day of week, not the
            // Sunday set on mCalendar.
            mRateWeekViewModel.mCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
            mRateWeekViewModel.mCurrentWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
            mRateWeekViewModel.colorRate = app.getColor(R.color.module_watch_rate_F46)
            // First page: the first Sunday of the month 23 months back
            mRateWeekViewModel.mCalendarFirst = Calendar.getInstance()
            mRateWeekViewModel.mCalendarFirst.firstDayOfWeek = Calendar.SUNDAY
            mRateWeekViewModel.mCalendarFirst.add(Calendar.MONTH, -23)
            mRateWeekViewModel.mCalendarFirst.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1)
            mRateWeekViewModel.mCalendarFirst.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            // One page per week from the first page up to today
            mRateWeekViewModel.mRateLoopPagerAdapter = RateLoopPagerAdapter(
                mRateWeekViewModel.viewModelScope,
                roundedDaysBetween(mRateWeekViewModel.mCalendarFirst, Calendar.getInstance()) / 7 + 1,
                5,
                7
            )
            // Each page's chart is set up through the view model's callback.
            mRateWeekViewModel.mRateLoopPagerAdapter.mOnInitBarChart = mRateWeekViewModel.mOnInitBarChart
            // Runs in the fragment's lifecycleScope, so it is cancelled with the fragment;
            // updateChartData runs only after update returns.
            lifecycleScope.launch {
                mRateWeekViewModel.update(app, mRateWeekViewModel.mCalendar)
                mRateWeekViewModel.updateChartData(app, mRateWeekViewModel.mCalendar)
            }
        }
        binding?.vpWeekRate?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding?.vpWeekRate?.adapter = mRateWeekViewModel.mRateLoopPagerAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            // Missing extras fall back to -1, and the date changes only if all three values are
            // present.
            if (requestCode == RESULT_CODE && Activity.RESULT_OK == resultCode) {
                val yearResult = data?.getIntExtra("year_result", -1) ?: -1
                val monthResult = data?.getIntExtra("month_result", -1) ?: -1
                val dayResult = data?.getIntExtra("day_result", -1) ?: -1
                if (yearResult != -1 && monthResult != -1 && dayResult != -1) {
                    // Mutates the shared calendar in place. Calendar.MONTH is zero-based, so
                    // month_result must be 0 for January. Because the calendar is lenient by
                    // default, day 31 with month 3 (April) normalizes to May 1.
                    mRateWeekViewModel.mCalendar.set(Calendar.YEAR, yearResult)
                    mRateWeekViewModel.mCalendar.set(Calendar.MONTH, monthResult)
                    mRateWeekViewModel.mCalendar.set(Calendar.DAY_OF_MONTH, dayResult)
                    activity?.applicationContext?.let { app ->
                        mRateWeekViewModel.update(app, mRateWeekViewModel.mCalendar)
                        mRateWeekViewModel.updateChartData(app, mRateWeekViewModel.mCalendar)
                    }
                }
            }
        }
    }
}
