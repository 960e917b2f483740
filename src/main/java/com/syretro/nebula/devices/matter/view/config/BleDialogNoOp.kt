/*
 * Supplies a function object whose invocation does nothing.
 */
package com.syretro.nebula.devices.matter.view.config

/**
 * 默认空回调
 */
data object BleDialogNoOp : () -> Unit {
    override fun invoke() {}
}
