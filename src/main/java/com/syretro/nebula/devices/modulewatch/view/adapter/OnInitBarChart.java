package com.syretro.nebula.devices.modulewatch.view.adapter;

/**
 * Empty interface that declares no callbacks of its own.
 */
public interface OnInitBarChart {
}
