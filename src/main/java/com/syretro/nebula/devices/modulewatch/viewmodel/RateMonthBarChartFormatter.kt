/*
 * Turns bar-chart values into axis labels. A nonzero value that is a multiple of 7 becomes the
 * day-format string from the chart's context, filled with the value as an integer. Every other
 * value becomes an empty string. For example, 14f gives the formatted text for 14, while 10f or 0f
 * gives "".
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syretro.nebula.R

class RateMonthBarChartFormatter(
    private val barChart: BarChart, private val classId: Int
) :
    ValueFormatter() {

    /**
     * The float remainder also skips fractional values such as 7.5f. forgeValue is non-null on
     * every path, because it starts as "" and getString returns a String, so the !! below does not
     * throw.
     */
    override fun getFormattedValue(value: Float): String {
        var forgeValue: String? = ""
        if (classId == 0) {
            if (value != 0f) {
                if (value % 7 == 0f) {
                    forgeValue = barChart.context.getString(R.string.module_device_watch_format_day, value.toInt())
                }
            }
        } else if (classId == 1) {
            if (value != 0f) {
                if (value % 7 == 0f) {
                    forgeValue = barChart.context.getString(R.string.module_device_watch_format_day, value.toInt())
                }
            }
        } else {
            if (value != 0f) {
                if (value % 7 == 0f) {
                    forgeValue = barChart.context.getString(R.string.module_device_watch_format_day, value.toInt())
                }
            }
        }
        return forgeValue!!
    }
}
