/*
 * Pairs a start and an end date as a mutable value whose equality and hash depend on both dates.
 */
package com.syretro.nebula.devices.modulewatch.view.timeSelect.bean;

import java.util.Date;

import oneid.Intrinsics;

final public class CalendarDateRange {

    public Date endDate;

    public Date startDate;

    /**
     * Dates are stored as passed, with no ordering check between start and end.
     */
    public CalendarDateRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarDateRange)) {
            return false;
        }
        CalendarDateRange calendarDateRange = (CalendarDateRange) obj;
        if (!Intrinsics.areEqual(startDate, calendarDateRange.startDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(endDate, calendarDateRange.endDate)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is start * 31 + end over the dates' own hash codes, so it agrees with equals,
        // which also compares both fields.
        return endDate.hashCode() + (startDate.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CalendarDateRange(startDate=" + startDate + ", endDate=" + endDate + ')';
    }
}
