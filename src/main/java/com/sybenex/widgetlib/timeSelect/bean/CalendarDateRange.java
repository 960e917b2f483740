/*
 * Holds a start and end Date and compares, hashes and prints the pair by both fields. hashCode and
 * toString accept null fields.
 */
package com.sybenex.widgetlib.timeSelect.bean;

import java.util.Date;

import oneid.Intrinsics;

public final class CalendarDateRange {

    public Date startDate; // 开始日期

    public Date endDate; // 结束日期

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CalendarDateRange)) return false;
        CalendarDateRange calendarDateRange = (CalendarDateRange) other;

        if (!Intrinsics.areEqual(this.startDate, calendarDateRange.startDate)) return false;
        if (!Intrinsics.areEqual(this.endDate, calendarDateRange.endDate)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;

        // A null field counts as 0; with both null the hash is 31*0+0 = 0. Equal ranges give equal
        // hashes because both methods use the same two fields.
        return prime * (this.startDate == null ? 0 : this.startDate.hashCode()) + (this.endDate == null ? 0 : this.endDate.hashCode());
    }

    @Override
    public String toString() {
        return "CalendarDateRange(startDate=" + this.startDate + ", " + "endDate=" + this.endDate + ")";
    }
}
