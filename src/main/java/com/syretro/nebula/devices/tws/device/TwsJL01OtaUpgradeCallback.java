/*
 * Receives JLOTAManager upgrade events for both JL helpers and turns them into two Kotlin
 * callbacks: progress as a whole percent, and the result as true on stop or false on cancel or
 * error. classId selects the helper it serves, 0 for TwsJL01OtaHelper and any other value for
 * TwsJL02OtaHelper. That choice sets the log tag and decides which static manager field is
 * released and nulled once a result has been delivered.
 */
package com.syretro.nebula.devices.tws.device;

import com.jieli.ota.wrapper.update.JLOTAManager;
import com.jieli.ota.wrapper.update.api.OnUpgradeCallback;
import com.jieli.ota.wrapper.update.model.Progress;
import com.syretro.nebula.librarybase.utils.LogUtil;

import kotlin.jvm.functions.Function1;

public final class TwsJL01OtaUpgradeCallback implements OnUpgradeCallback {

    public final Function1 resultCallback;
    public final Function1 callback;
    public final int classId;

    public TwsJL01OtaUpgradeCallback(Function1 resultCallback, Function1 callback, int classId) {
        this.classId = classId;
        this.resultCallback = resultCallback;
        this.callback = callback;
    }

    private String tag() {
        return classId == 0 ? TwsJL01OtaHelper.TAG : TwsJL02OtaHelper.TAG;
    }

    /** Releases the helper's shared manager once the upgrade has ended. */
    private void releaseManager() {
        JLOTAManager manager = classId == 0 ? TwsJL01OtaHelper.mjlOtaManager : TwsJL02OtaHelper.mjlOtaManager;
        if (manager != null) manager.release();
        if (classId == 0) TwsJL01OtaHelper.mjlOtaManager = null;
        else TwsJL02OtaHelper.mjlOtaManager = null;
    }

    @Override
    public void onStartOTA(String address) {
        LogUtil.INSTANCE.i(tag() + " startUpdate onStartOTA " + address);
    }

    @Override
    public void onProgress(String address, Progress progress) {
        // The multiply is done in long so large sizes do not overflow int, and a total of zero or
        // less reports 0. For example, 512 of 2048 bytes gives 25.
        int percent = progress.totalSize <= 0 ? 0 : (int) (progress.completedSize * 100L / progress.totalSize);
        callback.invoke(percent);
    }

    @Override
    public void onStopOTA(String address) {
        LogUtil.INSTANCE.i(tag() + " startUpdate onStopOTA " + address);
        resultCallback.invoke(Boolean.TRUE);
        releaseManager();
    }

    @Override
    public void onCancelOTA(String address) {
        LogUtil.INSTANCE.i(tag() + " startUpdate onCancelOTA " + address);
        resultCallback.invoke(Boolean.FALSE);
        releaseManager();
    }

    @Override
    public void onError(String address, int code, String message) {
        LogUtil.INSTANCE.i(tag() + " startUpdate onError code:" + code + " msg:" + message);
        resultCallback.invoke(Boolean.FALSE);
        releaseManager();
    }
}
