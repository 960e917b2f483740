/*
 * Turns chart axis values into label text, choosing the rule by an integer kind and reading format
 * strings from a caller-supplied target whose expected type depends on that kind. Kinds 0 and 1
 * and the fallback build an hours-and-minutes label from a minute count. Kinds 2, 3 and 4 format
 * the value as a whole number using a rate view model's format. A target whose type does not match
 * what the kind expects makes the cast throw ClassCastException.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.viewmodel.RateDayViewModel
import com.syretro.nebula.devices.modulewatch.viewmodel.RateMonthViewModel
import com.syretro.nebula.devices.modulewatch.viewmodel.RateWeekViewModel
import com.syretro.nebula.devices.modulewatch.viewmodel.StepDayViewModel

/**
 * target is untyped so that one formatter class can serve a fragment, a chart or several view
 * models, and kind must match the target's type.
 */
internal class FormValueFormatter(
    private val target: Any,
    private val kind: Int = 0
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return when (kind) {
            // Treats the value as minutes: 390.7 truncates to 390, and 390 / 60 gives hour 6. The
            // minutes part formats 0 % 60, which is 0, so the minutes field always shows zero.
            0 -> {
                val f = target as FormFragment
                "${
                    String.format(
                        f.getString(
                            R.string.two_number_format
                        ), (value.toInt()) / 60
                    )
                }:${
                    String.format(
                        f.getString(
                            R.string.two_number_format
                        ), 0 % 60
                    )
                }"
            }
            // Produces the same text as kind 0, but reads the format string through the chart's
            // context instead of a fragment.
            1 -> {
                val v = target as LineChart
                "${
                    String.format(
                        v.context.getString(
                            R.string.two_number_format
                        ), (value.toInt()) / 60
                    )
                }:${
                    String.format(
                        v.context.getString(
                            R.string.two_number_format
                        ), 0 % 60
                    )
                }"
            }
            // Kinds 2 to 4 truncate the value, so 72.9 becomes 72, and apply the matching view
            // model's own numeric format.
            2 -> {
                val v = target as RateDayViewModel
                String.format(
                    v.mNumFormat, value.toInt()
                )
            }
            3 -> {
                val v = target as RateMonthViewModel
                String.format(
                    v.mNumFormat, value.toInt()
                )
            }
            4 -> {
                val v = target as RateWeekViewModel
                String.format(
                    v.mNumFormat, value.toInt()
                )
            }
            else -> {
                // Any kind outside 0 to 4 lands here and builds the hour label with the step view
                // model's two-digit format, again with a zero minutes field.
                val v = target as StepDayViewModel
                "${String.format(v.mTwoNumFormat, value.toInt())}:${
                    String.format(
                        v.mTwoNumFormat, 0 % 60
                    )
                }"
            }
        }
    }
}
