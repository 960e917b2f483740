/*
 * Shows one watch's heart rate day by day in a ViewPager2, with most state and loading held in
 * RateDayViewModel. onCreate reads the mac, onCreateView inflates the binding and gets the view
 * model, and onViewCreated fills the view model with formats, colors and calendars, builds the
 * pager adapter and starts the first load. A date picked in DayYearDialogActivity returns through
 * onActivityResult, moves the view model's calendar and reloads. The view model's mCurrentPager
 * drives the pager position, and both calendars are saved across recreation.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.app.Activity
import com.syretro.nebula.devices.modulewatch.view.timeSelect.day.DayActivity as DayYearDialogActivity
import android.content.Intent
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
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateDayBinding
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.localDaysSince
import com.syretro.nebula.devices.modulewatch.view.adapter.RateDayPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.RateDayViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

class RateDayFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so code between those points reaches the
     * views through safe calls.
     */
    var binding: WatchFragmentRateDayBinding? = null

    /**
     * Read from the "mac" argument in onCreate, empty when absent, and handed to the view model in
     * onViewCreated.
     */
    var mac = ""

    /**
     * Assigned only in onCreateView, so onActivityResult, onSaveInstanceState and onDestroyView
     * rely on the view having been created first.
     */
    lateinit var mRateDayViewModel: RateDayViewModel

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            // Request code 1 matches the picker launched from tvDate in onViewCreated.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent or a missing extra yields -1, and any -1 skips the whole
                    // update.
                    val year = data?.getIntExtra("year_result", -1) ?: -1
                    val month = data?.getIntExtra("month_result", -1) ?: -1
                    val day = data?.getIntExtra("day_result", -1) ?: -1
                    LogUtil.i("year:$year  month:$month  day:$day")
                    if (year != -1 && month != -1 && day != -1) {
                        mRateDayViewModel.mCalendar.set(Calendar.YEAR, year)
                        // The picker's month is 1-based while Calendar.MONTH is 0-based, so a
                        // month_result of 3 becomes 2, which Calendar reads as March.
                        mRateDayViewModel.mCalendar.set(Calendar.MONTH, month - 1)
                        mRateDayViewModel.mCalendar.set(Calendar.DAY_OF_MONTH, day)
                        // When the fragment is detached, activity is null and the reload is
                        // skipped even though the calendar has already moved.
                        activity?.applicationContext?.let {
                            // update runs before updateChartData, the same order as the first load
                            // in onViewCreated.
                            mRateDayViewModel.update(it, mRateDayViewModel.mCalendar)
                            mRateDayViewModel.updateChartData(it, mRateDayViewModel.mCalendar)
                        }
                    }
                }
            }
        }
    }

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
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.watch_fragment_rate_day,
            container,
            false
        )
        // Tying the binding to viewLifecycleOwner stops the layout's LiveData bindings from
        // updating once the view is destroyed.
        binding?.let { viewBinding ->
            viewBinding.lifecycleOwner = viewLifecycleOwner
        }

        activity?.application?.let {
            // Scoped to this fragment, so the same view model, with its calendars and adapter, is
            // returned after the view is recreated.
            mRateDayViewModel =
                ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(it)).get(
                    RateDayViewModel::class.java
                )
        }
        binding?.setMRateDayViewModel(mRateDayViewModel)

        // Non-null here because it was assigned by the inflate just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback belongs to the view model, which outlives the view, so it is unregistered
        // before the binding is dropped.
        binding?.vpDayRate?.unregisterOnPageChangeCallback(mRateDayViewModel.mOnPageChangeCallback)
        mRateDayViewModel.mCurrentPager.removeObservers(this)
        binding = null

    }

    /**
     * Filled from savedInstanceState in onViewCreated. Both stay null on a fresh start, which
     * makes onViewCreated fall back to today and to the computed first day.
     */
    var calendar: Calendar? = null
    var mFirstCalendar: Calendar? = null

    override fun onSaveInstanceState(outState: Bundle) {
        // Calendar is Serializable, so both calendars can go into the bundle as they are.
        outState.putSerializable("last_calendar", mRateDayViewModel.mCalendar)
        outState.putSerializable("first_calendar", mRateDayViewModel.mCalendarFirst)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            calendar = savedInstanceState.getSerializable("last_calendar") as Calendar
            mFirstCalendar = savedInstanceState.getSerializable("first_calendar") as Calendar
        }
        binding?.tvDate?.setOnClickListener {
            startActivityForResult(
                Intent(
                    activity,
                    DayYearDialogActivity::class.java
                ), 1
            )
        }
        mRateDayViewModel.mCurrentPager.observe(viewLifecycleOwner, { pos: Int? ->
            LogUtil.i("mCurrentPager:$pos  mUpdateLastPosition:${mRateDayViewModel.mUpdateLastPosition}")
            // A pending position jumps without animation and is stored as mLastPosition. Resetting
            // the flag first makes later position changes animate through the else branch.
            if (mRateDayViewModel.mUpdateLastPosition) {
                //更新上次显示的说有数据
                mRateDayViewModel.mUpdateLastPosition = false
                mRateDayViewModel.mLastPosition = pos!!
                binding?.vpDayRate?.setCurrentItem(
                    pos,
                    false
                )

            } else {
                binding?.vpDayRate?.setCurrentItem(
                    pos!!,
                    true
                )
            }

        })
        binding?.vpDayRate?.registerOnPageChangeCallback(mRateDayViewModel.mOnPageChangeCallback)

        // These extras come from the host activity's intent, and -1 marks one that is absent.
        val yearShow = activity?.intent?.getIntExtra("year_show", -1) ?: -1
        val monthShow = activity?.intent?.getIntExtra("month_show", -1) ?: -1
        val dayShow = activity?.intent?.getIntExtra("day_show", -1) ?: -1

        activity?.applicationContext?.let {
            val lastCalendar = calendar
            val firstCalendar = mFirstCalendar
            mRateDayViewModel.mac = mac
            mRateDayViewModel.mDateFormat = SimpleDateFormat(
                it.getString(R.string.module_device_watch_format_month_day),
                Locale.getDefault()
            )
            mRateDayViewModel.mYearMonthDayFormat = SimpleDateFormat(
                it.getString(R.string.module_device_watch_format_year_month_day),
                Locale.getDefault()
            )
            mRateDayViewModel.mNumFormat = it.getString(R.string.module_device_watch_num_format)
            mRateDayViewModel.mColorCalmDown = it.getColor(R.color.module_watch_rate_calm_down_EEE)
            mRateDayViewModel.mColorDecompression = it.getColor(R.color.module_watch_rate_decompression_FE4)
            mRateDayViewModel.mColorFatBurning = it.getColor(R.color.module_watch_rate_fat_burning_FD4)
            mRateDayViewModel.mColorCardiopulmonary = it.getColor(R.color.module_watch_rate_cardiopulmonary_FA4)
            mRateDayViewModel.mColorAnaerobic = it.getColor(R.color.module_watch_rate_anaerobic_F95)
            mRateDayViewModel.mColorLimit = it.getColor(R.color.module_watch_rate_limit_F55)
            mRateDayViewModel.colorRate = it.getColor(R.color.module_watch_rate_F46)
            // A restored calendar takes priority. Otherwise the pager starts on the current
            // moment.
            mRateDayViewModel.mCalendar = lastCalendar ?: Calendar.getInstance()
            mRateDayViewModel.mCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
            mRateDayViewModel.mCurrentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
            if (firstCalendar == null) {
                // The first page starts on day 1 of the month 23 months back
                mRateDayViewModel.mCalendarFirst = Calendar.getInstance()
                // Subtracting 23 months from a day in May gives June two years earlier. Setting
                // the day afterwards replaces whatever day add left after clamping to a short
                // month.
                mRateDayViewModel.mCalendarFirst.add(Calendar.MONTH, -23)
                mRateDayViewModel.mCalendarFirst.set(Calendar.DAY_OF_MONTH, 1)
            } else {
                mRateDayViewModel.mCalendarFirst = firstCalendar
            }
            // One page per day from the first calendar up to today
            // Local times are compared, so a daylight-saving hour in between does not drop a day.
            val pageCount = localDaysSince(mRateDayViewModel.mCalendarFirst) + 1
            mRateDayViewModel.mRateDayPagerAdapter =
                RateDayPagerAdapter(mRateDayViewModel.viewModelScope, pageCount)
            mRateDayViewModel.mRateDayPagerAdapter.mOnInitLineChart = mRateDayViewModel.mOnInitLineChart
            if (calendar == null) {
                // The intent's date is used only when nothing was restored. month_show goes into
                // Calendar.MONTH as it stands, so it is taken as 0-based, unlike month_result.
                if (yearShow != -1 && monthShow != -1 && dayShow != -1) {
                    mRateDayViewModel.mCalendar.set(Calendar.YEAR, yearShow)
                    mRateDayViewModel.mCalendar.set(Calendar.MONTH, monthShow)
                    mRateDayViewModel.mCalendar.set(Calendar.DAY_OF_MONTH, dayShow)
                }
            }
            // This is the first load for the chosen calendar, and it runs in the fragment's
            // lifecycleScope.
            lifecycleScope.launch {
                mRateDayViewModel.update(it, mRateDayViewModel.mCalendar)
                mRateDayViewModel.updateChartData(it, mRateDayViewModel.mCalendar)
            }
        }
        binding?.vpDayRate?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter is attached after the observer and the page callback are in place, and only
        // after the view model has set mRateDayPagerAdapter above.
        binding?.vpDayRate?.adapter = mRateDayViewModel.mRateDayPagerAdapter
    }

    companion object {
        /** The page of the watch with this mac (the "mac" argument). */
        fun newInstance(mac: String) = RateDayFragment().apply {
            // The mac travels in the arguments bundle so that onCreate can read it again when the
            // fragment is recreated.
            arguments = android.os.Bundle().apply { putString("mac", mac) }
        }
    }
}
