/*
 * Shows a month-by-month sleep screen, with one page per month in a horizontal ViewPager2 whose
 * adapter, calendars and date formats live in SleepMonthViewModel. The view model is created in
 * onCreateView, and onViewCreated then restores or defaults the selected calendar, fills the view
 * model, builds the adapter and loads data, so these callbacks must run in that order. The view
 * model also supplies the page-change callback and the mCurrentPager LiveData that keep the pager
 * and the selected month in step. Tapping the month label opens a picker activity, and its result
 * resets the calendar and reloads data.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.app.Activity
import com.syretro.nebula.devices.modulewatch.view.timeSelect.month.MonthActivity as DatePickerActivity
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
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepMonthBinding
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.SleepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepMonthViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SleepMonthFragment : Fragment() {

    private var mac = ""
    lateinit var mSleepMonthViewModel: SleepMonthViewModel
    private var calendar: Calendar? = null
    private var binding: WatchFragmentSleepMonthBinding? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs in a coroutine on the fragment's lifecycleScope, so it is cancelled when
        // the fragment is destroyed.
        lifecycleScope.launch {
            //选择年月
            if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                // A missing extra and a null intent both give -1, so a reload needs both the year
                // and the month.
                val year = data?.getIntExtra("year_result", -1) ?: -1
                val month = data?.getIntExtra("month_result", -1) ?: -1
                LogUtil.i("year:" + year + "  month:" + month)
                // Year and month are written into the existing calendar and the rest of its fields
                // are kept, with the day limited to the length of the chosen month.
                if (year != -1 && month != -1) {
                    val day = mSleepMonthViewModel.mCalendar[Calendar.DAY_OF_MONTH]
                    // The day is set to 1 before the month changes so that the maximum is measured
                    // for the chosen month. If the day were left at 31 and the month set to
                    // February, the lenient calendar would roll over into March. Its maximum would
                    // then be 31 rather than 28, and the clamp below would not apply.
                    mSleepMonthViewModel.mCalendar[Calendar.DAY_OF_MONTH] = 1
                    mSleepMonthViewModel.mCalendar[Calendar.YEAR] = year
                    mSleepMonthViewModel.mCalendar[Calendar.MONTH] = month
                    mSleepMonthViewModel.mCalendar[Calendar.DAY_OF_MONTH] =
                        minOf(day, mSleepMonthViewModel.mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    val application =
                        activity?.applicationContext ?: return@launch
                    // The header values are refreshed first and the chart second, the same order
                    // as in the first load.
                    mSleepMonthViewModel.update(application, mSleepMonthViewModel.mCalendar)
                    mSleepMonthViewModel.updateChartData(
                        application,
                        mSleepMonthViewModel.mCalendar
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val mac = it.getString("mac")
            // A missing "mac" argument leaves an empty string.
            this.mac = mac ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.watch_fragment_sleep_month, container, false
        )
        // LiveData used by the layout's bindings then follows the view's lifecycle, not the
        // fragment's.
        binding?.lifecycleOwner = viewLifecycleOwner
        activity?.application?.let {
            // The view model is scoped to this fragment, so it survives configuration changes
            // while the fragment stays alive.
            mSleepMonthViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(it)
            )[SleepMonthViewModel::class.java]
        }
        binding?.setMSleepMonthViewModel(mSleepMonthViewModel)
        // Throws if inflation produced no binding.
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback object registered in onViewCreated is removed while the binding still
        // refers to the pager.
        binding?.vpMouthSleep?.unregisterOnPageChangeCallback(mSleepMonthViewModel.mOnPageChangeCallback)
        mSleepMonthViewModel.mCurrentPager.removeObservers(this)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back under the same key in onViewCreated, so a recreated view reopens on the same
        // month.
        outState.putSerializable("last_calendar", mSleepMonthViewModel.mCalendar)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            // Only the calendar is restored here; it is copied into the view model further down.
            calendar = it.getSerializable("last_calendar") as Calendar
        }
        //选择年月
        binding?.tvMonth?.setOnClickListener {
            activity?.let {
                // The picker opens on the currently selected month.
                val intent = DatePickerActivity.getStartIntent(
                    it, mSleepMonthViewModel.mCalendar,
                    R.string.month_sleep
                )
                startActivityForResult(
                    intent,
                    DatePickerActivity.REQUEST_CODE
                )
            }
        }

        mSleepMonthViewModel.mCurrentPager.observe(viewLifecycleOwner) {
            LogUtil.i("mCurrentPager:" + it + "  mUpdateLastPosition:" + mSleepMonthViewModel.mUpdateLastPosition)
            // With the flag set, the position is recorded as the last one and the pager jumps
            // without animation. Otherwise the change is animated.
            if (mSleepMonthViewModel.mUpdateLastPosition) {
                mSleepMonthViewModel.mUpdateLastPosition = false
                mSleepMonthViewModel.mLastPosition = it
                binding?.vpMouthSleep?.setCurrentItem(it, false)
            } else {
                binding?.vpMouthSleep?.setCurrentItem(it, true)
            }
        }

        binding?.vpMouthSleep?.registerOnPageChangeCallback(mSleepMonthViewModel.mOnPageChangeCallback)

        //初始化
        activity?.applicationContext?.let { context ->
            mSleepMonthViewModel.mac = mac
            // Both patterns come from string resources and use the device's default locale.
            mSleepMonthViewModel.mMonthFormat =
                SimpleDateFormat(
                    context.getString(R.string.module_device_watch_format_year_month),
                    Locale.getDefault()
                )
            mSleepMonthViewModel.mYearFormat =
                SimpleDateFormat(
                    context.getString(R.string.module_device_watch_format_year_month_day),
                    Locale.getDefault()
                )
            mSleepMonthViewModel.mTwoNumFormat =
                context.getString(R.string.two_number_format)

            //选中的日历操作,默认当前时间
            if (calendar != null) {
                // A restored calendar takes priority over the current time.
                mSleepMonthViewModel.mCalendar = calendar!!
            } else {
                mSleepMonthViewModel.mCalendar = Calendar.getInstance()
            }
            //当前月
            mSleepMonthViewModel.mCurrentYear = Calendar.getInstance()[Calendar.YEAR]
            mSleepMonthViewModel.mCurrentMonth = Calendar.getInstance()[Calendar.MONTH]
            //默认设置过去23个月
            mSleepMonthViewModel.mCalendarFirst = Calendar.getInstance()
            // With 24 pages, the range is 23 past months plus the current one. If the current
            // month is March, the first page is April two years earlier.
            mSleepMonthViewModel.mCalendarFirst.run { add(Calendar.MONTH, -23) }

            //pager
            mSleepMonthViewModel.mLoopPagerAdapter =
                SleepLoopPagerAdapter(
                    mSleepMonthViewModel.viewModelScope,
                    24,
                    Calendar.MONTH,
                    Calendar.YEAR
                )
            // The adapter uses the view model's chart-setup callback to initialise each page's bar
            // chart.
            mSleepMonthViewModel.mLoopPagerAdapter.mOnInitBarChart =
                this.mSleepMonthViewModel.mOnInitBarChart
            // Loads the selected month once the view model has been filled in.
            lifecycleScope.launch {
                mSleepMonthViewModel.update(context, mSleepMonthViewModel.mCalendar)
                mSleepMonthViewModel.updateChartData(context, mSleepMonthViewModel.mCalendar)
            }
        }
        binding?.vpMouthSleep?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter is attached only after it is built in the initialisation block above.
        binding?.vpMouthSleep?.adapter = mSleepMonthViewModel.mLoopPagerAdapter
    }
}
