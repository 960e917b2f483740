// Stand-in for the UTE watch SDK's ServiceStatusCallback (the SDK is not served): told when the
// SDK's BLE service is bound or lost.
package com.yc.pedometer.sdk;

public interface ServiceStatusCallback {
    void OnServiceStatuslt(int status);
}
