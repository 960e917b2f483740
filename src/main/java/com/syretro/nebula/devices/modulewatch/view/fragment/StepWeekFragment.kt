/*
 * Shows a band's weekly step counts in a horizontally swiped ViewPager2 whose state and adapter
 * live in StepWeekViewModel. onCreateView builds the binding and the view model, and onViewCreated
 * then wires the pager and fills the view model with date formats, calendars and a looping adapter
 * before loading data. The view model's mCurrentPager LiveData moves the pager, and the pager
 * reports swipes back through the view model's page callback. A date picked in the week selector
 * comes back through onActivityResult and reloads the same view model, and sharing copies its
 * current values into an intent.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2

import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentStepWeekBinding
import com.syretro.nebula.devices.modulewatch.model.OnRefreshFragmentListener
import com.syretro.nebula.devices.modulewatch.model.OnShareClickListener
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.view.timeSelect.week.WeekActivity as WatchSelectDateActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchStepShareActivity
import com.syretro.nebula.devices.modulewatch.view.adapter.StepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.StepWeekViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * 手环 每周步数页面
 */
class StepWeekFragment : Fragment(), OnShareClickListener {

    private lateinit var mStepWeekViewModel: StepWeekViewModel

    private var mac = ""
    private var calendar: Calendar? = null
    private var vp_week_step: ViewPager2? = null
    private var binding: WatchFragmentStepWeekBinding? = null

    /**
     * The host activity must implement OnRefreshFragmentListener, or the cast throws on attach;
     * the host receives this fragment so it can ask it to refresh.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as OnRefreshFragmentListener).onRefreshFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument or missing key leaves mac as an empty string.
            mac = it.getString("mac") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.watch_fragment_step_week, container, false
        )
        binding?.lifecycleOwner = viewLifecycleOwner
        activity?.application?.let {
            // The view model is lateinit, and the binding call below reads it, so this block must
            // have run before that point.
            mStepWeekViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(it)
            )[StepWeekViewModel::class.java]
        }
        binding?.setMStepWeekViewModel(mStepWeekViewModel)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the callback registered in onViewCreated so the old pager no longer reports page
        // changes to the view model.
        vp_week_step?.unregisterOnPageChangeCallback(mStepWeekViewModel.mOnPageChangeCallback)
        mStepWeekViewModel.mCurrentPager.removeObservers(this)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving mCalendar lets a recreated fragment reopen on the week the user was viewing;
        // onViewCreated reads it back into calendar.
        outState.putSerializable("last_calendar", mStepWeekViewModel.mCalendar)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            calendar = it.getSerializable("last_calendar") as Calendar
        }
        val tvWeek = view.findViewById<TextView>(R.id.tv_week)
        vp_week_step = view.findViewById<ViewPager2?>(R.id.vp_week_step)
        //点击跳转到选择日期
        tvWeek.setOnClickListener {
            // Passes the day currently shown so the selector opens on that week; request code 2 is
            // matched in onActivityResult.
            val intent = Intent(context, WatchSelectDateActivity::class.java)
            intent.putExtra("mac", mac)
            intent.putExtra("type", mStepWeekViewModel.mTypeDay)
            intent.putExtra("year_selected", mStepWeekViewModel.mCalendar[Calendar.YEAR])
            intent.putExtra("month_selected", mStepWeekViewModel.mCalendar[Calendar.MONTH])
            intent.putExtra("day_selected", mStepWeekViewModel.mCalendar[Calendar.DAY_OF_MONTH])
            startActivityForResult(intent, 2)
        }
        mStepWeekViewModel.mCurrentPager.observe(viewLifecycleOwner) { pageValue ->
            LogUtil.i("mCurrentPager:$pageValue")
            // The flag is consumed once: that page is recorded as mLastPosition and shown without
            // animation, while later page values scroll with animation.
            if (mStepWeekViewModel.mUpdateLastPosition) {
                mStepWeekViewModel.mUpdateLastPosition = false
                mStepWeekViewModel.mLastPosition = pageValue
                vp_week_step?.setCurrentItem(pageValue, false)
            } else {
                vp_week_step?.setCurrentItem(pageValue, true)
            }
        }
        vp_week_step?.registerOnPageChangeCallback(mStepWeekViewModel.mOnPageChangeCallback)

        activity?.applicationContext?.let {
            LogUtil.i("step week init")
            mStepWeekViewModel.mac = mac
            mStepWeekViewModel.mDateFormat = SimpleDateFormat(
                it.getString(R.string.module_device_watch_format_month_day), Locale.getDefault()
            )
            mStepWeekViewModel.mYearFormat = SimpleDateFormat(
                it.getString(R.string.module_device_watch_format_year_month_day), Locale.getDefault()
            )
            mStepWeekViewModel.mColorStep = it.getColor(R.color.module_watch_step)
            // A restored calendar wins over today, and Sunday-first weeks make week boundaries and
            // WEEK_OF_YEAR on this calendar count from Sunday.
            mStepWeekViewModel.mCalendar = calendar ?: Calendar.getInstance()
            mStepWeekViewModel.mCalendar.firstDayOfWeek = Calendar.SUNDAY
            mStepWeekViewModel.mCurrentYear = Calendar.getInstance()[Calendar.YEAR]
            mStepWeekViewModel.mCurrentWeek = Calendar.getInstance()[Calendar.WEEK_OF_YEAR]
            mStepWeekViewModel.mCalendarFirst = Calendar.getInstance()
            mStepWeekViewModel.mCalendarFirst.firstDayOfWeek = Calendar.SUNDAY
            // 起始周: 23个月前那个月的第一个周日
            mStepWeekViewModel.mCalendarFirst.add(Calendar.MONTH, -23)
            mStepWeekViewModel.mCalendarFirst.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1)
            mStepWeekViewModel.mCalendarFirst.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            val scope = mStepWeekViewModel.viewModelScope
            // 从起始周到今天的周数
            val weekCount = roundedDaysBetween(mStepWeekViewModel.mCalendarFirst, Calendar.getInstance()) / 7 + 1
            // Passing viewModelScope ties the adapter's coroutines to the view model's lifetime
            // rather than to this view.
            mStepWeekViewModel.mLoopPagerAdapter = StepLoopPagerAdapter(scope, weekCount, 5, 7)
            mStepWeekViewModel.mLoopPagerAdapter.mOnInitBarChart = mStepWeekViewModel.mOnInitBarChart
            // update runs to completion before updateChartData, since both are called in order
            // inside one coroutine.
            lifecycleScope.launch {
                mStepWeekViewModel.update(it, mStepWeekViewModel.mCalendar)
                // 更新数据
                mStepWeekViewModel.updateChartData(it, mStepWeekViewModel.mCalendar)
            }
        }
        vp_week_step?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter is attached only after the view model has been configured above, so the
        // pager starts with the formats, calendars and week count already set.
        vp_week_step?.adapter = mStepWeekViewModel.mLoopPagerAdapter
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            // If any of the three extras is absent it reads as -1, and the calendar is left
            // unchanged.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                val year = data?.getIntExtra("year_result", -1) ?: -1
                val month = data?.getIntExtra("month_result", -1) ?: -1
                val day = data?.getIntExtra("day_result", -1) ?: -1
                if (!(year == -1 || month == -1 || day == -1)) {
                    // Year, month and day are written into the shared mCalendar, so the reload
                    // below and any later save or share use the picked date.
                    mStepWeekViewModel.mCalendar.set(Calendar.YEAR, year)
                    mStepWeekViewModel.mCalendar.set(Calendar.MONTH, month)
                    mStepWeekViewModel.mCalendar.set(Calendar.DAY_OF_MONTH, day)
                    activity?.applicationContext?.let {
                        mStepWeekViewModel.update(it, mStepWeekViewModel.mCalendar)
                        mStepWeekViewModel.updateChartData(it, mStepWeekViewModel.mCalendar)
                    }
                }
            }
        }
    }

    /**
     * 分享
     */
    override fun onShareClick() {
        activity?.let {
            val intent = Intent(it, WatchStepShareActivity::class.java)
            intent.putExtra("date", mStepWeekViewModel.mDateStr.value)
            // false marks the shared data as a week rather than a single day, and step_num carries
            // the weekly average as text.
            intent.putExtra("is_day", false)
            intent.putExtra("step_num", mStepWeekViewModel.mStepAverage.value.toString())
            intent.putExtra("distance", mStepWeekViewModel.mStepDistance.value)
            intent.putExtra("calories", mStepWeekViewModel.mStepCalories.value)
            it.startActivity(intent)
        }
    }
}
