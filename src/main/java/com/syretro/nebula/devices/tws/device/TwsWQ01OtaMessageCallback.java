/*
 * Logs every OTA message it receives. For codes -100000 and 100013, it reports failure through
 * resultCallback, then releases and nulls the manager shared in TwsWQ01OtaHelper. Any other code
 * is only logged.
 */
package com.syretro.nebula.devices.tws.device;

import com.syretro.nebula.librarybase.utils.LogUtil;

import kotlin.jvm.functions.Function1;

import obrevo_a.obrevo_h_2;

/**
 * welink的ota消息回调
 */
public final class TwsWQ01OtaMessageCallback {

    public final Function1 callback;
    public final Function1 resultCallback;

    public TwsWQ01OtaMessageCallback(Function1 callback, Function1 resultCallback) {
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    public final void onMessage(int what, obrevo_h_2 message) {
        LogUtil.INSTANCE.i(TwsWQ01OtaHelper.TAG + " startUpdate onMessage code:" + what + " info:" + message + " ");
        switch (what) {
            case -100000: {
                resultCallback.invoke(Boolean.FALSE);
                if (TwsWQ01OtaHelper.bluetoothOTAManager != null) TwsWQ01OtaHelper.bluetoothOTAManager.release();
                // Clearing the field means a second failure message finds null and skips release.
                TwsWQ01OtaHelper.bluetoothOTAManager = null;
                break;
            }
            case 100013: {
                resultCallback.invoke(Boolean.FALSE);
                if (TwsWQ01OtaHelper.bluetoothOTAManager != null) TwsWQ01OtaHelper.bluetoothOTAManager.release();
                TwsWQ01OtaHelper.bluetoothOTAManager = null;
                break;
            }
            default:
        }
    }

}
