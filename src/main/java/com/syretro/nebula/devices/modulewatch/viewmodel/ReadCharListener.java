package com.syretro.nebula.devices.modulewatch.viewmodel;

import android.app.Application;

import com.syretro.nebula.devices.modulewatch.model.OnReadCharListener;

/**
 * A listener kept in WatchBleUtil's read-characteristic list for its owner (class id 1: a
 * SettingViewModel) while the owner's screen is shown.
 */
public final class ReadCharListener implements OnReadCharListener {
    public final int classId;
    public final Object owner;
    public final Application application;

    public ReadCharListener(Object owner, Application application, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.application = application;
    }
}
