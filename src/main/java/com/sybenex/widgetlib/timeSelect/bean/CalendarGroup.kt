package com.sybenex.widgetlib.timeSelect.bean

import java.io.Serializable

/**
 * One month of the picker: its title and its day cells.
 */
class CalendarGroup : Serializable {
    var title: String? = null
    var calendarBeanList: List<CalendarBean>? = null
}
