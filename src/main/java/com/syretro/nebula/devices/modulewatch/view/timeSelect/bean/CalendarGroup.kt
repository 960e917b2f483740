/*
 * Serializable holder for one picker month: a title and its list of day cells.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.bean

import java.io.Serializable

class CalendarGroup : Serializable {
    /** The time.  */
    var title: String? = null
    var calendarBeanList: List<CalendarBean>? = null
}
