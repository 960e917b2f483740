/*
 * Checks whether two epoch-millisecond timestamps fall on the same calendar day in the default
 * time zone and locale.
 */
@file:JvmName("LongExKt")

package com.syretro.nebula.librarybase.extension

import android.icu.util.Calendar

import androidx.annotation.Keep

import java.util.Locale

/**
 * @Description 判断是否是同一天
 */
@Keep
fun Long.isTheSameDay(otherDay: Long): Boolean {
    val selectedCalendar = Calendar.getInstance(Locale.getDefault()).apply {
        timeInMillis = this@isTheSameDay
    }
    val nowCalendar = Calendar.getInstance(Locale.getDefault()).apply {
        timeInMillis = otherDay
    }
    // Year plus day-of-year settle the match, so 23:59 and 00:01 on the next local day differ even
    // though they are two minutes apart.
    val sameYear = selectedCalendar[Calendar.YEAR] == nowCalendar[Calendar.YEAR]
    val sameMonth = selectedCalendar[Calendar.MONTH] == nowCalendar[Calendar.MONTH]
    val sameDay = selectedCalendar[Calendar.DAY_OF_YEAR] == nowCalendar[Calendar.DAY_OF_YEAR]
    return sameYear && sameMonth && sameDay
}
