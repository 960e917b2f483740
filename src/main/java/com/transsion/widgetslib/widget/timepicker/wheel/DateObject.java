package com.transsion.widgetslib.widget.timepicker.wheel;

import java.util.Calendar;

/**
 * Holds one wheel item, either in date mode or in hour/minute mode. mWeek is never set by a
 * constructor, and setters do not update mListItem.
 */
public class DateObject {

    private int mDay;
    private int mHour;
    private String mListItem;
    private int mMinute;
    private int mMonth;
    private int mWeek;
    private int mYear;

    public DateObject(int year, int month, int day) {
        mYear = year;
        // Compares against the number of days in today's month, not in the given month. With 30
        // days, day 31 gives month + 1 and day 1.
        int currentMaxDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > currentMaxDays) {
            mMonth = month + 1;
            mDay = (day % currentMaxDays);
        } else {
            this.mMonth = month;
            this.mDay = day;
        }
        // The label uses the stored month. For example, month 5 and day 31 in a 30-day
        // current month give "06月01日", and getMonth returns 6.
        this.mListItem =
                (String.format("%02d", mMonth) + "月") + String.format("%02d", mDay)
                        + "日";
    }

    /**
     * true selects hour mode and false selects minute mode. A -1 value leaves the label null and
     * the fields at 0. Values at or above the limit wrap: 24 becomes hour 0 and 25 becomes hour 1,
     * and 60 becomes minute 0 and 61 becomes minute 1. The label has no zero padding.
     */
    public DateObject(int hourOrMinute, int minute, boolean isHourOrMinute) {
        if (isHourOrMinute && hourOrMinute != -1) {
            if (hourOrMinute >= 24) {
                this.mHour = hourOrMinute % 24;
            } else {
                this.mHour = hourOrMinute;
            }
            mListItem = mHour + "";
        } else if (!isHourOrMinute && minute != -1) {
            if (minute >= 60) {
                this.mMinute = minute % 60;
            } else {
                this.mMinute = minute;
            }
            mListItem = mMinute + "";
        }
    }

    public int getDay() {
        return mDay;
    }

    public int getHour() {
        return mHour;
    }

    public String getListItem() {
        return mListItem;
    }

    public int getMinute() {
        return mMinute;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getWeek() {
        return mWeek;
    }

    public int getmYear() {
        return mYear;
    }


    public void setDay(int mDay) {
        this.mDay = mDay;
    }

    public void setHour(int mHour) {
        this.mHour = mHour;
    }

    public void setListItem(String mListItem) {
        this.mListItem = mListItem;
    }

    public void setMinute(int mMinute) {
        this.mMinute = mMinute;
    }

    public void setMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public void setWeek(int mWeek) {
        this.mWeek = mWeek;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }
}
