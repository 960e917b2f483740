package com.syretro.nebula.process;

import com.syretro.nebula.device.SybenexDevice;

/**
 * A scan state change: a processor's (state is the ScanState's ordinal), or the link helpers' scan
 * as ScanAdapter reports it for every wireless type (state 0 started, 1 stopped, 3 timed out).
 */
public class ScanProcessorChangeState {
    public final int scanProcessorId;
    public final int wirelessType;
    public final SybenexDevice.ScanResultCallback.ScanState newState;
    public final int state;

    public ScanProcessorChangeState(int scanProcessorId, int wirelessType, SybenexDevice.ScanResultCallback.ScanState newState) {
        this(scanProcessorId, wirelessType, newState, newState.ordinal());
    }

    public ScanProcessorChangeState(int state) {
        this(-1, 255, state == 0 ? SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_SCANNING : state == 3
                ? SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_TIME_OUT : SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_COMPLETE, state);
    }

    private ScanProcessorChangeState(int scanProcessorId, int wirelessType, SybenexDevice.ScanResultCallback.ScanState newState, int state) {
        this.scanProcessorId = scanProcessorId;
        this.wirelessType = wirelessType;
        this.newState = newState;
        this.state = state;
    }
}
