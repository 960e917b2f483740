/*
 * Holds one sleep-chart marker: a begin and end time string plus an optional date, with value
 * equality over all three fields, so equal markers compare and hash alike.
 */
package com.syretro.nebula.devices.modulewatch.model;

import oneid.Intrinsics;

final public class SleepMarkerBean {

    public final String beginTime;

    public final String endTime;

    /**
     * May be null; equals and hashCode treat a null date as a value of its own that hashes to 0.
     */
    public final String date;

    /**
     * Only the two times are checked as non-null; date is stored as given.
     */
    public SleepMarkerBean(String beginTime, String endTime, String date) {
        Intrinsics.checkNotNullParameter(beginTime, "beginTime");
        Intrinsics.checkNotNullParameter(endTime, "endTime");
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.date = date;
    }

    @Override
    public final int hashCode() {
        // The hash is (begin * 31 + end) * 31 + date; with string hashes 1 and 2 and no date it is
        // (31 + 2) * 31 = 1023.
        int i = beginTime.hashCode() * 31;
        int withEnd = (endTime.hashCode() + i) * 31;
        return (date == null ? 0 : date.hashCode()) + withEnd;
    }

    @Override
    public final String toString() {
        return new StringBuilder("MarkerBean(beginTime='").append(beginTime).append("', EndTime='").append(endTime).append("', date='").append(date).append("')").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SleepMarkerBean)) {
            return false;
        }
        SleepMarkerBean sleepMarkerBean = (SleepMarkerBean) obj;
        if (!Intrinsics.areEqual(beginTime, sleepMarkerBean.beginTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(endTime, sleepMarkerBean.endTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(date, sleepMarkerBean.date)) {
            return false;
        }
        return true;
    }
}
