// Stand-in for the JieLi OTA wrapper SDK's OnUpgradeCallback (not served by any Maven registry):
// what an upgrade reports to its caller.
package com.jieli.ota.wrapper.update.api;

import com.jieli.ota.wrapper.update.model.Progress;

public interface OnUpgradeCallback {
    void onStartOTA(String address);

    void onProgress(String address, Progress progress);

    void onStopOTA(String address);

    void onCancelOTA(String address);

    void onError(String address, int code, String message);
}
