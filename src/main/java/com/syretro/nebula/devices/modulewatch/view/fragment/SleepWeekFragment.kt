/*
 * Shows sleep data week by week in a horizontal ViewPager2 for the device given by the "mac"
 * argument, with the state held in SleepWeekViewModel. onCreateView gets the view model and binds
 * it to the layout. onViewCreated then fills in its formats, calendars, page count and adapter and
 * starts the first load. A tap on the week label opens a date picker through a deep link, and its
 * result moves the view model's calendar and reloads. The view model's mCurrentPager drives the
 * pager's position, and the pager reports page changes back through the view model's callback.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepWeekBinding
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.view.adapter.SleepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepWeekViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SleepWeekFragment : Fragment() {
    /**
     * Comes from the fragment arguments in onCreate and is copied to the view model in
     * onViewCreated.
     */
    private var mac: String = ""
    /**
     * Holds the calendar restored from saved state; onViewCreated reads it once to choose the view
     * model's starting date.
     */
    var calendar: Calendar? = null

    private var binding: WatchFragmentSleepWeekBinding? = null
    private lateinit var mSleepWeekViewModel: SleepWeekViewModel


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        lifecycleScope.launch {
            // Only results for request code 2, the code used by the week label's click handler,
            // are handled here.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                val year = data?.getIntExtra("year_result", -1) ?: -1
                val month = data?.getIntExtra("month_result", -1) ?: -1
                val day = data?.getIntExtra("day_result", -1) ?: -1
                // Each missing extra falls back to -1, so the date changes only when year, month
                // and day are all present. The month value goes into Calendar.MONTH unchanged.
                if (year != -1 && month != -1 && day != -1) {
                    mSleepWeekViewModel.mCalendar.set(Calendar.YEAR, year)
                    mSleepWeekViewModel.mCalendar.set(Calendar.MONTH, month)
                    mSleepWeekViewModel.mCalendar.set(Calendar.DAY_OF_MONTH, day)
                    // Both loads need a context, so nothing reloads when the fragment has no
                    // activity.
                    this@SleepWeekFragment.activity?.applicationContext?.let { context ->
                        mSleepWeekViewModel.update(context, mSleepWeekViewModel.mCalendar)
                        mSleepWeekViewModel.updateChartData(context, mSleepWeekViewModel.mCalendar)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing or null "mac" argument leaves the field as an empty string.
            mac = it.getString("mac") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.watch_fragment_sleep_week, container, false)
        binding?.lifecycleOwner = viewLifecycleOwner
        // The view model is scoped to this fragment and gets the Application from the factory. The
        // binding call below needs this lateinit field to be set.
        this.activity?.application?.let { application ->
            mSleepWeekViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(application)
            )[SleepWeekViewModel::class.java]
        }

        binding?.setMSleepWeekViewModel(mSleepWeekViewModel)

        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback object lives in the view model and outlasts the view. Removing it here
        // stops a recreated view from adding a second registration to a stale pager.
        binding?.vpWeekSleep?.unregisterOnPageChangeCallback(mSleepWeekViewModel.mOnPageChangeCallback)
        mSleepWeekViewModel.mCurrentPager.removeObservers(this)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the view model's current date, not the field, so a date picked in the dialog
        // survives recreation.
        outState.putSerializable("last_calendar", mSleepWeekViewModel.mCalendar)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            calendar = savedInstanceState.getSerializable("last_calendar") as Calendar
        }

        binding?.tvWeek?.setOnClickListener {
            val uri = Uri.parse("demoapp://app.example:2334/setLabelTime")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivityForResult(intent, 2)
        }

        mSleepWeekViewModel.mCurrentPager.observe(viewLifecycleOwner) { currentPager ->
            LogUtil.i("mCurrentPager:$currentPager  mUpdateLastPosition:${mSleepWeekViewModel.mUpdateLastPosition}")
            // The flag gives a one-time jump without animation that also records mLastPosition.
            // Every later page change scrolls smoothly.
            if (mSleepWeekViewModel.mUpdateLastPosition) {
                mSleepWeekViewModel.mUpdateLastPosition = false
                mSleepWeekViewModel.mLastPosition = currentPager
                binding?.vpWeekSleep?.setCurrentItem(currentPager, false)
            } else {
                binding?.vpWeekSleep?.setCurrentItem(currentPager, true)
            }
        }

        binding?.vpWeekSleep?.registerOnPageChangeCallback(mSleepWeekViewModel.mOnPageChangeCallback)
        this@SleepWeekFragment.activity?.applicationContext?.let { context ->

            val serializable = calendar
            mSleepWeekViewModel.mac = mac
            mSleepWeekViewModel.mDateFormat = SimpleDateFormat(
                context.getString(R.string.module_device_watch_format_month_day),
                Locale.getDefault()
            )
            mSleepWeekViewModel.mYearFormat = SimpleDateFormat(
                context.getString(R.string.module_device_watch_format_year_month_day),
                Locale.getDefault()
            )
            mSleepWeekViewModel.mTwoNumFormat = context.getString(R.string.two_number_format)
            when (serializable) {
                null -> {
                    mSleepWeekViewModel.mCalendar = Calendar.getInstance()
                }

                else -> {
                    mSleepWeekViewModel.mCalendar = serializable
                }
            }

            // Sunday is the week start here and in mCalendarFirst, so both count weeks the same
            // way.
            mSleepWeekViewModel.mCalendar.firstDayOfWeek = Calendar.SUNDAY


            // The current year and week come from a fresh calendar, so they stay on today whatever
            // date is shown.
            mSleepWeekViewModel.mCurrentYear = Calendar.getInstance()[Calendar.YEAR]

            mSleepWeekViewModel.mCurrentWeek = Calendar.getInstance()[Calendar.WEEK_OF_YEAR]

            // Goes back 23 months and then to the first Sunday of that month, which is where page
            // 0 starts.
            mSleepWeekViewModel.mCalendarFirst = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.SUNDAY
                add(Calendar.MONTH, -23)
                set(Calendar.DAY_OF_WEEK_IN_MONTH, 1)
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
            }

            // Whole weeks since that Sunday, plus one page for the current week. For example, 703
            // days gives 703 / 7 = 100, so there are 101 pages.
            val pageCount =
                roundedDaysBetween(mSleepWeekViewModel.mCalendarFirst, Calendar.getInstance()) / 7 + 1

            // The adapter lives in the view model and uses the view model's scope, so it outlives
            // view recreation.
            mSleepWeekViewModel.mSleepLoopPagerAdapter =
                SleepLoopPagerAdapter(
                    mSleepWeekViewModel.viewModelScope,
                    pageCount,
                    5,
                    7
                )
            // The adapter uses the view model's callback to set up each page's bar chart.
            mSleepWeekViewModel.mSleepLoopPagerAdapter.mOnInitBarChart =
                mSleepWeekViewModel.mOnInitBarChart

            //刷新数据

            this@SleepWeekFragment.lifecycleScope.launch {
                // Runs update and then updateChartData on the chosen date, in the same order as
                // after a date pick.
                mSleepWeekViewModel.update(context, mSleepWeekViewModel.mCalendar)
                mSleepWeekViewModel.updateChartData(context, mSleepWeekViewModel.mCalendar)
            }

        }


        binding?.vpWeekSleep?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter is attached after its setup in the block above.
        binding?.vpWeekSleep?.adapter = mSleepWeekViewModel.mSleepLoopPagerAdapter

    }
}
