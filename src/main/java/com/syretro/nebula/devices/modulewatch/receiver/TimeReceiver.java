/*
 * Fans the system's once-a-minute time tick out to registered listeners. Listeners live in one
 * static list shared by all receiver instances; they are added at most once and removed by
 * equality. On each tick onReceive walks that list and, by each listener's classId, casts its
 * owner to a zen view model, the watch connection service or a settings view model. The view
 * models get do-not-disturb start and end signals when the clock reaches the configured times. The
 * service keeps the watch clock in step, refreshes its notification at midnight and syncs data
 * every ten minutes.
 */
package com.syretro.nebula.devices.modulewatch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.service.WatchConnectNotificationService;
import com.syretro.nebula.devices.modulewatch.utils.LogUtil;
import com.syretro.nebula.devices.modulewatch.utils.SyncBleTimeAction;
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil;
import com.syretro.nebula.devices.modulewatch.viewmodel.SettingViewModel;
import com.syretro.nebula.devices.modulewatch.viewmodel.ZenViewModel;
import com.syretro.nebula.devices.modulewatch.viewmodel.TimeTickListener;
import com.syretro.nebula.librarybase.db.WatchConfigEntity;
import com.yc.pedometer.sdk.BLEServiceOperate;

import java.util.ArrayList;
import java.util.Iterator;

import oneid.Intrinsics;

final public class TimeReceiver extends BroadcastReceiver {

    /**
     * Single shared receiver; because the listener list is static, every registration reaches it.
     */
    final public static TimeReceiver INSTANCE = new TimeReceiver();
    /**
     * Read on every tick, so each entry must be a TimeTickListener whose owner matches its
     * classId.
     */
    public static final ArrayList<OnTimeTick> mOnTimeTickList = new ArrayList<>();

    public static void addOnTimeTick(TimeTickListener mOnTimeTick) {
        Intrinsics.checkNotNullParameter(mOnTimeTick, "mOnTimeTick");
        // contains uses equals, so registering an equal listener twice leaves one entry and one
        // callback per tick.
        if (!mOnTimeTickList.contains(mOnTimeTick)) {
            mOnTimeTickList.add(mOnTimeTick);
        }
    }

    public static void removeOnTimeTick(TimeTickListener mOnTimeTick) {
        Intrinsics.checkNotNullParameter(mOnTimeTick, "mOnTimeTick");
        if (mOnTimeTickList.contains(mOnTimeTick)) {
            mOnTimeTickList.remove(mOnTimeTick);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.INSTANCE.i("ACTION_TIME_TICK");
        // Other actions and a null intent compare unequal and are ignored. A null context is
        // ignored too; the settings branch needs a context for its string lookups.
        boolean areEqual = Intrinsics.areEqual(intent == null ? null : intent.getAction(), "android.intent.action.TIME_TICK");
        if (areEqual && context != null) {
            Iterator<OnTimeTick> it = mOnTimeTickList.iterator();
            while (it.hasNext()) {
                TimeTickListener onTimeTick = (TimeTickListener) it.next();
                // The listener's class id tells which owner registered it
                Object owner = onTimeTick.owner;
                switch (onTimeTick.classId) {
                    case 0: {
                        ZenViewModel zenViewModel = (ZenViewModel) owner;
                        if (zenViewModel.getMWatchConfig().getZenTiming()) {
                            Calendar calendar = Calendar.getInstance();
                            MutableLiveData zenImmediately = zenViewModel.zenImmediately;
                            // At the exact start minute, e.g. 22:30 for a 22:30 start, true is
                            // posted and the end check is skipped for this listener.
                            if (calendar.get(Calendar.HOUR_OF_DAY) == zenViewModel.getMWatchConfig().getZenFromTimeHour()
                                    && calendar.get(Calendar.MINUTE) == zenViewModel.getMWatchConfig().getZenFromTimeMinute()) {
                                zenImmediately.postValue(Boolean.TRUE);
                                continue;
                            }
                            // The end signal fires one minute after the configured end, so a 07:00
                            // end posts false at 07:01 and the end minute itself stays inside the
                            // quiet period.
                            if (calendar.get(Calendar.HOUR_OF_DAY) == zenViewModel.getMWatchConfig().getZenToTimeHour()
                                    && calendar.get(Calendar.MINUTE) == zenViewModel.getMWatchConfig().getZenToTimeMinute() + 1) {
                                zenImmediately.postValue(Boolean.FALSE);
                            }
                        }
                        break;
                    }
                    case 1: {
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        WatchConnectNotificationService service = (WatchConnectNotificationService) owner;
                        LogUtil.INSTANCE.i(service.TAG + ",timeTick  " + calendar.get(java.util.Calendar.MINUTE));
                        // Each minute the linked watch's clock is set to the phone's.
                        WatchBleUtil.INSTANCE.isConnect(SyncBleTimeAction.INSTANCE);
                        // At 00:00 the foreground notification is posted again; that minute also
                        // passes the ten-minute test below.
                        if (calendar.get(java.util.Calendar.HOUR_OF_DAY) == 0 && calendar.get(java.util.Calendar.MINUTE) == 0) {
                            service.foregroundNotification();
                        }
                        // Minutes 0, 10, 20, 30, 40 and 50 start a full data sync, but only while
                        // the shared preferences record ble_connected as true.
                        if (calendar.get(java.util.Calendar.MINUTE) % 10 == 0) {
                            BLEServiceOperate mBLEServiceOperate = WatchBleUtil.mBLEServiceOperate;
                            SharedPreferences mSharedPreferences = WatchBleUtil.mSharedPreferences;
                            if (mSharedPreferences != null && mSharedPreferences.getBoolean("ble_connected", false)) {
                                Context applicationContext = service.getApplicationContext();
                                // Syncs with the service's stored watch address; the continue then
                                // moves on to the next listener.
                                WatchBleUtil.syncAllData(applicationContext, service.mMac, false);
                                continue;
                            }
                            TextUtils.isEmpty(service.mMac);
                        }
                        break;
                    }
                    default: {
                        // Any classId other than 0 and 1 is taken to be a settings view model.
                        SettingViewModel settingViewModel = (SettingViewModel) owner;
                        WatchConfigEntity config = settingViewModel.mWatchConfig;
                        // mWatchConfig is null-checked before each read; with no config nothing is
                        // posted.
                        if (config != null && config.getZenTiming()) {
                            Calendar calendar = Calendar.getInstance();
                            MutableLiveData zenDesc = settingViewModel.zenDesc;
                            WatchConfigEntity fromConfig = settingViewModel.mWatchConfig;
                            if (fromConfig != null && calendar.get(Calendar.HOUR_OF_DAY) == fromConfig.getZenFromTimeHour()) {
                                WatchConfigEntity fromMinuteConfig = settingViewModel.mWatchConfig;
                                if (fromMinuteConfig != null
                                        && calendar.get(Calendar.MINUTE) == fromMinuteConfig.getZenFromTimeMinute()) {
                                    // At the start minute the immediate-start text is posted and
                                    // the end check is skipped.
                                    zenDesc.postValue(context.getString(R.string.module_device_watch_zen_immediately));
                                    continue;
                                }
                            }
                            WatchConfigEntity toConfig = settingViewModel.mWatchConfig;
                            if (toConfig != null && calendar.get(Calendar.HOUR_OF_DAY) == toConfig.getZenToTimeHour()) {
                                int minute = calendar.get(Calendar.MINUTE);
                                int endMinute = 0;
                                WatchConfigEntity toMinuteConfig = settingViewModel.mWatchConfig;
                                if (toMinuteConfig != null) {
                                    // As in the zen branch, the end text appears one minute after
                                    // the configured end minute.
                                    endMinute = toMinuteConfig.getZenToTimeMinute() + 1;
                                }
                                if (minute == endMinute) {
                                    zenDesc.postValue(context.getString(R.string.module_device_watch_dnd_start_by_timing));
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
