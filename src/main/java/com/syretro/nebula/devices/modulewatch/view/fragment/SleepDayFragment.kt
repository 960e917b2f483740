/*
 * Shows sleep data one day per page in a horizontal ViewPager2, with SleepDayViewModel holding the
 * selected day, the first day, formats, colours and the pager adapter. onCreate reads the watch
 * mac, onCreateView inflates the binding and creates the view model, and onViewCreated restores
 * saved calendars, configures the view model, builds an adapter with one page per day and loads
 * the selected day. Pages move through the view model's mCurrentPager LiveData, and the pager
 * reports swipes back through the view model's page-change callback. Tapping the date opens a day
 * chooser whose result is written into the view model's calendar before the data and UI are
 * reloaded.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.app.Activity
import com.syretro.nebula.devices.modulewatch.view.timeSelect.day.DayActivity as SleepDayDateChooseActivity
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
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepDayBinding
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.localDaysSince
import com.syretro.nebula.devices.modulewatch.view.adapter.SleepDayLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepDayViewModel
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SleepDayFragment : Fragment() {

    /**
     * Watch mac from the "mac" argument, or empty when it is absent; it is handed to the view
     * model in onViewCreated.
     */
    private var mac: String = ""
    /**
     * Selected day restored from "last_calendar"; it stays null on a fresh start, which is what
     * lets the host intent's date apply.
     */
    private var calendar: Calendar? = null
    /**
     * First pager day restored from "first_calendar"; it is only set from saved state, and while
     * it is null the chooser gets no first-day extras.
     */
    private var mFirstCalendar: Calendar? = null

    private lateinit var mSleepDayViewModel: SleepDayViewModel
    private var binding: WatchFragmentSleepDayBinding? = null
    /**
     * Kept as a field so onDestroyView can unregister the same page-change callback registered in
     * onViewCreated.
     */
    var vp_day_sleep: ViewPager2? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            // Request code 1 matches the startActivityForResult call in the date click listener.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                val year = data?.getIntExtra("year_result", -1) ?: -1
                val month = data?.getIntExtra("month_result", -1) ?: -1
                val day = data?.getIntExtra("day_result", -1) ?: -1
                // -1 marks a missing extra, so a partial result leaves the calendar unchanged.
                if (year != -1 && month != -1 && day != -1) {
                    mSleepDayViewModel.mCalendar[Calendar.YEAR] = year
                    // For example, a month_result of 3 becomes Calendar.MONTH 2; the chooser is
                    // sent a 0-based month_selected but a 1-based month_first.
                    mSleepDayViewModel.mCalendar[Calendar.MONTH] = month - 1 // 系统是从0开始的，这里要减1
                    mSleepDayViewModel.mCalendar[Calendar.DAY_OF_MONTH] = day

                    val context = activity?.applicationContext
                    if (context != null) {
                        // Data is updated before the UI, in the same coroutine; nothing is
                        // reloaded if the fragment has no activity.
                        mSleepDayViewModel.update(context, mSleepDayViewModel.mCalendar)
                        mSleepDayViewModel.updateSleepDayUI(context, mSleepDayViewModel.mCalendar)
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
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.watch_fragment_sleep_day,
            container,
            false
        )
        binding?.lifecycleOwner = viewLifecycleOwner

        // The view model is scoped to this fragment, and the setMSleepDayViewModel call below
        // needs it to have been assigned here.
        activity?.application?.run {
            // Create the mSleepDayViewModel using the viewFactory
            mSleepDayViewModel =
                ViewModelProvider(
                    this@SleepDayFragment,
                    ViewModelProvider.AndroidViewModelFactory(this)
                ).get(SleepDayViewModel::class.java)
        }
        binding?.setMSleepDayViewModel(mSleepDayViewModel)

        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()

        LogUtil.e("SleepDayFragment : onDestroyView")
        // Uses the same callback instance as the registration, so the pager stops reporting to the
        // view model once the view is gone.
        vp_day_sleep?.unregisterOnPageChangeCallback(mSleepDayViewModel.mOnPageChangeCallback)
        mSleepDayViewModel.mCurrentPager.removeObservers(this)
        // Dropping the binding releases the destroyed view hierarchy.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Calendar is Serializable, so both days survive recreation and are read back in
        // onViewCreated.
        outState.putSerializable("last_calendar", mSleepDayViewModel.mCalendar)
        outState.putSerializable("first_calendar", mSleepDayViewModel.mCalendarFirst)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restored calendars take precedence over the defaults and the host intent's date set
        // below.
        if (null != savedInstanceState) {
            calendar = savedInstanceState.getSerializable("last_calendar") as Calendar
            mFirstCalendar = savedInstanceState.getSerializable("first_calendar") as Calendar
        }

        LogUtil.e("SleepDayFragment : init")
        val tv_date = view.findViewById<TextView>(R.id.tv_date) as TextView
        vp_day_sleep = view.findViewById(R.id.vp_day_sleep)

        tv_date.setOnClickListener {
            val intent = Intent(activity, SleepDayDateChooseActivity::class.java)
            mSleepDayViewModel.mCalendar.let { calendar ->
                intent.putExtra("year_selected", calendar[Calendar.YEAR])
                intent.putExtra("month_selected", calendar[Calendar.MONTH])
                intent.putExtra("day_selected", calendar[Calendar.DAY_OF_MONTH])
            }
            mFirstCalendar?.let { calendar ->
                intent.putExtra("year_first", calendar[Calendar.YEAR])
                intent.putExtra("month_first", calendar[Calendar.MONTH] + 1)
                intent.putExtra("day_first", calendar[Calendar.DAY_OF_MONTH])
            }

            startActivityForResult(intent, 1)
        }

        // When mUpdateLastPosition is set, the next page number jumps without animation and is
        // recorded as mLastPosition; other changes scroll smoothly.
        mSleepDayViewModel.mCurrentPager.observe(viewLifecycleOwner) {
            LogUtil.i("mCurrentPager:$it  mUpdateLastPosition:${mSleepDayViewModel.mUpdateLastPosition}")
            if (mSleepDayViewModel.mUpdateLastPosition) {
                mSleepDayViewModel.mUpdateLastPosition = false
                mSleepDayViewModel.mLastPosition = it!!
                vp_day_sleep?.setCurrentItem(it, false)
            } else {
                vp_day_sleep?.setCurrentItem(it!!, true)
            }
        }

        vp_day_sleep?.registerOnPageChangeCallback(mSleepDayViewModel.mOnPageChangeCallback)

        // The host activity's intent may name a day to open; each part is -1 when absent.
        val dateYear: Int = activity?.intent?.getIntExtra("year_show", -1) ?: -1
        val dateMonth: Int = activity?.intent?.getIntExtra("month_show", -1) ?: -1
        val dateDay: Int = activity?.intent?.getIntExtra("day_show", -1) ?: -1

        activity?.applicationContext?.run {
            val savedCalendar = calendar
            val firstCalendar = mFirstCalendar
            mSleepDayViewModel.mac = mac
            mSleepDayViewModel.mDateFormat =
                SimpleDateFormat(getString(R.string.module_device_watch_format_month_day), Locale.getDefault())
            mSleepDayViewModel.mYearMonthDayFormat =
                SimpleDateFormat(getString(R.string.module_device_watch_format_year_month_day), Locale.getDefault())
            mSleepDayViewModel.mTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            mSleepDayViewModel.colorSleepDeep = getColor(R.color.module_watch_sleep_deep_5AF)
            mSleepDayViewModel.colorSleepLight = getColor(R.color.module_watch_sleep_light_99F)
            mSleepDayViewModel.colorAwake = getColor(R.color.module_watch_sleep_awake_BF0)
            // Falls back to now when nothing was restored.
            mSleepDayViewModel.mCalendar = savedCalendar ?: Calendar.getInstance()
            mSleepDayViewModel.mCurrentYear = Calendar.getInstance()[Calendar.YEAR]
            mSleepDayViewModel.mCurrentDay = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
            if (firstCalendar == null) {
                // Without a saved first day, the pager starts on the first day of the month 23 months back
                mSleepDayViewModel.mCalendarFirst = Calendar.getInstance()
                // Counting the current month, this spans 24 months, starting on day 1 of the
                // earliest one.
                mSleepDayViewModel.mCalendarFirst.add(Calendar.MONTH, -23)
                mSleepDayViewModel.mCalendarFirst.set(Calendar.DAY_OF_MONTH, 1)
            } else {
                mSleepDayViewModel.mCalendarFirst = firstCalendar
            }
            // Number of pages: days from the first day up to today, inclusive
            // Local times are compared, so a daylight-saving hour in between does not drop a day.
            val dayCount = localDaysSince(mSleepDayViewModel.mCalendarFirst) + 1
            mSleepDayViewModel.mLoopPagerAdapter =
                SleepDayLoopPagerAdapter(mSleepDayViewModel.viewModelScope, dayCount)

            // The adapter gets its per-page sleep data through the view model's callback.
            mSleepDayViewModel.mLoopPagerAdapter.mOnGetSleepData = mSleepDayViewModel.mOnGetSleepData

            // The intent's date only applies on a fresh start; its month is stored as given, so
            // month_show is treated as 0-based, unlike month_result.
            if (calendar == null && dateYear != -1 && dateMonth != -1 && dateDay != -1) {
                mSleepDayViewModel.mCalendar[Calendar.YEAR] = dateYear
                mSleepDayViewModel.mCalendar[Calendar.MONTH] = dateMonth
                mSleepDayViewModel.mCalendar[Calendar.DAY_OF_MONTH] = dateDay
            }

            // Loading starts only after the formats, colours, calendars and adapter above have
            // been set.
            lifecycleScope.launch {
                mSleepDayViewModel.update(this@run, mSleepDayViewModel.mCalendar)
                mSleepDayViewModel.updateSleepDayUI(this@run, mSleepDayViewModel.mCalendar)
            }
        }

        vp_day_sleep?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        vp_day_sleep?.adapter = mSleepDayViewModel.mLoopPagerAdapter
    }

    companion object {
        /** The page of the watch with this mac (the "mac" argument). */
        fun newInstance(mac: String) = SleepDayFragment().apply {
            arguments = android.os.Bundle().apply { putString("mac", mac) }
        }
    }
}
