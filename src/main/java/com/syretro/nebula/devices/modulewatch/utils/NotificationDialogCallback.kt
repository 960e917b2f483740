package com.syretro.nebula.devices.modulewatch.utils

/**
 * Default action of the notification dialog; does nothing.
 */
internal object NotificationDialogCallback : Function0<Unit> {
    /**
     * Does nothing, so it can be passed where a Function0 action is required.
     */
    override fun invoke() {
    }
}
