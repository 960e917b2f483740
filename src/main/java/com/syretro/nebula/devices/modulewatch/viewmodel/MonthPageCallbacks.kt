package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.BarChart
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.mChartGlobalConfig
import com.syretro.nebula.devices.modulewatch.view.adapter.OnInitBarChart
import com.syretro.nebula.devices.modulewatch.view.widget.RateMarkerView
import com.syretro.nebula.devices.modulewatch.view.widget.SleepMarkerView
import com.syretro.nebula.devices.modulewatch.view.widget.StepMarkerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Calendar
import kotlin.math.abs

/**
 * Page change of the month rate page (class 1): a move to a neighbouring page shows the month before
 * or after. The jump after a reload is the fragment's: its observer takes the reload flag and records
 * the position (the pager's first layout selects page 0 before that jump).
 */
class RateDayPageChangeCallback(
    private val viewModel: RateMonthViewModel,
    private val application: Application,
    private val classId: Int
) : ViewPager2.OnPageChangeCallback() {
    private val mPageMutex = Mutex()

    override fun onPageSelected(position: Int) {
        viewModel.viewModelScope.launch(Dispatchers.IO) { mPageMutex.withLock { viewModel.onPageSelected(position, application) } }
    }
}

/** Page change of the month sleep page, as the month rate page's. */
class PageChangeCallback(
    private val viewModel: SleepMonthViewModel,
    private val application: Application
) : ViewPager2.OnPageChangeCallback() {
    private val mPageMutex = Mutex()

    override fun onPageSelected(position: Int) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            mPageMutex.withLock {
            with(viewModel) {
                if (abs(mLastPosition - position) > 1) {
                    LogUtil.i("data error,return")
                    return@launch
                }
                if (mLastPosition > position) {
                    mCalendar.add(Calendar.MONTH, -1)
                    update(application, mCalendar)
                    mNextEnable.postValue(true)
                    if (mCalendar[Calendar.YEAR] == mCalendarFirst[Calendar.YEAR] &&
                        mCalendar[Calendar.MONTH] == mCalendarFirst[Calendar.MONTH]
                    ) {
                        mLastEnable.postValue(false)
                    }
                } else if (mLastPosition < position) {
                    mCalendar.add(Calendar.MONTH, 1)
                    update(application, mCalendar)
                    mLastEnable.postValue(true)
                    if (mCalendar[Calendar.YEAR] == mCurrentYear && mCalendar[Calendar.MONTH] == mCurrentMonth) {
                        mNextEnable.postValue(false)
                    }
                }
                mLastPosition = position
            }
            }
        }
    }
}

/** Bar charts of the month rate page (class 1): rate markers, the shared chart settings. */
class StepDayInitBarChart(
    private val viewModel: RateMonthViewModel,
    private val application: Application,
    private val classId: Int
) : OnInitBarChart {
    override fun initBarChart(barChart: BarChart) {
        val marker = RateMarkerView(application)
        viewModel.mRateMarkerViewList.add(marker)
        mChartGlobalConfig(application, barChart, marker)
        barChart.axisRight.axisLineColor = viewModel.colorRate
    }

    @Suppress("UNCHECKED_CAST")
    override fun <D, M> getChartData(calendar: Calendar): Pair<D, M> =
        viewModel.getChartData(application, calendar) as Pair<D, M>
}

/** Bar charts of the month sleep page: sleep markers, days along the bottom. */
class InitBarChart(
    private val viewModel: SleepMonthViewModel,
    private val application: Application
) : OnInitBarChart {
    override fun initBarChart(barChart: BarChart) {
        val marker = SleepMarkerView(application)
        viewModel.mSleepMarkerViewList.add(marker)
        mChartGlobalConfig(application, barChart, marker, colorAxisLine = false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <D, M> getChartData(calendar: Calendar): Pair<D, M> =
        viewModel.getChartData(application, calendar) as Pair<D, M>
}

/** Bar charts of the month step page: step markers, days along the bottom. */
class InitBarChartCallback(
    private val viewModel: StepMonthViewModel,
    private val application: Application
) : OnInitBarChart {
    override fun initBarChart(barChart: BarChart) {
        val marker = StepMarkerView(application)
        viewModel.mStepMarkerViewList.add(marker)
        mChartGlobalConfig(application, barChart, marker, colorAxisLine = false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <D, M> getChartData(calendar: Calendar): Pair<D, M> =
        viewModel.getChartData(application, calendar) as Pair<D, M>
}
