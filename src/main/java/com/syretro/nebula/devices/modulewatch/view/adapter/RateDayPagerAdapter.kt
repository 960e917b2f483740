/*
 * Supplies the pages of a horizontally paged RecyclerView, and each page shows one day's line
 * chart of rate data. Pages map to days relative to mZeroPosition, which stands for the day held
 * in mZeroCalendar. Positions at or below it count backward into mChartDataBeforeList, and
 * positions above it count forward into mChartDataAfterList. Binding loads a missing day lazily in
 * mViewModelScope through mOnInitLineChart's view model and caches it, then switches to the main
 * dispatcher to show either the chart or a no-data label. mOnInitLineChart, mZeroCalendar and
 * mZeroPosition must be set before pages are created and bound.
 */
package com.syretro.nebula.devices.modulewatch.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.RateMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.fragment.FormValueFormatter as AxisValueFormatter
import com.syretro.nebula.devices.modulewatch.view.widget.RateMarkerView
import com.syretro.nebula.devices.modulewatch.viewmodel.OnInitLineChart
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*内嵌ViewPager*/
class RateDayPagerAdapter(
    private val mViewModelScope: CoroutineScope, private val mItemNum: Int
) : RecyclerView.Adapter<RateDayPagerAdapter.ViewHolder>() {

    /**
     * Supplies the view model and application used for chart setup and loading; while it is null,
     * new charts stay unstyled and no day is loaded.
     */
    var mOnInitLineChart: OnInitLineChart? = null
    var mZeroPosition: Int = 0
    /**
     * Shared base day: binding shifts it temporarily and restores it, so it must be initialised
     * before the first bind.
     */
    lateinit var mZeroCalendar: Calendar
    /**
     * Cache of days at or before the zero day, indexed by distance back, so index 0 is the zero
     * day itself; null entries mean not loaded.
     */
    val mChartDataBeforeList = ArrayList<Pair<LineData?, Map<Float, RateMarkerBean>>?>()
    /**
     * Cache of days after the zero day, where index 0 is the day right after it.
     */
    val mChartDataAfterList = ArrayList<Pair<LineData?, Map<Float, RateMarkerBean>>?>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Last position bound to this holder, checked after the async load so that a recycled
        // holder ignores results for its earlier page.
        var mBindPosition = RecyclerView.NO_POSITION
        val tv_no_data: TextView = view.findViewById(R.id.tv_no_data)
        val lc_rate_day: LineChart = view.findViewById(R.id.lc_rate_day)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        LogUtil.i("onCreateViewHolder")
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.watch_item_rate_day, parent, false)
        val lc_rate_day = inflate.findViewById<LineChart>(R.id.lc_rate_day)

        mOnInitLineChart?.let { onInitLineChart ->
            lc_rate_day.description = null
            lc_rate_day.isDragEnabled = false
            lc_rate_day.setScaleEnabled(false)
            val markerView = RateMarkerView(lc_rate_day.context)
            markerView.chartView = lc_rate_day
            lc_rate_day.marker = markerView
            val viewModel = onInitLineChart.viewModel
            // Every created marker is registered with the view model, so it can reach the markers
            // of all pages.
            viewModel.mRateMarkerViewList.add(markerView)
            lc_rate_day.legend.isEnabled = false
            lc_rate_day.axisLeft.isEnabled = false

            // X axis spans the minutes of one day
            val xAxis = lc_rate_day.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // Forcing five labels over 0 to 1440 puts them at 0, 360, 720, 1080 and 1440, in step
            // with the guide lines below.
            xAxis.setLabelCount(5, true)
            xAxis.axisMinimum = 0f
            xAxis.axisMaximum = 1440f
            xAxis.axisLineColor = lc_rate_day.context.getColor(R.color.module_watch_grid_line_DDD)
            xAxis.textColor = lc_rate_day.context.getColor(R.color.text_999)
            xAxis.valueFormatter = AxisValueFormatter(lc_rate_day, 1)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawLimitLinesBehindData(true)

            // A solid line at minute 0 marks the left edge, and the loop then adds dashed lines at
            // 360, 720 and 1080.
            val baseLine = LimitLine(0f)
            baseLine.lineColor = lc_rate_day.context.getColor(R.color.module_watch_grid_line_DDD)
            baseLine.lineWidth = 0.5f
            xAxis.addLimitLine(baseLine)
            // Dashed guide lines every six hours
            for (minute in 360..1080 step 360) {
                val dashedLine = LimitLine(minute.toFloat())
                dashedLine.lineColor = lc_rate_day.context.getColor(R.color.module_watch_grid_line_DDD)
                dashedLine.lineWidth = 0.5f
                dashedLine.enableDashedLine(10f, 10f, 0f)
                xAxis.addLimitLine(dashedLine)
            }

            val rightAxis = lc_rate_day.axisRight
            rightAxis.axisMinimum = 0f
            rightAxis.gridColor = lc_rate_day.context.getColor(R.color.module_watch_grid_line_DDD)
            rightAxis.axisLineColor = lc_rate_day.context.getColor(R.color.module_watch_grid_line_DDD)
            rightAxis.textColor = lc_rate_day.context.getColor(R.color.text_999)
            rightAxis.valueFormatter = AxisValueFormatter(viewModel, 2)
        }
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        LogUtil.i("onBindViewHolder:" + position)
        holder.mBindPosition = position
        // Loading runs in the view model's scope, and the result is applied later on the main
        // dispatcher.
        mViewModelScope.launch {
            LogUtil.i("mZeroPosition:" + mZeroPosition + "  position:" + position)
            val currentData = when {
                // Position 0 never shows data, even when mZeroPosition is 0.
                0 == position -> {
                    null
                }
                0 <= (mZeroPosition - position) -> {
                    // With mZeroPosition 5, position 3 gives beforeIndex 2: the calendar moves
                    // back two days, that day is loaded and stored at index 2, then the calendar
                    // moves forward two days again.
                    val beforeIndex = mZeroPosition - position

                    // Days not yet loaded are padded with null, so each entry lands at its own
                    // beforeIndex. With no mOnInitLineChart, the check below yields null.
                    if (mChartDataBeforeList.getOrNull(beforeIndex) == null) {
                        mZeroCalendar.add(Calendar.DATE, -beforeIndex)

                        LogUtil.i("mZeroCalendar:" + mZeroCalendar)

                        mOnInitLineChart?.let {
                            val chartData = it.viewModel.getChartData(it.application, mZeroCalendar)
                            mChartDataBeforeList.setPage(beforeIndex, chartData)
                        }

                        // Undoing the shift keeps mZeroCalendar on the zero day, because every
                        // other index is computed from it.
                        mZeroCalendar.add(Calendar.DATE, beforeIndex)
                    }
                    if (mChartDataBeforeList.size > beforeIndex) {
                        mChartDataBeforeList[beforeIndex]
                    } else {
                        null
                    }
                }
                else -> {
                    // With mZeroPosition 5, position 7 gives afterIndex 1, and the calendar is
                    // shifted by -(5-7), that is two days forward, before being shifted back.
                    val afterIndex = abs(mZeroPosition - position) - 1
                    if (mChartDataAfterList.getOrNull(afterIndex) == null) {
                        mZeroCalendar.add(Calendar.DATE, -(mZeroPosition - position))
                        mOnInitLineChart?.let {
                            val chartData = it.viewModel.getChartData(it.application, mZeroCalendar)
                            mChartDataAfterList.setPage(afterIndex, chartData)
                        }
                        mZeroCalendar.add(Calendar.DATE, mZeroPosition - position)
                    }
                    if (mChartDataAfterList.size > afterIndex) {
                        mChartDataAfterList[afterIndex]
                    } else {
                        null
                    }
                }
            }

            withContext(GlobalBean.mDispatcherMain) {
                // Drops the result if the holder has been rebound to another position in the
                // meantime.
                if (holder.mBindPosition != position) return@withContext
                // An empty marker map counts as no data even when LineData is present.
                if (null == currentData || currentData.second.isEmpty()) {
                    holder.tv_no_data.visibility = View.VISIBLE
                    holder.lc_rate_day.visibility = View.GONE
                } else {
                    holder.tv_no_data.visibility = View.GONE
                    holder.lc_rate_day.visibility = View.VISIBLE

                    holder.lc_rate_day.data = currentData.first
                    holder.lc_rate_day.notifyDataSetChanged()
                    holder.lc_rate_day.invalidate()
                    (holder.lc_rate_day.marker as RateMarkerView).setMarkerMap(currentData.second)

                    // notifyDataSetChanged above recalculates the axis range, so mAxisMaximum
                    // reflects the new day's data; old limit lines are removed first so one is not
                    // added per bind.
                    val rightAxis = holder.lc_rate_day.axisRight
                    rightAxis.removeAllLimitLines()
                    val limitLine = LimitLine(rightAxis.mAxisMaximum)
                    limitLine.lineColor =
                        holder.itemView.context.getColor(R.color.module_watch_grid_line_DDD)
                    limitLine.lineWidth = 0.5f
                    rightAxis.addLimitLine(limitLine)
                }
            }
        }
    }

    /**
     * The page count is fixed at construction.
     */
    override fun getItemCount() = mItemNum
}
