/*
 * Contract for a scan controller that keeps callbacks registered, starts and stops scans with
 * filters and settings, and releases its resources.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan;

import android.bluetooth.le.ScanSettings;

import java.util.List;

public interface IBleScanController {

    void registerScanCallback(IBleScanCallback iBleScanCallback);

    void unregisterScanCallback(IBleScanCallback iBleScanCallback);

    void startScan(List list, ScanSettings scanSettings);

    void stopScan();

    void release();

}
