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
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentStepMonthBinding
import com.syretro.nebula.devices.modulewatch.model.OnRefreshFragmentListener
import com.syretro.nebula.devices.modulewatch.model.OnShareClickListener
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.timeSelect.month.MonthActivity as CalendarActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchStepActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchStepShareActivity
import com.syretro.nebula.devices.modulewatch.view.adapter.StepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.StepMonthViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Hosts the monthly step view: a ViewPager2 whose adapter, page callback and data all live in
 * StepMonthViewModel, plus a month picker and a share action driven by that same model.
 */
class StepMonthFragment : Fragment(), OnShareClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: WatchFragmentStepMonthBinding? = null

    /**
     * Assigned in onCreateView only when the activity's application is available; any later access
     * without it throws UninitializedPropertyAccessException.
     */
    private lateinit var mStepMonthViewModel: StepMonthViewModel

    /**
     * Comes from the "mac" argument in onCreate, empty when absent, and is copied into the view
     * model in onViewCreated.
     */
    private var mac: String = ""

    private var vp_mouth_step: ViewPager2? = null

    /**
     * Null on first creation; holds the month restored from saved state, which then replaces the
     * default of the current time for mCalendar.
     */
    private var calendar: Calendar? = null

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the month being shown under "last_calendar" so onViewCreated can restore it after
        // the fragment is recreated.
        outState.putSerializable("last_calendar", mStepMonthViewModel.mCalendar)
        super.onSaveInstanceState(outState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnRefreshFragmentListener, otherwise this cast throws
        // ClassCastException on attach.
        val listener: OnRefreshFragmentListener = context as OnRefreshFragmentListener
        listener.onRefreshFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            calendar = it.getSerializable("last_calendar") as Calendar
        }
        val rbDay = view.findViewById<TextView>(R.id.tv_month)
        vp_mouth_step = view.findViewById(R.id.vp_mouth_step)
        // Applies the page already held by mCurrentPager before observing it. When
        // mUpdateLastPosition is set, the jump is instant and the position is recorded as
        // mLastPosition, and the flag is cleared so later changes scroll with animation.
        mStepMonthViewModel.mCurrentPager.value?.let {
            if (mStepMonthViewModel.mUpdateLastPosition) {
                mStepMonthViewModel.mUpdateLastPosition = false
                mStepMonthViewModel.mLastPosition = it
                vp_mouth_step?.setCurrentItem(it, false)
            } else {
                vp_mouth_step?.setCurrentItem(it, true)
            }
        }
        // Opens the month picker with the selected year and month and the earliest allowed
        // timestamp; the result returns with request code 3, which onActivityResult checks.
        rbDay.setOnClickListener {
            val intent = Intent(activity, CalendarActivity::class.java)
            intent.putExtra("module", "mode_step")
            intent.putExtra("year_selected", mStepMonthViewModel.mCalendar[Calendar.YEAR])
            intent.putExtra("month_selected", mStepMonthViewModel.mCalendar[Calendar.MONTH])
            intent.putExtra("timestamp_first", mStepMonthViewModel.mCalendarFirst.timeInMillis)
            startActivityForResult(intent, 3)
        }
        // Same jump logic as above for every later page change, bound to the view lifecycle so it
        // stops when the view is destroyed.
        mStepMonthViewModel.mCurrentPager.observe(viewLifecycleOwner) {
            LogUtil.i("mCurrentPager:$it  mUpdateLastPosition:${mStepMonthViewModel.mUpdateLastPosition}")
            if (mStepMonthViewModel.mUpdateLastPosition) {
                mStepMonthViewModel.mUpdateLastPosition = false
                mStepMonthViewModel.mLastPosition = it!!
                vp_mouth_step?.setCurrentItem(it, false)
            } else {
                vp_mouth_step?.setCurrentItem(it!!, true)
            }
        }
        // The callback belongs to the view model, which outlives this view, so it is removed again
        // in onDestroyView.
        vp_mouth_step?.registerOnPageChangeCallback(mStepMonthViewModel.mOnPageChangeCallback)
        activity?.applicationContext?.let {
            mStepMonthViewModel.mac = mac
            mStepMonthViewModel.mMonthFormat = SimpleDateFormat(
                it.getString(R.string.module_device_watch_format_year_month),
                Locale.getDefault()
            )
            mStepMonthViewModel.mYearFormat = SimpleDateFormat(
                it.getString(R.string.module_device_watch_format_year_month_day),
                Locale.getDefault()
            )
            mStepMonthViewModel.mColorStep = it.getColor(R.color.module_watch_step)
            mStepMonthViewModel.mTwoNumFormat = it.getString(R.string.two_number_format)
            // Restored month if one was saved, else the current time.
            mStepMonthViewModel.mCalendar = calendar ?: Calendar.getInstance()

            mStepMonthViewModel.mCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
            mStepMonthViewModel.mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH)

            mStepMonthViewModel.mCalendarFirst = Calendar.getInstance()
            // The earliest month is 23 months back, so the range holds 24 months counting the
            // current one; for example, March of year Y gives a start of April of year Y-2.
            mStepMonthViewModel.mCalendarFirst.add(Calendar.MONTH, -23)

            // The 24 here equals the number of months from mCalendarFirst to the current month
            // inclusive.
            mStepMonthViewModel.mLoopPagerAdapter =
                StepLoopPagerAdapter(mStepMonthViewModel.viewModelScope, 24, Calendar.MONTH, 1)
            mStepMonthViewModel.mLoopPagerAdapter.mOnInitBarChart = mStepMonthViewModel.mOnInitBarChart
            // Loads the summary values first and then the chart data, both for mCalendar, in a
            // coroutine tied to the fragment lifecycle.
            lifecycleScope.launch {
                mStepMonthViewModel.update(it, mStepMonthViewModel.mCalendar)
                mStepMonthViewModel.updateChartData(it, mStepMonthViewModel.mCalendar)
            }
        }
        vp_mouth_step?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter is only created inside the block above, so it requires the application
        // context to have been available.
        vp_mouth_step?.adapter = mStepMonthViewModel.mLoopPagerAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mac = it.getString("mac") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.watch_fragment_step_month, container, false)
        // Lets LiveData bound in the layout update only while the view lifecycle is active.
        binding?.lifecycleOwner = viewLifecycleOwner
        activity?.application?.let {
            // Scoped to this fragment, so mCalendar, the paging flags and the adapter survive a
            // configuration change.
            mStepMonthViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(it)
            )[StepMonthViewModel::class.java]
        }
        binding?.setMStepMonthViewModel(mStepMonthViewModel)
        // Throws if inflation produced no binding.
        return binding?.root!!
    }

    override fun onShareClick() {
        activity?.let {
            val intent = Intent(activity, WatchStepShareActivity::class.java)
            intent.putExtra("date", mStepMonthViewModel.mDateStr.value)
            intent.putExtra("is_day", false)
            // Built with a string template, so a null average becomes the text "null".
            intent.putExtra("step_num", "${mStepMonthViewModel.mStepAverage.value}")
            intent.putExtra("distance", mStepMonthViewModel.mStepDistance.value)
            intent.putExtra("calories", mStepMonthViewModel.mStepCalories.value)
            it.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                // -1 marks a missing extra or missing data; the update below runs only if both
                // year and month are present.
                val year = data?.getIntExtra("year_result", -1)?:-1
                val month = data?.getIntExtra("month_result", -1)?:-1
                LogUtil.i("year:$year  month:$month")
                if(year!=-1&&month!=-1) {
                    // Year and month change and the day moves to the first of the month. The
                    // other fields of mCalendar keep their previous values.
                    mStepMonthViewModel.mCalendar.set(Calendar.DAY_OF_MONTH, 1)
                    mStepMonthViewModel.mCalendar.set(Calendar.YEAR, year)
                    mStepMonthViewModel.mCalendar.set(Calendar.MONTH, month)
                    activity?.applicationContext?.let {
                        mStepMonthViewModel.update(it, mStepMonthViewModel.mCalendar)
                        mStepMonthViewModel.updateChartData(it, mStepMonthViewModel.mCalendar)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view model's callback from the pager of the destroyed view, since a fresh
        // pager registers it again in onViewCreated.
        vp_mouth_step?.unregisterOnPageChangeCallback(mStepMonthViewModel.mOnPageChangeCallback)
        mStepMonthViewModel.mCurrentPager.removeObservers(this)
        // Drops the reference to the destroyed view hierarchy.
        binding = null
    }
}
