/*
 * Fans out scan state changes to the scan processors held in the shared static processMap. The
 * dispatch method logs the call and the map size, then walks every entry and forwards the new
 * state to each non-null processor that the channel rule selects. Nothing here adds to the map, so
 * with an empty map the call only logs.
 */
package com.syretro.nebula.devicemanager.data;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.devicemanager.data.utils.LogUtil;
import com.syretro.nebula.librarybase.utils.GlobalLogUtil;
import com.syretro.nebula.process.AbsScanProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oneid.Intrinsics;

public final class ScanProcessorFactory {

    public static final ScanProcessorFactory INSTANCE = new ScanProcessorFactory();

    public static final HashMap processMap = new HashMap();

    public static void dispatcherOnScanStateChangeByWirelessType(int scanWirelessChannel,
            SybenexDevice.ScanResultCallback.ScanState newState) {
        // A null newState fails here, before anything is logged or dispatched.
        Intrinsics.checkNotNullParameter(newState, "newState");
        GlobalLogUtil logUtil = LogUtil.INSTANCE;
        logUtil.d("ScanProcessorFactory,dispatcherOnScanStateChangeByWirelessType scanWirelessChannel:" + scanWirelessChannel + ",newState:" + newState + ",processMap:" + processMap.size());
        Set entrySet = processMap.entrySet();
        for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
            AbsScanProcessor processor = (AbsScanProcessor) entry.getValue();
            if (processor != null) {
                // Channel 255 or a completed scan reaches every processor; otherwise only the matching wireless type.
                if (scanWirelessChannel == 255 || newState == SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_COMPLETE) {
                    processor.onScanStateChange(newState);
                } else if (scanWirelessChannel == processor.getWirelessType()) {
                    processor.onScanStateChange(newState);
                }
            }
        }
    }
}
