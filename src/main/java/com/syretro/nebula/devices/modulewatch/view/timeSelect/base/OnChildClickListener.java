package com.syretro.nebula.devices.modulewatch.view.timeSelect.base;

/**
 * Empty interface used only as a listener type. It declares no methods.
 */
public interface OnChildClickListener {
}
