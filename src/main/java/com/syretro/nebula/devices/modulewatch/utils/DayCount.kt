package com.syretro.nebula.devices.modulewatch.utils

import java.util.Calendar

/**
 * Whole local days from [first] to now. Local times are compared, so a daylight-saving hour in
 * between does not drop a day; the partial day is truncated.
 */
internal fun localDaysSince(first: Calendar): Int {
    val now = Calendar.getInstance()
    return ((now.timeInMillis + now.timeZone.getOffset(now.timeInMillis) -
            first.timeInMillis - first.timeZone.getOffset(first.timeInMillis)) / 86400000).toInt()
}

/**
 * Days from [from] to [to], rounded to the nearest whole day (86400000 ms each), so a
 * daylight-saving hour in between does not change the count. Week pagers and the pagers' zero
 * positions share this rounding so page counts and positions agree.
 */
internal fun roundedDaysBetween(from: Calendar, to: Calendar): Int =
    Math.round((to.timeInMillis - from.timeInMillis) / 86400000.0).toInt()
