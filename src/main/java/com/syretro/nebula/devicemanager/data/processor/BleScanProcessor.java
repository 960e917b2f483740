/*
 * Starts and stops BLE scanning through the device manager on behalf of one SybenexDevice.
 * startScan checks, in order, whether a scan is already running, location services, location
 * permission, nearby-devices permission and the adapter state, and returns the first unmet
 * condition as a ScanOperateState. Only when all checks pass does it ask the device manager to
 * scan and connect. The mIsScanning flag is set on success and cleared by stopScan.
 */
package com.syretro.nebula.devicemanager.data.processor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.syretro.nebula.device.IDeviceManger;
import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.devicemanager.data.utils.LogUtil;
import com.syretro.nebula.librarybase.utils.PermissionUtils;
import com.syretro.nebula.process.AbsScanProcessor;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import oneid.Intrinsics;

public final class BleScanProcessor extends AbsScanProcessor {
    public final String TAG;
    public final BluetoothAdapter mBluetoothAdapter;
    /**
     * Holds distinct, non-empty broadcast contents. It is filled only in the constructor.
     */
    public final ArrayList mBroadcastFilterList;

    public BleScanProcessor(Context context, IDeviceManger iDeviceManger, SybenexDevice sybenexDevice) {
        super(context, iDeviceManger, sybenexDevice);
        Intrinsics.checkNotNullParameter(iDeviceManger, "iDeviceManger");
        Intrinsics.checkNotNullParameter(sybenexDevice, "sybenexDevice");
        this.TAG = "BleScanProcessor";
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth.
        this.mBluetoothAdapter = defaultAdapter;
        this.mBroadcastFilterList = new ArrayList();
        // Register the default broadcast filters, skipping duplicates and empty entries
        for (String content : (ArrayList<String>) CollectionsKt.mutableListOf(new String[]{"3355"})) {
            // A null entry would throw here, before the emptiness check runs.
            Intrinsics.checkNotNullParameter(content, "broadcastContent");
            if (!mBroadcastFilterList.contains(content) && !TextUtils.isEmpty(content)) {
                mBroadcastFilterList.add(content);
            }
        }
    }

    @Override
    public SybenexDevice.ScanOperateState startScan() {
        // A repeat call while scanning reports success without starting a second scan.
        if (mIsScanning) {
            LogUtil.INSTANCE.i(TAG + ",ble scan is already start");
            return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_SUCCESS;
        }
        // Order matters: location services are checked before permission, so a user who granted
        // permission but has location turned off is asked to enable location first.
        if (!PermissionUtils.INSTANCE.isLocationEnable(mContext)) {
            LogUtil.INSTANCE.w(TAG + ",ble scan need open location");
            return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_NEED_OPEN_LOCATION;
        }
        if (!PermissionUtils.INSTANCE.isLocationPermissionAccpet(mContext)) {
            LogUtil.INSTANCE.w(TAG + ",ble scan need location permission");
            return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_NEED_REQUEST_PERMISSION;
        }
        if (!PermissionUtils.INSTANCE.isNearbyDevicesPermissionAccpet(mContext)) {
            LogUtil.INSTANCE.w(TAG + ",ble scan need nearby devices permission");
            return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_NEED_NEARBY_DEVICE_PERMISSION;
        }
        // A null adapter (no Bluetooth) and a disabled adapter both fall through to NEED_OPEN_BLE.
        if (this.mBluetoothAdapter != null && this.mBluetoothAdapter.isEnabled()) {
            // Passes this processor as the callback, plus an empty list and fixed option values.
            // If the device manager refuses, mIsScanning stays false, so a later call can try
            // again.
            if (this.mIDeviceManger.startBleScanAndConnect(this, true, new ArrayList(), -200, false, 2, true)) {
                this.mIsScanning = true;
                onScanStateChange(SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_SCANNING);
                LogUtil.INSTANCE.i(TAG + ",ble scan start success");
                return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_SUCCESS;
            }
            // On a refused start, listeners get SCAN_STATE_ERROR while the caller gets
            // SCAN_OPERATE_STATE_NONE rather than a specific reason.
            onScanStateChange(SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_ERROR);
            LogUtil.INSTANCE.w(TAG + ",ble scan start error");
            return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_NONE;
        }
        LogUtil.INSTANCE.w(TAG + ",ble scan need open ble");
        return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_NEED_OPEN_BLE;
    }

    @Override
    public void stopScan() {
        LogUtil.INSTANCE.i(TAG + ",stopScan");
        // The flag is cleared even when no scan was running, so the next startScan always goes
        // through the full checks.
        this.mIsScanning = false;
        this.mIDeviceManger.stopBleScan(this);
    }

    // Not ready while scan model 110 or 140 is requested
    @Override
    public boolean onScanReady(ArrayList scanModels) {
        // Any other list, including an empty one, returns true; for example [110] gives false,
        // while [] and [120] give true.
        return (scanModels.contains(110) || scanModels.contains(140)) ? false : true;
    }
}
