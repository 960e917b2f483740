/*
 * Feeds a horizontally paged step chart where each page shows one period of step data, counted as
 * an offset from a "zero" page. Binding a page launches a coroutine in the supplied scope. That
 * coroutine moves the shared calendar to the page's period and asks the registered callback for
 * chart data. The result is cached in one of two lists, one for pages at or before the zero page
 * and one for pages after it. The chart or a no-data label is then drawn on the main thread.
 */
package com.syretro.nebula.devices.modulewatch.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarData
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.StepMarkerBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.widget.StepMarkerView
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StepLoopPagerAdapter(
    private val mViewModelScope: CoroutineScope,
    private val mItemNum: Int,
    private val mPeriod: Int,
    private val mInterval: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set before any page other than position 0 is bound, or reading it throws.
     */
    lateinit var mZeroCalendar: Calendar

    /**
     * Indexed by distance back from mZeroPosition, so index 0 is the zero page itself.
     */
    val mChartDataBeforeList = mutableListOf<Pair<BarData, Map<Float, StepMarkerBean>>?>()

    /**
     * Index 0 is the first page after mZeroPosition.
     */
    val mChartDataAfterList = mutableListOf<Pair<BarData, Map<Float, StepMarkerBean>>?>()

    /**
     * The position that shows the period held in mZeroCalendar.
     */
    var mZeroPosition = 0

    override fun getItemCount(): Int {
        return mItemNum
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.watch_item_step, parent, false)
        val chartStep: BarChart = view.findViewById(R.id.bc_step)
        // Lets the callback style each chart once, when its view is created.
        mOnInitBarChart?.initBarChart(chartStep)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // Recorded so that the coroutine can tell whether this holder was rebound before its data
        // arrived.
        viewHolder.mBindPosition = position
        mViewModelScope.launch {
            LogUtil.i("mZeroPosition:$mZeroPosition  position:$position")
            // Example: with mZeroPosition 100, position 98 gives 2, which means two intervals
            // earlier, and position 101 gives -1, which means one interval later.
            val tempPosition = mZeroPosition - position
            var chartData: Pair<BarData, Map<Float, StepMarkerBean>>? = null
            // Position 0 never loads data, so it always shows the no-data label.
            if (position != 0) {
                // Data is cached per page; the zero calendar is shifted to the page's period, queried, then restored
                if (tempPosition >= 0) {
                    // Pages not yet loaded are padded with null, so each entry lands at its own
                    // tempPosition.
                    if (mChartDataBeforeList.getOrNull(tempPosition) == null) {
                        // mPeriod is a Calendar field, so this moves the calendar back by
                        // tempPosition × mInterval units of that field.
                        mZeroCalendar.add(mPeriod, -tempPosition * mInterval)
                        LogUtil.i("mZeroCalendar:$mZeroCalendar")
                        mOnInitBarChart?.let {
                            val data: Pair<BarData, Map<Float, StepMarkerBean>>? = it.getChartData(mZeroCalendar)
                            mChartDataBeforeList.setPage(tempPosition, data)
                        }
                        // Undoes the shift so that mZeroCalendar stays on the zero page for later
                        // binds.
                        mZeroCalendar.add(mPeriod, tempPosition * mInterval)
                    }
                    if (mChartDataBeforeList.size > tempPosition) {
                        chartData = mChartDataBeforeList[tempPosition]
                    }
                } else {
                    // Example: tempPosition -1 maps to index 0 and -3 maps to index 2.
                    val i = abs(tempPosition) - 1
                    if (mChartDataAfterList.getOrNull(i) == null) {
                        // tempPosition is negative here, so this moves the calendar forward.
                        mZeroCalendar.add(mPeriod, -tempPosition * mInterval)
                        mOnInitBarChart?.let {
                            val data: Pair<BarData, Map<Float, StepMarkerBean>>? = it.getChartData(mZeroCalendar)
                            mChartDataAfterList.setPage(i, data)
                        }
                        mZeroCalendar.add(mPeriod, tempPosition * mInterval)
                    }
                    // Guards the case where no callback is set and nothing was stored at this
                    // index.
                    if (mChartDataAfterList.size > i) {
                        chartData = mChartDataAfterList[i]
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // Drops the result if the holder now shows another position.
                if (viewHolder.mBindPosition != position) return@withContext
                chartData.let {
                    // A page with data but an empty marker map is treated as having no data.
                    if (it != null && it.second.isNotEmpty()) {
                        viewHolder.tv_no_data.visibility = View.GONE
                        viewHolder.bc_step.visibility = View.VISIBLE
                        viewHolder.bc_step.data = it.first
                        viewHolder.bc_step.notifyDataSetChanged()
                        viewHolder.bc_step.invalidate()
                        (viewHolder.bc_step.marker as StepMarkerView).setMarkerMap(it.second)
                        viewHolder.bc_step.axisRight.apply {
                            // Cleared first so that rebinding a recycled chart doesn't stack limit
                            // lines.
                            removeAllLimitLines()
                            // Draws a grid line at the current maximum of the right axis.
                            addLimitLine(LimitLine(this.mAxisMaximum).apply {
                                this.lineColor =
                                    viewHolder.itemView.context.getColor(R.color.module_watch_grid_line_DDD)
                                this.lineWidth = 1f
                            })
                        }
                    } else {
                        viewHolder.tv_no_data.visibility = View.VISIBLE
                        viewHolder.bc_step.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Supplies both the chart setup and the per-period data. Without it, every page shows the
     * no-data label.
     */
    var mOnInitBarChart: OnInitBarChart? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Starts unset until onBindViewHolder records a position.
         */
        var mBindPosition = RecyclerView.NO_POSITION
        val tv_no_data: TextView = itemView.findViewById(R.id.tv_no_data)
        val bc_step: BarChart = itemView.findViewById(R.id.bc_step)
    }
}
