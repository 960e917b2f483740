/*
 * Exposes the no-op callback as a plain static field for Java callers.
 */
package com.syretro.nebula.devices.matter.view.config

@JvmField
val BleDialogNoOpInner = BleDialogNoOp
