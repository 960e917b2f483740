package com.sybenex.widgetlib.timeSelect.bean;

public final class CalendarBean {

    /**
     * -1 means no day; DayListAdapter shows such a cell blank with no circle.
     */
    public int day = -1; // 当前天
    public int year = -1; // 当前年
    public int month = -1; // 当前月
    public boolean isToday; // 是否是今天
    public boolean isSelected; // 是否已经被选中
    public String startDate; // 从某天开始
    public String endDate; // 到某天结止
    public boolean isFuture;//是否是未来日期
}
