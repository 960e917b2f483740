/*
 * Base for scan processors. It caches the wireless type and processor id that the device manager
 * reports for one device, and forwards each scan result and state change to the manager tagged
 * with both. An optional pid filter, set through mScanFilter, drops results it rejects. The filter
 * is cleared when a scan completes or times out, so it lasts for one scan only.
 */
package com.syretro.nebula.process;

import android.content.Context;

import com.syretro.nebula.device.IDeviceManger;
import com.syretro.nebula.device.SybenexDevice;

import org.jetbrains.annotations.NotNull;

abstract public class AbsScanProcessor implements IScanProcessor{
    public boolean mIsScanning;

    // 扫描结果过滤
    public IScanProcessorFilter mScanFilter;

    public final Context mContext;
    public final IDeviceManger mIDeviceManger;
    public final int mWirelessType;

    public final int mScanProcessorId;


    public AbsScanProcessor(@NotNull Context context, @NotNull IDeviceManger iSyreTroDeviceManger, @NotNull SybenexDevice sybenexDevice) {
        this.mContext = context;
        this.mIDeviceManger = iSyreTroDeviceManger;
        // Both values are read once at construction, so later changes in the manager do not reach
        // this processor.
        mWirelessType = mIDeviceManger.getWirelessType(sybenexDevice);
        mScanProcessorId = mIDeviceManger.getScanProcessorId(sybenexDevice);
    }

    public int getWirelessType() {
        return mWirelessType;
    }

    public final void onScanResult(@NotNull SybenexDevice.IScannedDeviceInfo scanDeviceInfo) {
        // With no filter every result is forwarded; with one, a result is forwarded only when the
        // filter accepts its pid.
        if (mScanFilter == null) {
            mIDeviceManger.onScanResult(mWirelessType, mScanProcessorId, scanDeviceInfo);
        } else if (mScanFilter.onScanResultFilter(scanDeviceInfo.getPid())) {
            mIDeviceManger.onScanResult(mWirelessType, mScanProcessorId, scanDeviceInfo);
        }
    }

    public final void onScanStateChange(@NotNull SybenexDevice.ScanResultCallback.ScanState newState) {
        mIDeviceManger.onScanStateChange(mWirelessType, mScanProcessorId, newState);
        // The state is forwarded before the filter is dropped, and only the complete and time-out
        // states end the filter; other states keep it.
        if (newState == SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_COMPLETE || newState == SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_TIME_OUT) {
            mScanFilter = null;
        }
    }


    /**
     * Whether this processor takes part in a scan that ignores the given wireless types.
     */
    public boolean onScanReady(java.util.List<Integer> ignoreTypeList) {
        // For example, an ignore list of [2] makes a processor of wireless type 2 return false,
        // while type 1 returns true.
        return !ignoreTypeList.contains(mWirelessType);
    }
}
