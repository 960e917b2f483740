package database;

import android.content.Context;

import com.yc.pedometer.info.Rate24HourDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;

import java.util.ArrayList;

/**
 * The watch SDK's store of the data synced from the watch (steps, sleep, heart rate), queried by day
 * ("yyyyMMdd"). In this build the SDK is a stand-in that receives nothing from a watch, so the store
 * holds no records and every day gives null (the callers' "no data" case).
 */
public final class HealthSqlOperate {
    private static HealthSqlOperate sInstance;

    private HealthSqlOperate() {
    }

    public static synchronized HealthSqlOperate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HealthSqlOperate();
        }
        return sInstance;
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

    public ArrayList<Rate24HourDayInfo> query24HourRateDayInfo(String calendar) {
        return null;
    }
}
