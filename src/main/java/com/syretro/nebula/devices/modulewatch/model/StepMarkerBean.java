/*
 * Holds one step-chart marker: a time label, an optional step count and date, and whether the time
 * is shown. Equality and hashing cover all four fields, so two markers are equal only when every
 * field matches.
 */
package com.syretro.nebula.devices.modulewatch.model;

import oneid.Intrinsics;

final public class StepMarkerBean {

    public final boolean showTime;

    public final String timeStr;

    /**
     * stepNum and date may be null; only timeStr is checked in the constructor.
     */
    public final String stepNum;

    public final String date;

    /**
     * The argument order (timeStr, stepNum, date, showTime) differs from the field order that
     * hashCode, equals and toString follow.
     */
    public StepMarkerBean(String timeStr, String stepNum, String date, boolean showTime) {
        Intrinsics.checkNotNullParameter(timeStr, "timeStr");
        this.showTime = showTime;
        this.timeStr = timeStr;
        this.stepNum = stepNum;
        this.date = date;
    }

    @Override
    public final int hashCode() {
        // Starts from Boolean.hashCode, which is 1231 for true and 1237 for false, then folds in
        // timeStr, stepNum and date with multiplier 31; a null field adds 0.
        int i = Boolean.hashCode(showTime) * 31;
        int withTime = (timeStr.hashCode() + i) * 31;
        int withStep = ((stepNum == null ? 0 : stepNum.hashCode()) + withTime) * 31;
        return (date == null ? 0 : date.hashCode()) + withStep;
    }

    @Override
    public final String toString() {
        boolean shown = showTime;
        String time = timeStr;
        String steps = stepNum;
        StringBuilder sb = new StringBuilder("StepMarkerBean(showTime=");
        sb.append(shown);
        sb.append(", timeStr='");
        sb.append(time);
        sb.append("', stepNum='");
        sb.append(steps);
        sb.append("', date='");
        return sb.append(date).append("')").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StepMarkerBean)) {
            return false;
        }
        StepMarkerBean stepMarkerBean = (StepMarkerBean) obj;
        if (showTime != stepMarkerBean.showTime) {
            return false;
        }
        if (!Intrinsics.areEqual(timeStr, stepMarkerBean.timeStr)) {
            return false;
        }
        if (!Intrinsics.areEqual(stepNum, stepMarkerBean.stepNum)) {
            return false;
        }
        if (!Intrinsics.areEqual(date, stepMarkerBean.date)) {
            return false;
        }
        return true;
    }
}
