package com.syretro.nebula.devices.modulewatch.model;

/**
 * Type of the listeners held in WatchBleUtil's read-characteristic list.
 */
public interface OnReadCharListener {
}
