package com.syretro.nebula.devices.tws.event;

/**
 * Tws 耳机状态改变的监听
 */
public interface OnEarphoneStatusChangeListener {
}
