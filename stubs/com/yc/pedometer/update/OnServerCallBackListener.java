// Stand-in for the UTE watch SDK's OnServerCallBackListener (the SDK is not served): told about the
// upgrade server's connection and the watch's discovery during a firmware upgrade.
package com.yc.pedometer.update;

public interface OnServerCallBackListener {
    void onServerConnection(String deviceAddress, boolean state);

    void onServerDiscorver(Updates comServer, boolean isDiscorver);

    void onServerDiscorverEnd();
}
