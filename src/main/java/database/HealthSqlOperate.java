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
 * ("yyyyMMdd"). The SDK stand-in keeps the hourly steps, sleep segments and heart-rate readings a
 * watch sends in the SDK's preferences ("step_<day>", "sleep_<day>", "rate_<day>": "minute:value..."
 * records); a day without records gives null (the callers' "no data" case).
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

    /** Keeps one segment of the night that ends on its day: its start minute, state (0 deep, 1 light, 2 awake), length. */
    public void saveSleepSegment(String calendar, int start, int state, int minutes) {
        keep("sleep_" + calendar, start, state, minutes);
    }

    /** The night ending on the day: its segments and the minutes of each state, null without any. */
    public SleepTimeInfo querySleepInfo(String calendar) {
        ArrayList<int[]> segments = kept("sleep_" + calendar);
        if (segments == null) {
            return null;
        }
        SleepTimeInfo info = new SleepTimeInfo();
        int[] states = new int[segments.size()];
        int[] lengths = new int[segments.size()];
        int[] minutes = new int[3];
        for (int i = 0; i < segments.size(); i++) {
            states[i] = segments.get(i)[1];
            lengths[i] = segments.get(i)[2];
            minutes[Math.min(states[i], 2)] += lengths[i];
            if (states[i] == 2) {
                info.setAwakeCount(info.getAwakeCount() + 1);
            }
        }
        int[] last = segments.get(segments.size() - 1);
        info.setBeginTime(segments.get(0)[0]);
        info.setEndTime((last[0] + last[2]) % (24 * 60));
        info.setDeepTime(minutes[0]);
        info.setLightTime(minutes[1]);
        info.setAwakeTime(minutes[2]);
        info.setSleepTotalTime(minutes[0] + minutes[1] + minutes[2]);
        info.setColorIndexOut(states);
        info.setTimeArray(lengths);
        return info;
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

    /** Adds a record ("minute:value...") to the list under key. */
    private synchronized void keep(String key, int time, int... values) {
        StringBuilder record = new StringBuilder(mPreferences.getString(key, ""));
        record.append(record.length() == 0 ? "" : ",").append(time);
        for (int value : values) {
            record.append(':').append(value);
        }
        mPreferences.edit().putString(key, record.toString()).commit();
    }

    /** The records kept under key, null without any. */
    private synchronized ArrayList<int[]> kept(String key) {
        String kept = mPreferences.getString(key, "");
        if (kept.isEmpty()) {
            return null;
        }
        ArrayList<int[]> list = new ArrayList<>();
        for (String pair : kept.split(",")) {
            String[] parts = pair.split(":");
            int[] record = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                record[i] = Integer.parseInt(parts[i]);
            }
            list.add(record);
        }
        return list;
    }
}
