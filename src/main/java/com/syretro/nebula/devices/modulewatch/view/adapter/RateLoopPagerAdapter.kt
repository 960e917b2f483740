/*
 * Pages heart-rate bar charts in a RecyclerView. Each page stands for one calendar period counted
 * from a centre page, with page 0 always left blank. Binding launches a coroutine in the given
 * scope. It moves the shared calendar to the page's period, asks the OnInitBarChart callback for
 * chart data and caches the result in one of two lists. It then puts the calendar back and, on the
 * main dispatcher, shows either the chart or the no-data text. mZeroCalendar and mZeroPosition
 * must be set before the first bind.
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
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.RateMarkerBean
import com.syretro.nebula.devices.modulewatch.view.widget.RateMarkerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import kotlin.math.abs

/**
 * @description: 心率数据循环Pager
 */
class RateLoopPagerAdapter(
    private val mViewModelScope: CoroutineScope,
    private val mItemNum: Int,
    private val mPeriod: Int,//Calendar类型
    private val mInterval: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Calendar of the centre page's period. Each fetch shifts it to the target period and shifts
     * it back by the same amount, so between fetches it must always hold the centre period.
     */
    lateinit var mZeroCalendar: Calendar
    /**
     * Adapter position of the centre page. Positions up to it use mChartDataBeforeList and later
     * ones use mChartDataAfterList.
     */
    var mZeroPosition = 0
    var mOnInitBarChart: OnInitBarChart? = null

    /**
     * Indexed by how many pages a position lies before the centre, with index 0 being the centre
     * itself. A null entry means the data is not cached yet.
     */
    val mChartDataBeforeList = ArrayList<Pair<BarData, Map<Float, RateMarkerBean>>?>()
    val mChartDataAfterList = ArrayList<Pair<BarData, Map<Float, RateMarkerBean>>?>()

    override fun getItemCount() = mItemNum

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // Records which position this holder was last bound to, so a result that finishes after
        // the holder was rebound can be dropped.
        viewHolder.mBindPosition = position
        mViewModelScope.launch {

            // For example, with mZeroPosition 10, position 7 gives 3 (before-list index 3) and
            // position 12 gives -2.
            val diffPosition = mZeroPosition - position
            val chartData: Pair<BarData, Map<Float, RateMarkerBean>>? = if (position == 0) {
                null//空白View
            } else if (diffPosition >= 0) {//取中心点及之前的数据
                // Caches are padded with nulls up to the target index, so an entry is fetched
                // only when diffPosition is not yet cached.
                if (mChartDataBeforeList.getOrNull(diffPosition) == null) {//取后续data
                    // Moves the calendar back by diffPosition × mInterval units of mPeriod; for
                    // diffPosition 3 and interval 1 that is three periods earlier.
                    mZeroCalendar.add(mPeriod, -diffPosition * mInterval)//mZeroCalendar偏移到目标周期
                    mOnInitBarChart?.run {
                        val data: Pair<BarData, Map<Float, RateMarkerBean>>? = getChartData(mZeroCalendar)
                        mChartDataBeforeList.setPage(diffPosition, data)
                    }
                    // Must undo the offset above exactly, or every later fetch would be off by the
                    // same shift.
                    mZeroCalendar.add(mPeriod, diffPosition * mInterval)//mZeroCalendar还原
                }
                if (mChartDataBeforeList.size > diffPosition) mChartDataBeforeList[diffPosition] else null
            } else {//取中心点之后的数据
                // After-list index starts at 0 for the page right after the centre; position 12
                // with centre 10 gives abs(-2) - 1 = 1.
                val absDiff = abs(diffPosition) - 1
                if (mChartDataAfterList.getOrNull(absDiff) == null) {//取后续data
                    // diffPosition is negative here, so this moves the calendar forward (two
                    // periods for -2 with interval 1).
                    mZeroCalendar.add(mPeriod, -diffPosition * mInterval)//mZeroCalendar偏移到目标周期
                    mOnInitBarChart?.run {
                        val data: Pair<BarData, Map<Float, RateMarkerBean>>? = getChartData(mZeroCalendar)
                        mChartDataAfterList.setPage(absDiff, data)
                    }
                    mZeroCalendar.add(mPeriod, diffPosition * mInterval)//mZeroCalendar还原
                }
                if (mChartDataAfterList.size > absDiff) mChartDataAfterList[absDiff] else null
            }
            withContext(GlobalBean.mDispatcherMain) {
                // The holder was recycled for another position while data loaded; keep the newer
                // binding's display.
                if (viewHolder.mBindPosition != position) return@withContext
                // An empty marker map is treated as no data, even if bar data exists.
                if (chartData != null && chartData.second.isNotEmpty()) {//判断有效数据
                    viewHolder.run {
                        tv_no_data.visibility = View.GONE
                        bc_week_month_rate.visibility = View.VISIBLE
                        bc_week_month_rate.data = chartData.first
                        bc_week_month_rate.notifyDataSetChanged()
                        bc_week_month_rate.invalidate()
                        (bc_week_month_rate.marker as RateMarkerView).setMarkerMap(chartData.second)
                        bc_week_month_rate.axisRight.run {
                            // Clears the old lines before adding one at the axis maximum, so
                            // repeated binds don't stack up top lines. The marker cast above
                            // relies on initBarChart having set a RateMarkerView.
                            mLimitLines.clear()
                            val limitLine = LimitLine(mAxisMaximum)
                            limitLine.lineColor =
                                itemView.context.getColor(R.color.module_watch_grid_line_DDD)
                            limitLine.lineWidth = 1f
                            addLimitLine(limitLine)
                        }
                    }
                } else {
                    viewHolder.tv_no_data.visibility = View.VISIBLE
                    viewHolder.bc_week_month_rate.visibility = View.GONE
                }
            }
        }
    }

    // set仅在ViewHolder创建时调用
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.watch_item_rate_week_month, parent, false)
        val bc_week_month_rate: BarChart = view.findViewById(R.id.bc_week_month_rate)
        // Chart styling is applied once per created holder, not on each bind. With no callback
        // set, charts stay unstyled and binds find no data.
        mOnInitBarChart?.run {
            initBarChart(bc_week_month_rate)
        }
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Stays NO_POSITION until the first bind.
         */
        var mBindPosition = RecyclerView.NO_POSITION
        val tv_no_data: TextView = view.findViewById(R.id.tv_no_data)
        val bc_week_month_rate: BarChart = view.findViewById(R.id.bc_week_month_rate)
    }

}
