package com.syretro.nebula.link;

import com.syretro.nebula.device.base.DeviceType;
import com.syretro.nebula.device.base.ScanedDevice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Where the link helpers hand their scan results and scan states (0 started, 1 stopped,
 * 3 timed out); passed as a parameter of initLinkHelper.
 */
public interface ILinkHelperScanDataTransfor  {
    Object onScanNewDevice(ScanedDevice scanedDevice, Continuation<? super Unit> continuation);

    Object onScanStateChange(int state, Continuation<? super Unit> continuation);

    Object getDeviceTypeByPid(String pid, Continuation<? super DeviceType> continuation);

    /** The supported device type whose pid holds the short pid of an advert (e.g. the earbuds' productNameCode). */
    Object getDeviceTypeByShortPid(String shortPid, Continuation<? super DeviceType> continuation);
}
