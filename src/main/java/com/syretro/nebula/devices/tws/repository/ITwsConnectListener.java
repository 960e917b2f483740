/*
 * Notifies listeners of changes in the earbud connection status as a boolean.
 */
package com.syretro.nebula.devices.tws.repository;

public interface ITwsConnectListener {
    void onTwsDeviceConnectChange(boolean status);
}
