package database;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;

import java.util.ArrayList;

/**
 * The watch SDK's store of the data synced from the watch (steps, sleep, heart rate), queried by day
 * ("yyyyMMdd"). The SDK stand-in keeps the heart-rate readings a watch sends in the SDK's
 * preferences ("rate_<day>": "minute:rate" pairs); steps and sleep are not kept, so those days give
 * null (the callers' "no data" case), as does a day without readings.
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
    public synchronized void save24HourRate(Rate24HourDayInfo info) {
        String key = "rate_" + info.getCalendar();
        String kept = mPreferences.getString(key, "");
        mPreferences.edit().putString(key, (kept.isEmpty() ? "" : kept + ",") + info.getTime() + ":" + info.getRate()).commit();
    }

    public StepInfo queryStepInfo(String calendar) {
        return null;
    }

    public StepOneDayAllInfo queryRunWalkInfo(String calendar) {
        return null;
    }

    public SleepTimeInfo querySleepInfo(String calendar) {
        return null;
    }

    public synchronized ArrayList<Rate24HourDayInfo> query24HourRateDayInfo(String calendar) {
        String kept = mPreferences.getString("rate_" + calendar, "");
        if (kept.isEmpty()) {
            return null;
        }
        ArrayList<Rate24HourDayInfo> list = new ArrayList<>();
        for (String reading : kept.split(",")) {
            String[] parts = reading.split(":");
            list.add(new Rate24HourDayInfo(calendar, Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
        }
        return list;
    }
}
