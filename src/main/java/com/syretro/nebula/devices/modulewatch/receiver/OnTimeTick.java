/*
 * Marker type for the listeners that TimeReceiver calls on each minute tick.
 */
package com.syretro.nebula.devices.modulewatch.receiver;

public interface OnTimeTick {
}
