/*
 * Receives BLE advertising start results and routes them by the constructor's classId. With
 * classId 0 it keeps AdvertiseTool's advertising flag in step with the outcome and logs a readable
 * failure reason. With any other classId it logs failures plainly. On success it queues an
 * ObrevoTaskRunnable(0) on DataAdvertisTool's pool, which waits, advances the data index and
 * restarts advertising, so each successful start drives the next step of the rotation. The static
 * clinit field is there to be read by that runnable.
 */
package quavivik;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import com.obrevo.protocol.ble.AdvertiseTool;
import com.obrevo.protocol.ble.DataAdvertisTool;
import com.obrevo.protocol.utils.LogUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import oneid.Intrinsics;

public final class ObrevoAdvertiseCallback extends AdvertiseCallback {
    // 0: advertising of AdvertiseTool, otherwise: chained advertising of DataAdvertisTool
    public final int classId;

    // read by ObrevoTaskRunnable so that this class is initialized first
    public static final int clinit;

    static {
        clinit = 0;
    }

    public ObrevoAdvertiseCallback(int i) {
        this.classId = i;
    }

    @Override
    public void onStartFailure(int i) {
        // Codes follow AdvertiseCallback's ADVERTISE_FAILED_* constants: 1 data too large, 2 too
        // many advertisers, 3 already started, 4 internal error, 5 feature unsupported.
        switch (this.classId) {
            case 0:
                super.onStartFailure(i);
                String str = "unkNown";
                if (i == 1) {
                    AdvertiseTool.INSTANCE.setMIsAdvertising(false);
                    str = "ADVERTISE_Failed_DATA_TOO_LARGE";
                } else if (i == 2) {
                    AdvertiseTool.INSTANCE.setMIsAdvertising(false);
                    str = "ADVERTISE_Failed_TOO_MANY_ADVERTISERS";
                } else if (i == 3) {
                    // Already started means advertising is still running, so this is the one
                    // failure that leaves the flag true rather than clearing it.
                    if (!AdvertiseTool.INSTANCE.getMIsAdvertising()) {
                        AdvertiseTool.INSTANCE.setMIsAdvertising(true);
                    }
                    str = "ADVERTISE_Failed_ALREADY_STARTED";
                } else if (i == 4) {
                    AdvertiseTool.INSTANCE.setMIsAdvertising(false);
                    str = "ADVERTISE_Failed_INTERNAL_ERROR";
                } else if (i != 5) {
                    AdvertiseTool.INSTANCE.setMIsAdvertising(false);
                } else {
                    AdvertiseTool.INSTANCE.setMIsAdvertising(false);
                    str = "ADVERTISE_Failed_FEATURE_UNSUPPORTED";
                }
                LogUtil.INSTANCE.e("Advertising start failed, reason = " + str);
                return;
            default:
                super.onStartFailure(i);
                LogUtil.INSTANCE.e("Advertising start failed");
                return;
        }
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        switch (this.classId) {
            case 0:
                AdvertiseTool advertiseTool;
                Intrinsics.checkNotNullParameter(settingsInEffect, "settingsInEffect");
                super.onStartSuccess(settingsInEffect);
                LogUtil.INSTANCE.i("Advertising start successfully");
                advertiseTool = AdvertiseTool.INSTANCE;
                advertiseTool.setMIsAdvertising(true);
                return;
            default:
                Intrinsics.checkNotNullParameter(settingsInEffect, "settingsInEffect");
                super.onStartSuccess(settingsInEffect);
                try {
                    // The next step is queued only while the pool is flagged as existing and has
                    // not been shut down; otherwise the flag state is logged and the rotation
                    // stops here.
                    if (DataAdvertisTool.mPoolExist.get()) {
                        DataAdvertisTool advertiseTool2 = DataAdvertisTool.INSTANCE;
                        ExecutorService mPool = advertiseTool2.getMPool();
                        // A null pool also takes this branch, but the null check below means it
                        // queues nothing and logs nothing.
                        if (mPool == null || !mPool.isShutdown()) {
                            Executor mPool2 = advertiseTool2.getMPool();
                            if (mPool2 != null) {
                                mPool2.execute(new ObrevoTaskRunnable(0));
                            }
                            return;
                        }
                    }
                    LogUtil.INSTANCE.e("mPoolExist is :" + DataAdvertisTool.mPoolExist.get());
                    return;
                } catch (Exception e2) {
                    // A failed submission, such as a rejected task, is logged here so the
                    // exception does not leave onStartSuccess.
                    LogUtil.INSTANCE.e("mPool execute BLE ADV error:" + e2.getMessage());
                    return;
                }
        }
    }
}
