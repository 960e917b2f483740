package com.syretro.nebula.process;

import com.syretro.nebula.device.SybenexDevice;

/**
 * A processor's scan state change; state is the ScanState's ordinal.
 */
public class ScanProcessorChangeState {
    public final int scanProcessorId;
    public final int wirelessType;
    public final SybenexDevice.ScanResultCallback.ScanState newState;
    public final int state;

    public ScanProcessorChangeState(int scanProcessorId, int wirelessType, SybenexDevice.ScanResultCallback.ScanState newState) {
        this.scanProcessorId = scanProcessorId;
        this.wirelessType = wirelessType;
        this.newState = newState;
        this.state = newState.ordinal();
    }
}
