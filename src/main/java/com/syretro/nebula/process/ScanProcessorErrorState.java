/*
 * Immutable pair of a scan processor's wireless channel and an error code, set once by the
 * constructor.
 */
package com.syretro.nebula.process;

public final class ScanProcessorErrorState {
    public final int scanProcessorWirelessChannel;
    public final int errCode;

    public ScanProcessorErrorState(int scanProcessorWirelessChannel, int errCode) {
        this.scanProcessorWirelessChannel = scanProcessorWirelessChannel;
        this.errCode = errCode;
    }
}
