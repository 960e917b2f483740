/*
 * Labels the sleep chart's x axis: the axis value divided by 240 picks an hour from timeArray,
 * printed as hour:00 through the owning view model's mTwoNumFormat; classId 0 casts the model to
 * SleepWeekViewModel, any other value to SleepMonthViewModel.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import androidx.lifecycle.AndroidViewModel
import com.github.mikephil.charting.formatter.ValueFormatter

class SleepWeekViewModelBarChartFormatter(private val model:AndroidViewModel, private val timeArray:IntArray, private val classId:Int) :
    ValueFormatter() {
    override fun getFormattedValue(value: Float): String = when (classId){
        0 -> {
            val model = model as SleepWeekViewModel
            (String.format(
                model.mTwoNumFormat,
                timeArray[(value / 240).toInt()]
            ) + ":" + String.format(model.mTwoNumFormat, 0))
        }
        else -> {
            val model = model as SleepMonthViewModel
            (String.format(
                model.mTwoNumFormat,
                timeArray[(value / 240).toInt()]
            ) + ":" + String.format(model.mTwoNumFormat, 0))
        }
    }
}
