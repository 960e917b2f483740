package com.syretro.nebula.devices.tws.device;

import com.jieli.ota.wrapper.update.api.OnUpgradeCallback;

import kotlin.jvm.functions.Function1;

public final class TwsJL01OtaUpgradeCallback implements OnUpgradeCallback {

    public final Function1 resultCallback;
    public final Function1 callback;
    public final int classId;

    /**
     * Only stores the two callbacks and the class id; none of the arguments is checked for null.
     */
    public TwsJL01OtaUpgradeCallback(Function1 resultCallback, Function1 callback, int classId) {
        this.classId = classId;
        this.resultCallback = resultCallback;
        this.callback = callback;
    }
}
