/*
 * Carries a data-usage setting (period, start time, deviation and modified date) as strings mapped
 * from JSON by fastjson and passed between components as a Parcelable. getPeriod and
 * getStartTimeVaule repair out-of-range values by writing defaults back into the fields, so
 * reading them can change what is later parceled or printed.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import mifi.logging.AppLog;

public class DataUsageSettingInfoBean implements Parcelable {

    public static final String PERIOD_WEEK = "W";
    public static final String PERIOD_MONTH = "M";
    /**
     * A missing "period" in the JSON defaults to "M".
     */
    @JSONField(defaultValue = PERIOD_MONTH)
    public String period;
    @JSONField(name = "start_time")
    public String startTime;
    @JSONField(name = "deviation_data")
    public String deviationData;
    @JSONField(name = "modified_date")
    public String modifiedDate;

    /**
     * Returns 0 for a null, empty or non-numeric string; a signed value such as "-5" parses to -5.
     */
    public long getDeviationDataValue() {
        long result = 0;
        if (!TextUtils.isEmpty(deviationData)) {
            try {
                result = Long.parseLong(deviationData);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getPeriod() {
        // Any value other than exactly "W" or "M", null included, is replaced by "M" and kept.
        if (TextUtils.isEmpty(period) || !(TextUtils.equals(period, PERIOD_WEEK) || TextUtils.equals(period, PERIOD_MONTH))) {
            period = PERIOD_MONTH;
        }
        return period;
    }

    /**
     * Reads the period field directly, not through getPeriod, so an unnormalized period falls to
     * the last branch. Example: period "W" with startTime "9" is outside 1..7, so the result is 2
     * and startTime becomes "2".
     */
    public int getStartTimeVaule() {
        int startTimeValue = AppLog.toInt(startTime);
        if (PERIOD_MONTH.equals(period)) {
            // day of month, 1..31
            if (startTimeValue >= 1 && startTimeValue <= 31) {
            } else {
                startTimeValue = 1;
                startTime = "" + startTimeValue;
            }
        } else if (PERIOD_WEEK.equals(period)) {
            // day of week, 1..7
            if (startTimeValue >= 1 && startTimeValue <= 7) {
            } else {
                startTimeValue = 2;
                startTime = "" + startTimeValue;
            }

        } else {
            // Null or unknown period: the start value falls back to 1.
            startTime = "1";
            startTimeValue = 1;
        }
        return startTimeValue;
    }

    /**
     * Field order must match writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        period = in.readString();
        startTime = in.readString();
        deviationData = in.readString();
        modifiedDate = in.readString();
    }

    @Override
    public String toString() {
        return "DataUsageSettingInfoBean{" +
                "period='" + period + '\'' +
                ", startTime='" + startTime + '\'' +
                ", deviationData='" + deviationData + '\'' +
                ", modifiedDate='" + modifiedDate + '\'' +
                '}';
    }

    public DataUsageSettingInfoBean(String period, String startTime, String deviationData, String modifiedDate) {
        this.period = period;
        this.startTime = startTime;
        this.deviationData = deviationData;
        this.modifiedDate = modifiedDate;
    }

    public DataUsageSettingInfoBean() {

    }

    /**
     * Lets the platform rebuild instances through the Parcel constructor.
     */
    public static final Creator<DataUsageSettingInfoBean> CREATOR = new Creator<DataUsageSettingInfoBean>() {
        @Override
        public DataUsageSettingInfoBean createFromParcel(Parcel in) {
            return new DataUsageSettingInfoBean(in);
        }

        @Override
        public DataUsageSettingInfoBean[] newArray(int size) {
            return new DataUsageSettingInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(period);
        dest.writeString(startTime);
        dest.writeString(deviationData);
        dest.writeString(modifiedDate);
    }

    /**
     * Same read order as readFromParcel; values are not checked on read.
     */
    public  DataUsageSettingInfoBean(Parcel in) {
        period = in.readString();
        startTime = in.readString();
        deviationData = in.readString();
        modifiedDate = in.readString();
    }
}
