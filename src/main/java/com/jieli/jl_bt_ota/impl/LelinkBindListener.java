package com.jieli.jl_bt_ota.impl;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil;

import kotlin.jvm.functions.Function1;

/**
 * Lambda class merged by R8; classId picks the lambda body. Id 24 is TvSdkUtil's Lelink bind
 * listener, the only one used.
 */
public final class LelinkBindListener implements IBindSdkListener {
    public final int classId;

    public LelinkBindListener(int classId) {
        this.classId = classId;
    }

    /**
     * Records whether the SDK is ready, then hands the result to the listener initTvSdk stored.
     */
    @Override
    public final void onBindCallback(boolean success) {
        TvSdkUtil.mHasInit = success;
        Function1 listener = TvSdkUtil.mUserBindListener;
        if (listener != null) {
            listener.invoke(Boolean.valueOf(success));
        }
    }
}
