package com.syretro.nebula.devices.modulewatch.viewmodel

import android.content.Context
import com.syretro.nebula.R

/**
 * A time of day as the watch pages show it, hours and minutes zero-padded: 7 and 5 give "07:05".
 */
fun timeToString(hour: Int, minute: Int, context: Context): String {
    val format = context.getString(R.string.two_number_format)
    return String.format(format, hour) + ":" + String.format(format, minute)
}
