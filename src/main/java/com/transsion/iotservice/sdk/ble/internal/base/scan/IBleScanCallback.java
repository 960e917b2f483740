/*
 * Receiver for scan outcomes: one call per scan result and one for a failure message.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan;

public interface IBleScanCallback {

    void onScanResult(BaseScanResult baseScanResult);

    void onScanFail(String s);

}
