package com.syretro.nebula.devices.modulewatch.view.timeSelect.bean;

final public class CalendarBean {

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
}
