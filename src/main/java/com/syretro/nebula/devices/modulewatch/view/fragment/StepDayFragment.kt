/*
 * Shows one watch's daily steps as a horizontally paged chart, one page per day, with the watch
 * picked by the "mac" argument and all state kept in a StepDayViewModel bound to the layout.
 * onViewCreated gives the view model its formats, color and watch config, then builds a
 * StepLoopPagerAdapter whose page count runs from a first day up to today. It chooses the shown
 * day from saved state, then the host activity's extras, then the current date, and loads data for
 * it in a coroutine. A date picked in WatchDatePickerActivity moves the view model's calendar and
 * reloads, while the view model's mCurrentPager LiveData drives the pager position.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2

import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentStepDayBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.OnRefreshFragmentListener
import com.syretro.nebula.devices.modulewatch.model.OnShareClickListener
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.localDaysSince
import com.syretro.nebula.devices.modulewatch.view.timeSelect.day.DayActivity as WatchDatePickerActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchStepShareActivity
import com.syretro.nebula.devices.modulewatch.view.adapter.StepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.StepDayViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.launch

class StepDayFragment: Fragment(), OnShareClickListener{
    private var binding: WatchFragmentStepDayBinding? = null
    /**
     * Selected day restored from saved state; when non-null it wins over both the current date and
     * the host intent's date.
     */
    private var calendar: java.util.Calendar? = null
    /**
     * First day of the paging range restored from saved state, so the page count stays the same
     * across recreation.
     */
    private var mFirstCalendar: java.util.Calendar? = null
    private var mac = ""
    /**
     * Assigned only in onCreateView, so every later use depends on the activity being attached by
     * then.
     */
    lateinit var mStepDayViewModel: StepDayViewModel

    override fun onAttach(context: Context) {
        // The host context must implement OnRefreshFragmentListener or this cast throws
        // ClassCastException; the host receives this fragment on each attach.
        super.onAttach(context)
        (context as OnRefreshFragmentListener).onRefreshFragment(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing "mac" argument becomes an empty string.
            mac = it.getString("mac") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.watch_fragment_step_day, container, false)
        binding?.lifecycleOwner = viewLifecycleOwner
        activity?.application?.let {
            // Scoped to this fragment, so the same view model instance comes back after a
            // configuration change.
            mStepDayViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(it)).get(
                StepDayViewModel::class.java)
        }
        binding?.setMStepDayViewModel(mStepDayViewModel)

        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback object belongs to the view model, which outlives this view, so it is
        // detached before the binding is cleared.
        binding?.vpDayStep?.unregisterOnPageChangeCallback(mStepDayViewModel.mOnPageChangeCallback)
        mStepDayViewModel.mCurrentPager.removeObservers(this)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onViewCreated, where a stored false makes it call onStepTaskClick on
        // rl_step_goal again.
        outState.putBoolean("is_dialog_show", mStepDayViewModel.mClickEnable)
        // Calendars are Serializable; both come back in onViewCreated as calendar and
        // mFirstCalendar.
        outState.putSerializable("last_calendar", mStepDayViewModel.mCalendar)
        outState.putSerializable("first_calendar", mStepDayViewModel.mCalendarFirst)
        super.onSaveInstanceState(outState)
    }
    
    override fun onShareClick() {
        activity?.let {
            val intent = Intent(it, WatchStepShareActivity::class.java)
            // Values come straight from the view model's LiveData, so they are null if nothing has
            // been loaded yet.
            intent.putExtra("date", mStepDayViewModel.mDateStr.value)
            intent.putExtra("is_day", true)
            intent.putExtra(
                "step_num",
                it.getString(R.string.module_device_watch_share_step_num, mStepDayViewModel.mStepNum.value, mStepDayViewModel.mStepTask.value)
            )
            intent.putExtra("distance", mStepDayViewModel.mStepDistance.value)
            intent.putExtra("calories", mStepDayViewModel.mStepCalories.value)
            it.startActivity(intent)
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != savedInstanceState) {
            if (!savedInstanceState.getBoolean("is_dialog_show")) {
                mStepDayViewModel.onStepTaskClick(view.findViewById<View>(R.id.rl_step_goal))
            }
            calendar = savedInstanceState.getSerializable("last_calendar") as Calendar
            mFirstCalendar = savedInstanceState.getSerializable("first_calendar") as Calendar
        }
        // Registered in onViewCreated, before the fragment is started, as the Activity Result API
        // requires; each new view registers its own launcher.
        val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result: ActivityResult ->
            lifecycleScope.launch {
                if (Activity.RESULT_OK == result.resultCode) {
                    // Each extra defaults to -1, and a result missing any one of the three is
                    // ignored.
                    val year = result.data?.getIntExtra("year_result", -1) ?: -1
                    val month = result.data?.getIntExtra("month_result", -1) ?: -1
                    val day = result.data?.getIntExtra("day_result", -1) ?: -1
                    if (year != -1 && month != -1 && day != -1) {
                        mStepDayViewModel.mCalendar.set(java.util.Calendar.YEAR, year)
                        // The picker returns a 1-based month and Calendar wants 0-based, so
                        // month_result 3 becomes MONTH 2 (March).
                        mStepDayViewModel.mCalendar.set(java.util.Calendar.MONTH, month - 1)
                        mStepDayViewModel.mCalendar.set(java.util.Calendar.DAY_OF_MONTH, day)
                        // update runs before updateChartData, and both read the calendar mutated
                        // just above.
                        activity?.applicationContext?.let {context ->
                            mStepDayViewModel.update(context, mStepDayViewModel.mCalendar)
                            mStepDayViewModel.updateChartData(context, mStepDayViewModel.mCalendar)
                        }
                    }
                }
            }
        }
        binding?.tvDate?.setOnClickListener {
            startForResult.launch(Intent(activity, WatchDatePickerActivity::class.java))
        }
        mStepDayViewModel.mCurrentPager.observe(viewLifecycleOwner) {
            LogUtil.i("mCurrentPager:$it  mUpdateLastPosition:${mStepDayViewModel.mUpdateLastPosition}")
            // The flag makes one jump without animation and records the position as mLastPosition;
            // every other change scrolls smoothly.
            if (mStepDayViewModel.mUpdateLastPosition) {
                mStepDayViewModel.mUpdateLastPosition = false
                mStepDayViewModel.mLastPosition = it
                binding?.vpDayStep?.setCurrentItem(it, false)
            } else {
                binding?.vpDayStep?.setCurrentItem(it, true)
            }
        }
        binding?.vpDayStep?.registerOnPageChangeCallback(mStepDayViewModel.mOnPageChangeCallback)

        // A date the host activity can pass in; it is used only when no saved calendar exists.
        val year = activity?.intent?.getIntExtra("year_show", -1) ?: -1
        val month = activity?.intent?.getIntExtra("month_show", -1) ?: -1
        val day = activity?.intent?.getIntExtra("day_show", -1) ?: -1
        activity?.applicationContext?.let {
            mStepDayViewModel.mac = mac
            mStepDayViewModel.mDateFormat = SimpleDateFormat(it.getString(R.string.module_device_watch_format_month_day), Locale.getDefault())
            mStepDayViewModel.mYearFormat = SimpleDateFormat(it.getString(R.string.module_device_watch_format_year_month_day), Locale.getDefault())
            mStepDayViewModel.mTwoNumFormat = it.getString(R.string.two_number_format)
            mStepDayViewModel.mNumFormat = it.getString(R.string.module_device_watch_num_format)
            mStepDayViewModel.mColorStep = it.getColor(R.color.module_watch_step)
            val config = GlobalBean.getWatchConfigEntity(mac)
            mStepDayViewModel.mWatchConfig = config
            mStepDayViewModel.mStepTask.postValue(config.stepTask)

            // The saved selected day, or now when there is none.
            mStepDayViewModel.mCalendar = calendar ?: java.util.Calendar.getInstance()
            mStepDayViewModel.mCurrentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
            // DAY_OF_YEAR, not day of month, so together with mCurrentYear it identifies today.
            mStepDayViewModel.mCurrentDay = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)
            // Without a saved one, the first page is the 1st of the month 23 months back
            mStepDayViewModel.mCalendarFirst = if (null == mFirstCalendar) {
                val calendarFirst = java.util.Calendar.getInstance()
                // For example, on 15 May the month steps back to June two years earlier, and the
                // next line moves it to 1 June.
                calendarFirst.add(java.util.Calendar.MONTH, -23)
                calendarFirst.set(java.util.Calendar.DAY_OF_MONTH, 1)
                calendarFirst
            } else {
                mFirstCalendar!!
            }
            // The + 1 adds a page for the first day itself, so a count of 0 still gives one page.
            val range = localDaysSince(mStepDayViewModel.mCalendarFirst) + 1
            mStepDayViewModel.mLoopPagerAdapter = StepLoopPagerAdapter(mStepDayViewModel.viewModelScope, range, 5, 1)
            mStepDayViewModel.mLoopPagerAdapter.mOnInitBarChart = mStepDayViewModel.mOnInitBarChart
            // Unlike the picker result, month_show is set without subtracting 1, so it is taken as
            // already 0-based.
            if (null == calendar && year != -1 && month != -1 && day != -1) {
                mStepDayViewModel.mCalendar.set(java.util.Calendar.YEAR, year)
                mStepDayViewModel.mCalendar.set(java.util.Calendar.MONTH, month)
                mStepDayViewModel.mCalendar.set(java.util.Calendar.DAY_OF_MONTH, day)
            }
            // Launched in the fragment's lifecycleScope, so the load is cancelled if the fragment
            // is destroyed.
            lifecycleScope.launch {
                mStepDayViewModel.update(it, mStepDayViewModel.mCalendar)
                mStepDayViewModel.updateChartData(it, mStepDayViewModel.mCalendar)
            }
        }

        binding?.vpDayStep?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter is the one built above, held by the view model, so the pager uses the same
        // page count and bar chart initializer.
        binding?.vpDayStep?.adapter = mStepDayViewModel.mLoopPagerAdapter
    }

    companion object {
        /** The page of the watch with this mac (the "mac" argument). */
        fun newInstance(mac: String) = StepDayFragment().apply {
            // The mac stored here is read back in onCreate and later handed to the view model and
            // GlobalBean.getWatchConfigEntity.
            arguments = android.os.Bundle().apply { putString("mac", mac) }
        }
    }
}
