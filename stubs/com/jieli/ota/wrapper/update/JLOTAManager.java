// Stand-in for the JieLi OTA wrapper SDK's JLOTAManager (not served by any Maven registry). It
// checks the firmware file as the SDK does before it sends anything; this stand-in has
// no JieLi device stack (RCSP over SPP/BLE), so the device link then fails and the upgrade ends
// with an error. Callbacks come on the main thread.
package com.jieli.ota.wrapper.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.ota.wrapper.bt.base.DeviceInfo;
import com.jieli.ota.wrapper.update.api.OnUpgradeCallback;
import com.jieli.ota.wrapper.update.model.Progress;

import java.io.File;

public class JLOTAManager {
    public static final int ERR_FILE = 4097;
    public static final int ERR_DEVICE_NOT_CONNECTED = 4098;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUpgradeCallback callback;
    private String address;
    private boolean running;

    public JLOTAManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startOTA(DeviceInfo device, String filePath, OnUpgradeCallback callback) {
        this.callback = callback;
        this.address = device.getAddress();
        running = true;
        handler.post(() -> {
            if (this.callback == null) return;
            this.callback.onStartOTA(address);
            File file = filePath == null ? null : new File(filePath);
            if (file == null || !file.isFile() || file.length() == 0) {
                fail(ERR_FILE, "firmware file not found: " + filePath);
                return;
            }
            Progress progress = new Progress();
            progress.totalSize = (int) file.length();
            this.callback.onProgress(address, progress);
            fail(ERR_DEVICE_NOT_CONNECTED, "device " + address + " not connected");
        });
    }

    private void fail(int code, String message) {
        running = false;
        if (callback != null) callback.onError(address, code, message);
    }

    public void cancel() {
        if (running && callback != null) {
            running = false;
            callback.onCancelOTA(address);
        }
    }

    public void release() {
        running = false;
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
