/*
 * Shows one bar chart of sleep data per page, each page lying a set number of calendar steps from
 * an anchor date. Binding a page finds its distance from the anchor position, moves the shared
 * anchor calendar that far, asks the OnInitBarChart callback for the chart data, then moves the
 * calendar back and caches the result in one of two lists. The chart is set up once per created
 * holder, and data is applied on the main thread only if the holder still shows the same position.
 */
package com.syretro.nebula.devices.modulewatch.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.SleepMarkerBean
import com.syretro.nebula.devices.modulewatch.view.widget.SleepMarkerView
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SleepLoopPagerAdapter(
    val mViewModelScope: CoroutineScope,
    val mItemNum: Int,
    val mPeriod: Int,
    val mInterval: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter position matching mZeroCalendar; this page and earlier ones are cached in
     * mChartDataBeforeList, later ones in mChartDataAfterList.
     */
    var mZeroPosition: Int = 0
    /**
     * Must be set before binding any uncached page other than position 0, since loading shifts and
     * reads it.
     */
    lateinit var mZeroCalendar: Calendar

    /**
     * Indexed by mZeroPosition - position, so index 0 is the anchor page; a null entry means not
     * loaded yet.
     */
    val mChartDataBeforeList = ArrayList<Pair<BarData, Map<Float, SleepMarkerBean>>?>()
    /**
     * Indexed by position - mZeroPosition - 1, e.g. with mZeroPosition 100, position 103 uses
     * index 2.
     */
    val mChartDataAfterList = ArrayList<Pair<BarData, Map<Float, SleepMarkerBean>>?>()

    var mOnInitBarChart: OnInitBarChart? = null


    override fun getItemCount(): Int {
        return mItemNum
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.mBindPosition = position
        mViewModelScope.launch {
            //获取偏移
            val offSet = mZeroPosition - position
            // Position 0 never loads data and always shows the no-data view.
            val chartData = if (position == 0) {
                null
            } else {
                //之前的数据
                if (offSet >= 0) {
                    if (mChartDataBeforeList.getOrNull(offSet) == null) {
                        //没有数据,添加一组数据
                        mZeroCalendar.add(mPeriod, -offSet * mInterval)
                        mOnInitBarChart?.let { initChart ->
                            val chartData: Pair<BarData, Map<Float, SleepMarkerBean>> = initChart.getChartData(mZeroCalendar)
                            mChartDataBeforeList.setPage(offSet, chartData)
                        }
                        // Undoes the shift so every later page is measured from the same anchor;
                        // without it all following pages would drift.
                        mZeroCalendar.add(mPeriod, offSet * mInterval)
                    }
                    // Pages not yet loaded are padded with null; with no mOnInitBarChart the
                    // index may still be out of range.
                    if (mChartDataBeforeList.size > offSet) {
                        mChartDataBeforeList[offSet]
                    } else {
                        null
                    }
                } else {
                    //之后的数据
                    val rightOffSet = abs(offSet) - 1
                    if (mChartDataAfterList.getOrNull(rightOffSet) == null) {
                        //没有数据,添加一组数据
                        mZeroCalendar.add(mPeriod, -offSet * mInterval)
                        mOnInitBarChart?.let { initChart ->
                            val chartData: Pair<BarData, Map<Float, SleepMarkerBean>> = initChart.getChartData(mZeroCalendar)
                            mChartDataAfterList.setPage(rightOffSet, chartData)
                        }
                        mZeroCalendar.add(mPeriod, offSet * mInterval)
                    }
                    if (mChartDataAfterList.size > rightOffSet) {
                        mChartDataAfterList[rightOffSet]
                    } else {
                        null
                    }
                }
            }
            //主线程更新
            withContext(Dispatchers.Main) {
                // The holder may have been rebound to another position while data loaded, so a
                // stale result is dropped.
                if (holder.mBindPosition != position) return@withContext
                // A result with an empty marker map falls through to the no-data view even though
                // it has BarData.
                chartData?.let { chartData ->
                    if (chartData.second.isNotEmpty()) {
                        //有数据
                        holder.tv_no_data.visibility = View.GONE
                        holder.bc_week_month_sleep.visibility = View.VISIBLE
                        holder?.bc_week_month_sleep?.data = chartData.first //注意 不要动这个绑定数据的顺序
                        holder.bc_week_month_sleep.notifyDataSetChanged()
                        holder.bc_week_month_sleep.invalidate()
                        // Relies on initBarChart having set a SleepMarkerView as the marker; any
                        // other marker type throws here.
                        val markerView = (holder.bc_week_month_sleep.marker as SleepMarkerView)
                        markerView.setMarkerMap(chartData.second)
                        return@withContext
                    }
                }
                //没有数据
                holder.tv_no_data.visibility = View.VISIBLE
                holder.bc_week_month_sleep.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.watch_item_sleep_week_month, parent, false)
        val bar_step = root.findViewById<BarChart>(R.id.bc_week_month_sleep)
        // Runs once per created view; binding only swaps data, so recycled holders keep this
        // setup.
        mOnInitBarChart?.initBarChart(bar_step)
        return ViewHolder(root)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mBindPosition = RecyclerView.NO_POSITION
        val tv_no_data: TextView = itemView.findViewById(R.id.tv_no_data)
        val bc_week_month_sleep: BarChart = itemView.findViewById(R.id.bc_week_month_sleep)
    }
}
