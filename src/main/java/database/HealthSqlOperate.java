package database;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.info.StepOneHourInfo;

import java.util.ArrayList;

/**
 * The watch SDK's store of the data synced from the watch (steps, sleep, heart rate), queried by day
 * ("yyyyMMdd"). The SDK stand-in keeps the hourly steps and heart-rate readings a watch sends in the
 * SDK's preferences ("step_<day>", "rate_<day>": "minute:value" pairs); sleep is not kept, so its
 * days give null (the callers' "no data" case), as does a day without records.
 */
public final class HealthSqlOperate {
    private static HealthSqlOperate sInstance;

    private SharedPreferences mPreferences;

    private HealthSqlOperate() {
    }

    public static synchronized HealthSqlOperate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HealthSqlOperate();
        }
        sInstance.mPreferences = context.getApplicationContext().getSharedPreferences("SettingSP", Context.MODE_PRIVATE);
        return sInstance;
    }

    /** Keeps one heart-rate reading of its day, in the order the watch sent them. */
    public void save24HourRate(Rate24HourDayInfo info) {
        keep("rate_" + info.getCalendar(), info.getTime(), info.getRate());
    }

    /** Keeps the steps of one hour of the day (time: the minute the hour ends at). */
    public void saveStepHour(String calendar, StepOneHourInfo info) {
        keep("step_" + calendar, info.getTime(), info.getStep());
    }

    /** The day's steps, null without any. */
    public StepInfo queryStepInfo(String calendar) {
        StepOneDayAllInfo day = queryRunWalkInfo(calendar);
        if (day == null) {
            return null;
        }
        StepInfo info = new StepInfo();
        info.setStep(day.getStep());
        return info;
    }

    /** The day's steps hour by hour, null without any. */
    public StepOneDayAllInfo queryRunWalkInfo(String calendar) {
        ArrayList<int[]> hours = kept("step_" + calendar);
        if (hours == null) {
            return null;
        }
        StepOneDayAllInfo day = new StepOneDayAllInfo();
        day.setCalendar(calendar);
        int steps = 0;
        for (int[] hour : hours) {
            day.getStepOneHourArrayInfo().add(new StepOneHourInfo(hour[0], hour[1]));
            steps += hour[1];
        }
        day.setStep(steps);
        return day;
    }

    public SleepTimeInfo querySleepInfo(String calendar) {
        return null;
    }

    public ArrayList<Rate24HourDayInfo> query24HourRateDayInfo(String calendar) {
        ArrayList<int[]> readings = kept("rate_" + calendar);
        if (readings == null) {
            return null;
        }
        ArrayList<Rate24HourDayInfo> list = new ArrayList<>();
        for (int[] reading : readings) {
            list.add(new Rate24HourDayInfo(calendar, reading[0], reading[1]));
        }
        return list;
    }

    /** Adds a "minute:value" pair to the list under key. */
    private synchronized void keep(String key, int time, int value) {
        String kept = mPreferences.getString(key, "");
        mPreferences.edit().putString(key, (kept.isEmpty() ? "" : kept + ",") + time + ":" + value).commit();
    }

    /** The pairs kept under key, null without any. */
    private synchronized ArrayList<int[]> kept(String key) {
        String kept = mPreferences.getString(key, "");
        if (kept.isEmpty()) {
            return null;
        }
        ArrayList<int[]> list = new ArrayList<>();
        for (String pair : kept.split(",")) {
            String[] parts = pair.split(":");
            list.add(new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])});
        }
        return list;
    }
}
