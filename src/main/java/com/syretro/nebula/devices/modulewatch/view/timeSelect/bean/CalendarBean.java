package com.syretro.nebula.devices.modulewatch.view.timeSelect.bean;

final public class CalendarBean implements java.io.Serializable {

    public String endDate;

    public boolean isFuture;

    public boolean isSelected;

    public boolean isToday;

    public String startDate;

    /**
     * Day, year and month start at -1 until they are assigned.
     */
    public int day = -1;

    public int year = -1;

    public int month = -1;

    /** Only cells that hold a day can be picked; the blanks before a month's first day cannot. */
    public boolean isClickable() {
        return day != -1;
    }
}
