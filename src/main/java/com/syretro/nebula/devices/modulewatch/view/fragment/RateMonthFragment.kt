/*
 * Shows rate data month by month. The fragment inflates a data-bound layout, gives a
 * fragment-scoped RateMonthViewModel its formats, colour, mac and calendars, and drives a
 * horizontal ViewPager2 whose adapter holds 24 month pages. Page position flows both ways: the
 * view model's mCurrentPager LiveData moves the pager, and the view model's page change callback,
 * registered on the pager, receives swipes. Tapping the month label opens a month picker, and its
 * result resets the view model calendar and reloads data. The view model must be created in
 * onCreateView before onViewCreated configures it.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.app.Activity
import com.syretro.nebula.devices.modulewatch.view.timeSelect.month.MonthActivity as DateActivity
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
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateMonthBinding
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.adapter.RateLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.RateMonthViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

class RateMonthFragment : Fragment() {

    /**
     * Read from the arguments in onCreate and copied into the view model in onViewCreated. It
     * stays empty when no "mac" argument is given.
     */
    var mac: String = ""
    lateinit var mRateMonthViewModel: RateMonthViewModel
    var binding: WatchFragmentRateMonthBinding? = null
    var vp_month_rate: ViewPager2? = null
    /**
     * Set only when saved state exists. On a first start it is null, so the view model falls back
     * to the current time.
     */
    var calendar: Calendar? = null

    /**
     * Request code 3 matches the startActivityForResult call in the month label's click listener.
     * A missing year or month extra reads as -1 and ends the handler without changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                val year = data?.getIntExtra("year_result", -1) ?: -1
                val month = data?.getIntExtra("month_result", -1) ?: -1
                if (year == -1 || month == -1) {
                    return@launch
                }
                // The day is set to 1 before the year and month change. A lenient Calendar on 31
                // March, moved to February, would otherwise roll over into March.
                mRateMonthViewModel.mCalendar.set(Calendar.DAY_OF_MONTH, 1)
                mRateMonthViewModel.mCalendar.set(Calendar.YEAR, year)
                mRateMonthViewModel.mCalendar.set(Calendar.MONTH, month)
                // If the fragment has been detached, there is no activity, and nothing is
                // reloaded.
                val applicationContext = activity?.applicationContext ?: return@launch
                mRateMonthViewModel.update(applicationContext, mRateMonthViewModel.mCalendar)
                mRateMonthViewModel.updateChartData(applicationContext, mRateMonthViewModel.mCalendar)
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
            R.layout.watch_fragment_rate_month,
            container,
            false
        )
        binding?.lifecycleOwner = viewLifecycleOwner

        // The view model is scoped to this fragment, so it outlives view recreation. This lateinit
        // field must be assigned here before the binding reads it below.
        activity?.application?.let {
            mRateMonthViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(it)
            ).get(RateMonthViewModel::class.java)
        }
        binding?.setMRateMonthViewModel(mRateMonthViewModel)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view, so its callback and observers are detached from the
        // old pager here.
        vp_month_rate?.unregisterOnPageChangeCallback(mRateMonthViewModel.mOnPageChangeCallback)
        mRateMonthViewModel.mCurrentPager.removeObservers(this)
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Calendar is Serializable, so the selected month survives recreation and is read back in
        // onViewCreated.
        outState.putSerializable(
            "last_calendar",
            mRateMonthViewModel.mCalendar
        )
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            calendar = savedInstanceState.getSerializable("last_calendar") as Calendar
        }
        val tv_month_rate: TextView = view.findViewById(R.id.tv_month_rate)
        vp_month_rate = view.findViewById(R.id.vp_month_rate)
        tv_month_rate.setOnClickListener {
            val bundle = Bundle()
            // The picker receives the current year and the 0-based Calendar month. It returns its
            // choice under different keys in onActivityResult.
            bundle.putInt("year_selected", mRateMonthViewModel.mCalendar[Calendar.YEAR])
            bundle.putInt("month_selected", mRateMonthViewModel.mCalendar[Calendar.MONTH])
            val intent =
                Intent(requireContext(), DateActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 3)
        }

        // When mUpdateLastPosition is set, the next index is applied once without animation and
        // recorded as mLastPosition. Later changes scroll with animation.
        mRateMonthViewModel.mCurrentPager.observe(viewLifecycleOwner) { index ->
            LogUtil.i("mCurrentPager:$index  mUpdateLastPosition:${mRateMonthViewModel.mUpdateLastPosition}")
            if (mRateMonthViewModel.mUpdateLastPosition) {
                mRateMonthViewModel.mUpdateLastPosition = false
                mRateMonthViewModel.mLastPosition = index
                vp_month_rate?.setCurrentItem(index, false)
            } else {
                vp_month_rate?.setCurrentItem(index, true)
            }
        }
        // 这里添加一个监听器来更新当前的时间信息
        vp_month_rate?.registerOnPageChangeCallback(mRateMonthViewModel.mOnPageChangeCallback)

        activity?.applicationContext?.let { application ->
            mRateMonthViewModel.mac = this.mac
            mRateMonthViewModel.mMonthFormat = SimpleDateFormat(
                application.getString(R.string.module_device_watch_format_year_month),
                Locale.getDefault()
            )
            mRateMonthViewModel.mYearFormat = SimpleDateFormat(
                application.getString(R.string.module_device_watch_format_year_month_day),
                Locale.getDefault()
            )
            mRateMonthViewModel.colorRate = application.getColor(R.color.module_watch_rate_F46)
            mRateMonthViewModel.mNumFormat = application.getString(R.string.module_device_watch_num_format)
            // A restored calendar takes priority over now, and onSaveInstanceState saves whatever
            // ends up here.
            mRateMonthViewModel.mCalendar = this.calendar ?: Calendar.getInstance()
            mRateMonthViewModel.mCurrentYear = Calendar.getInstance().get(Calendar.YEAR)
            mRateMonthViewModel.mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH)
            mRateMonthViewModel.mCalendarFirst = Calendar.getInstance()
            // The pager covers the current month and the 23 months before it
            mRateMonthViewModel.mCalendarFirst.add(Calendar.MONTH, -23)
            mRateMonthViewModel.mLoopPagerAdapter =
                RateLoopPagerAdapter(mRateMonthViewModel.viewModelScope, 24, 2, 1)
            mRateMonthViewModel.mLoopPagerAdapter.mOnInitBarChart = mRateMonthViewModel.mOnInitBarChart
            // Loads the selected month, first update and then updateChartData, the same order used
            // after a picker result.
            lifecycleScope.launch {
                mRateMonthViewModel.update(application, mRateMonthViewModel.mCalendar)
                mRateMonthViewModel.updateChartData(application, mRateMonthViewModel.mCalendar)
            }
        }
        vp_month_rate?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The adapter is attached only after the view model has been configured above.
        vp_month_rate?.adapter = mRateMonthViewModel.mLoopPagerAdapter

    }

}
