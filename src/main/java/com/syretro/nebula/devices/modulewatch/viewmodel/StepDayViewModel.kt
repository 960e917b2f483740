/*
 * Backs a one-day step screen for a paired watch: it turns stored per-hour step records into bar
 * chart data, publishes the day's totals and navigation state through LiveData, and shows a picker
 * for changing the daily step target. Paging is driven by mOnPageChangeCallback, which moves
 * mCalendar one day at a time and calls update. updateChartData rebuilds the pager adapter's chart
 * lists around mCalendar. mOnInitBarChart styles each chart and hands it data from getChartData.
 * mCalendarFirst and the mCurrentYear/mCurrentDay pair bound navigation, so they and the format
 * fields must be set before paging or chart building starts.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.StepMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.utils.roundedDaysBetween
import com.syretro.nebula.devices.modulewatch.view.adapter.OnInitBarChart
import com.syretro.nebula.devices.modulewatch.view.adapter.StepLoopPagerAdapter
import com.syretro.nebula.devices.modulewatch.view.widget.StepMarkerView
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.TwoButtonView
import com.yc.pedometer.info.StepOneDayAllInfo
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StepDayViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var mLoopPagerAdapter: StepLoopPagerAdapter

    // first data's calendar
    lateinit var mCalendarFirst: Calendar
    /**
     * The day currently on screen; page changes and updateChartData read and move this shared
     * instance in place.
     */
    lateinit var mCalendar: Calendar

    lateinit var mTwoNumFormat: String
    lateinit var mDateFormat: SimpleDateFormat
    lateinit var mYearFormat: SimpleDateFormat
    /**
     * Pager position of the last page change that was applied; onPageSelected compares new
     * positions against it to pick the direction.
     */
    @JvmField var mLastPosition = 0
    val mDecimalFormat = DecimalFormat("0.##")

    /**
     * Set true once updateChartData has re-centred the adapter and posted the new page.
     */
    var mUpdateLastPosition = false
    var mClickEnable: Boolean = true
    var mac: String = ""

    var mWatchConfig: WatchConfigEntity? = null

    var mOptionsPickerView: OptionsPickerView<Any>? = null

    var mNumFormat = getApplication<Application>().getString(R.string.module_device_watch_num_format)

    /**
     * Together with mCurrentDay (a DAY_OF_YEAR value), marks the latest day that can be shown;
     * reaching it turns off the next button.
     */
    @JvmField var mCurrentYear = 0
    @JvmField var mCurrentDay = 0

    var mColorStep = 0

    /**
     * Posted from background coroutines in update and updateChartData, so observers see the values
     * on the main thread.
     */
    @JvmField val mHasData = MutableLiveData<Boolean>()
    @JvmField val mDateStr = MutableLiveData<String>()
    @JvmField val mStepNum = MutableLiveData<Int>(0)
    @JvmField val mStepTask = MutableLiveData<Int>()
    @JvmField val mStepDistance = MutableLiveData<String>()
    @JvmField val mStepCalories = MutableLiveData<String>()
    @JvmField val mCurrentPager = MutableLiveData<Int>()
    @JvmField val mNextEnable = MutableLiveData<Boolean>()
    @JvmField val mLastEnable = MutableLiveData<Boolean>()

    val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private var mPageJob: Job? = null

        override fun onPageSelected(position: Int) {
            // Runs in the background because update() queries stored step data, so results go out
            // through postValue. Each change waits for the previous one, keeping selection order.
            val previousJob = mPageJob
            mPageJob = viewModelScope.launch(Dispatchers.IO) {
                previousJob?.join()
                // A jump of more than one page, e.g. from 5 to 7, is ignored and leaves
                // mLastPosition and mCalendar unchanged.
                val number = Math.abs(mLastPosition - position)
                if (number > 1) {
                    LogUtil.i("data error,return")
                    return@launch
                }

                when {
                    mLastPosition > position -> { //left
                        // Moving one page left steps back one day; the next button is then always
                        // re-enabled.
                        mCalendar.add(Calendar.DATE, -1)
                        update(application, mCalendar)
                        mNextEnable.postValue(true)

                        // Matching both YEAR and DAY_OF_YEAR against the first data day disables
                        // the previous button, so no page earlier than the first record is
                        // offered.
                        if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR) &&
                            mCalendar.get(Calendar.DAY_OF_YEAR) == mCalendarFirst.get(Calendar.DAY_OF_YEAR)
                        ) {
                            mLastEnable.postValue(false)
                        }
                    }

                    mLastPosition < position -> { //right
                        mCalendar.add(Calendar.DATE, 1)
                        update(application, mCalendar)
                        mLastEnable.postValue(true)

                        // Arriving at the current day disables the next button.
                        if (mCalendar.get(Calendar.YEAR) == mCurrentYear &&
                            mCalendar.get(Calendar.DAY_OF_YEAR) == mCurrentDay
                        ) {
                            mNextEnable.postValue(false)
                        }
                    }

                    else -> { //same
                        return@launch
                    }
                }
                // Reached only after a one-page move, so ignored jumps and reselecting the same
                // page keep the previous position.
                mLastPosition = position
            }
        }
    }

    val mStepMarkerViewList = ArrayList<StepMarkerView>()

    val mOnInitBarChart = object : OnInitBarChart {
        override fun <D, M> getChartData(calendar: Calendar): Pair<D, M> {
            // Unchecked cast: callers must ask for BarData and the marker map, the types the outer
            // getChartData returns.
            @Suppress("UNCHECKED_CAST") return this@StepDayViewModel.getChartData(application, calendar) as Pair<D, M>
        }

        // Turns off dragging, scaling, the legend and the left axis; bars plot against the right
        // axis with a floor of 0.
        override fun initBarChart(barChart: BarChart) {
            barChart.description = null
            barChart.isDragEnabled = false
            barChart.setScaleEnabled(false)
            // Each marker is kept in mStepMarkerViewList so onCleared can detach it from its
            // chart.
            val markerView = StepMarkerView(barChart.context)
            markerView.setChartView(barChart)
            barChart.marker = markerView
            mStepMarkerViewList.add(markerView)
            val l: Legend = barChart.getLegend()
            l.isEnabled = false
            //左侧y轴
            val leftAxis = barChart.axisLeft
            leftAxis.isEnabled = false
            //底部x轴
            val xAxis = barChart.xAxis
            //x轴的位置，这里设置在底部
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // Forcing 5 labels over the range 0 to 24 gives 24 / 4 = 6, so labels fall at 0, 6,
            // 12, 18 and 24, in line with the solid and dashed limit lines below.
            xAxis.setLabelCount(5, true)
            xAxis.axisMinimum = 0f
            xAxis.axisMaximum = 24f
            xAxis.axisLineColor = barChart.getContext().getColor(R.color.module_watch_grid_line_DDD)
            xAxis.textColor = barChart.getContext().getColor(R.color.text_999)
            xAxis.setDrawGridLines(false)

            xAxis.setDrawLimitLinesBehindData(true)
            val llXAxis0 = LimitLine(0f)
            llXAxis0.lineColor = barChart.getContext().getColor(R.color.module_watch_grid_line_DDD)
            llXAxis0.lineWidth = 1f
            xAxis.addLimitLine(llXAxis0)

            // Adds dashed lines at hours 6, 12 and 18, drawn behind the bars.
            for (i in 6..18 step 6) {
                val llXAxis = LimitLine(i.toFloat())
                llXAxis.lineColor = barChart.getContext().getColor(R.color.module_watch_grid_line_DDD)
                llXAxis.lineWidth = 1f
                llXAxis.enableDashedLine(10f, 10f, 0f)
                xAxis.addLimitLine(llXAxis)
            }

            val xAxisFormatter: ValueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Shows an axis value as a whole hour: 6f becomes the hour 6 formatted with
                    // mTwoNumFormat, then ":" and zero formatted the same way.
                    return String.format(mTwoNumFormat, value.toInt()) + ":" + String.format(mTwoNumFormat, 0)
                }
            }
            xAxis.valueFormatter = xAxisFormatter

            //右侧y轴
            val rightAxis = barChart.axisRight
            rightAxis.axisMinimum = 0f
            rightAxis.gridColor = barChart.getContext().getColor(R.color.module_watch_grid_line_DDD)
            rightAxis.axisLineColor = barChart.getContext().getColor(R.color.module_watch_grid_line_DDD)
            rightAxis.textColor = barChart.getContext().getColor(R.color.text_999)
        }
    }

    fun getChartData(context: Context, calendar: Calendar): Pair<BarData, MutableMap<Float, StepMarkerBean>> {
        val time = calendar.time
        // The local store is queried only when this screen's mac is the last connected device; any
        // other device gets an empty chart.
        val stepInfo: StepOneDayAllInfo? = if (mac == GlobalBean.getLastMac(context)) {
            val date = SimpleDateFormat("yyyyMMdd", Locale.US).format(time)
            LogUtil.i("WatchBleUtil,queryRunWalkInfo mac:" + mac + ",date:" + time)
            try {
                val info: StepOneDayAllInfo? = WatchBleUtil.mUTESQLOperate.queryRunWalkInfo(date)
                // a single hour without steps counts as no data
                if (info != null && info.stepOneHourArrayInfo.size == 1 && info.stepOneHourArrayInfo[0].step == 0) {
                    null
                } else {
                    info
                }
            } catch (ex: UninitializedPropertyAccessException) {
                null
            }
        } else {
            null
        }

        val labels = ArrayList<BarEntry>()
        val markerMap = mutableMapOf<Float, StepMarkerBean>()

        stepInfo?.let {
            for (info in it.stepOneHourArrayInfo) {
                // time is read as minutes, so 540 gives hour 9. The bar is centred at 8.5, between
                // ticks 8 and 9, and its marker reads the span from hour 8 to hour 9.
                val hour: Int = info.time / 60
                LogUtil.i("OneHourInfo:" + hour + "  " + info.step)

                val dayStep = info.step.toFloat()
                val entry = BarEntry(hour - 0.5f, dayStep)
                labels.add(entry)
                // The marker map is keyed by the same x value as the bar, so a highlighted bar can
                // look up its marker text.
                val key = entry.x
                val dateTemp: String = String.format(mTwoNumFormat, hour - 1) + ":" + String.format(mTwoNumFormat, 0) + "-" +
                        String.format(mTwoNumFormat, hour) + ":" + String.format(mTwoNumFormat, 0)
                val stepText: String = context.getString(R.string.module_device_watch_step_num, info.step)
                val markerBean = StepMarkerBean(
                    dateTemp,
                    stepText,
                    mYearFormat.format(calendar.time), true)
                // A later record mapping to the same hour replaces the earlier marker entry, while
                // both bars stay in the list.
                markerMap[key] = markerBean
            }
        }

        val barDataSet = BarDataSet(labels)
        barDataSet.color = mColorStep
        barDataSet.axisDependency = YAxis.AxisDependency.RIGHT

        barDataSet.highLightColor = mColorStep

        barDataSet.setDrawValues(false)
        val barData = BarData(barDataSet)
        // The width is in x units (hours), so each bar fills a little over half its hour slot.
        barData.setBarWidth(0.56f)
        return Pair(barData, markerMap)
    }

    fun update(context: Context, calendar: Calendar) {
        // Days in mCurrentYear use mDateFormat; days from other years use mYearFormat.
        if (calendar.get(Calendar.YEAR) == mCurrentYear) {
            mDateStr.postValue(mDateFormat.format(calendar.time))
        } else {
            mDateStr.postValue(mYearFormat.format(calendar.time))
        }

        // Totals come from WatchBleUtil.queryStepInfo, not from the per-hour records behind the
        // chart.
        val stepInfo = WatchBleUtil.queryStepInfo(context, mac, calendar.time)

        if (stepInfo != null) {
            mHasData.postValue(true)
            mStepNum.postValue(stepInfo.step)
            // "0.##" keeps at most two decimals, so 3.456 becomes "3.46" and 3.0 becomes "3".
            mStepDistance.postValue(mDecimalFormat.format(stepInfo.distance))
            // "#" drops the fraction with DecimalFormat's default half-even rounding, so 12.5
            // becomes "12" and 13.5 becomes "14".
            val decimalFormat = DecimalFormat("#")
            mStepCalories.postValue(decimalFormat.format(stepInfo.calories))
        } else {
            // With no record, every total is reset to zero so values from the previously shown day
            // do not remain.
            mHasData.postValue(false)
            mStepNum.postValue(0)
            mStepDistance.postValue("0")
            mStepCalories.postValue("0")
        }
    }

    /**
     * Rebuilds the adapter's lists around mCalendar. The chart for the shown day and, unless it is
     * the first day, an earlier one go into the before list; unless it is the current day, a later
     * one goes into the after list. The adapter is then refreshed on the main thread and the pager
     * is sent to the centre position.
     */
    suspend fun updateChartData(context: Context, calendar: Calendar) {
        mLoopPagerAdapter.mChartDataBeforeList.clear()
        mLoopPagerAdapter.mChartDataAfterList.clear()
        //放中间位置
        mLoopPagerAdapter.mZeroPosition =
            roundedDaysBetween(mCalendarFirst, mCalendar)
        // A copy, so later in-place moves of mCalendar do not shift the adapter's anchor day.
        mLoopPagerAdapter.mZeroCalendar = mCalendar.clone() as Calendar

        mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, mCalendar))
        // On the first data day there is no earlier page, so the previous button is disabled and
        // nothing more is added to the before list.
        if (mCalendar.get(Calendar.YEAR) == mCalendarFirst.get(Calendar.YEAR) &&
            mCalendar.get(Calendar.DAY_OF_YEAR) == mCalendarFirst.get(Calendar.DAY_OF_YEAR)
        ) {
            mLastEnable.postValue(false)
        } else {
            calendar.add(Calendar.DATE, -1)
            mLoopPagerAdapter.mChartDataBeforeList.add(getChartData(context, mCalendar))
            calendar.add(Calendar.DATE, 1)
            mLastEnable.postValue(true)
        }

        // On the current day nothing is added after it and the next button is disabled.
        if (calendar.get(Calendar.YEAR) == mCurrentYear &&
            calendar.get(Calendar.DAY_OF_YEAR) == mCurrentDay
        ) {
            mNextEnable.postValue(false)
        } else {
            calendar.add(Calendar.DATE, 1)
            mLoopPagerAdapter.mChartDataAfterList.add(getChartData(context, mCalendar))
            calendar.add(Calendar.DATE, -1)
            mNextEnable.postValue(true)
        }

        // notifyDataSetChanged touches views, so it is switched to the main thread, while the
        // chart data above is built on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            mLoopPagerAdapter.notifyDataSetChanged()
        }
        // Set after the adapter refresh and before the page index is posted.
        mUpdateLastPosition = true
        mCurrentPager.postValue(mLoopPagerAdapter.mZeroPosition)
    }

    /**
     * Breaks the two-way link between each marker and its chart, so no chart view stays reachable
     * through this view model after it is cleared.
     */
    public override fun onCleared() {
        for (markerView in mStepMarkerViewList) {
            markerView.chartView?.marker = null
            markerView.chartView = null
        }
        mStepMarkerViewList.clear()
    }

    fun onStepTaskClick(view: View) {
        // Stays false while the picker is open; save, cancel and a dialog cancel each set it back
        // to true.
        mClickEnable = false
        val context = view.context
        val singleDialog = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, _, _, _ ->
            val newTarget = 2000 + options1 * 1000
            // Assigning only on change means observers are not notified when the same target is
            // saved again.
            if (mStepTask.value != newTarget) {
                mStepTask.value = newTarget
            }
        })
            .setLayoutRes(
                R.layout.watch_layout_dialog_step_target_change,
                CustomListener { v ->
                    val twoButtonView = v.findViewById<View>(R.id.two_btn_view) as TwoButtonView
                    twoButtonView
                        .setOnTopBtnClick(object : TwoButtonView.OnTopBtnClickListener {
                            override fun onClick(v: View?) {
                                mOptionsPickerView?.apply {
                                    // returnData sends the current wheel selection to the select
                                    // listener above before the dialog closes; cancel only
                                    // dismisses, so the target stays the same.
                                    returnData()
                                    dismiss()
                                }
                                mClickEnable = true
                                val bundle = Bundle()
                                bundle.putString("mod_id", GlobalBean.modId)
                                bundle.putString("wl_button", "save")
                                // Both buttons send the same event name and differ only in the
                                // "wl_button" value.
                                AthenaUtil.sendAthenaData(
                                    bundle,
                                    "wl_step_target_cl"
                                )
                            }
                        })
                    twoButtonView
                        .setOnBottomClick(object : TwoButtonView.OnBottomClickListener {
                            override fun onClick(v: View?) {
                                mOptionsPickerView?.apply {
                                    dismiss()
                                }
                                mClickEnable = true
                                val bundle = Bundle()
                                bundle.putString("mod_id", GlobalBean.modId)
                                bundle.putString("wl_button", "cancel")
                                AthenaUtil.sendAthenaData(
                                    bundle,
                                    "wl_step_target_cl"
                                )
                            }
                        })
                })
            .setTextColorCenter(getApplication<Application>().getColor(R.color.primary_39F))
            .setContentTextSize(20)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.3f)
            .setDividerColor(getApplication<Application>().getColor(R.color.separator_EEE))
            .setAlphaGradient(true)
            .isDialog(true)
            .build<Any>()
        // Kept in a field so the button callbacks, built before the picker exists, can reach it
        // when they run.
        mOptionsPickerView = singleDialog

        val list = mutableListOf<String>()
        val target = 2000
        // (40000 - 2000) / 1000 = 38, so the loop makes 39 entries from 2000 to 40000 in steps of
        // 1000.
        val intervals = (40000 - target) / 1000
        for (i in 0..intervals) {
            val value = target + i * 1000
            // Only 4000 (index 2) gets the recommended suffix.
            if (value == target * 2) {
                list.add(String.format(mNumFormat, value) + getApplication<Application>().getString(R.string.module_device_watch_step_recommend))
            } else {
                list.add(String.format(mNumFormat, value))
            }
        }
        singleDialog.setPicker(list)

        // Reverses the index formula so the wheel opens on the current target, e.g. 8000 gives
        // (8000 - 2000) / 1000 = 6.
        mStepTask.value?.let {
            mOptionsPickerView?.setSelectOptions((it - target) / 1000)
        }
        mOptionsPickerView?.apply {
            val layoutParams = dialog?.window?.attributes
            // On large screens the dialog is centred with a fixed width from resources; otherwise
            // it sits at the bottom at its own width. Window animations are turned off in both
            // cases.
            if (PhoneUtils.isLargeScreen(getApplication<Application>())) {
                layoutParams?.gravity = Gravity.CENTER
                layoutParams?.width =
                    getApplication<Application>().resources.getDimensionPixelSize(R.dimen.folding_screen_dialog_width)
            } else {
                layoutParams?.gravity = Gravity.BOTTOM
            }
            dialog?.window?.apply {
                attributes = layoutParams
                setWindowAnimations(0)
            }
        }
        mOptionsPickerView?.apply {
            // Covers closing the dialog without either button, e.g. by back press or touching
            // outside, so clicks are enabled again.
            dialog?.setOnCancelListener {
                mClickEnable = true
            }
        }
        mOptionsPickerView?.show()

        val bundle = Bundle()
        bundle.putString("mod_id", GlobalBean.modId)

        // Sent each time the picker is shown, separate from the save and cancel events.
        AthenaUtil.sendAthenaData(bundle, "wl_step_target_show")
    }
}
