package com.syretro.nebula.devices.modulewatch.utils

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.syretro.nebula.R

/**
 * The settings every bar chart of the watch's rate pages shares: no description or legend, no
 * zoom or drag, the marker shown on tap, the x axis at the bottom without grid lines and the left
 * axis hidden (the right axis carries the levels). The month sleep and step charts keep the x axis
 * line's default colour (colorAxisLine false).
 */
fun mChartGlobalConfig(context: Context, chart: BarChart, marker: MarkerView, colorAxisLine: Boolean = true) {
    chart.description = null
    chart.legend.isEnabled = false
    chart.isDragEnabled = false
    chart.setScaleEnabled(false)
    chart.setBackgroundColor(Color.TRANSPARENT)
    marker.setChartView(chart)
    chart.marker = marker
    chart.xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        setDrawGridLines(false)
        if (colorAxisLine) {
            axisLineColor = context.getColor(R.color.module_watch_grid_line_DDD)
        }
        textColor = context.getColor(R.color.text_999)
    }
    chart.axisLeft.isEnabled = false
    chart.axisRight.apply {
        axisMinimum = 0f
        textColor = context.getColor(R.color.text_999)
    }
}
