/*
 * Callback that supplies a device id and is told of integer state changes.
 */
package com.syretro.nebula.devices.matter.utils;

public interface MatterConnectListener {

    long getDeviceId();

    void onStateChange(int state);
}
