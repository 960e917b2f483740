package com.syretro.nebula.devices.modulewatch.viewmodel;

import com.syretro.nebula.devices.modulewatch.receiver.OnTimeTick;

/**
 * The minute-tick listener of the watch screens and service, registered with TimeReceiver, which
 * runs the owner's tick by the class id: 0 a ZenViewModel, 1 the WatchConnectNotificationService,
 * 2 a SettingViewModel.
 */
public final class TimeTickListener implements OnTimeTick {
    public final int classId;
    public final Object owner;

    public TimeTickListener(Object owner, int classId) {
        this.classId = classId;
        this.owner = owner;
    }
}
