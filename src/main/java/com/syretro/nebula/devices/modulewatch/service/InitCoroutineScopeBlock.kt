/*
 * Registers the manager on the owner's lifecycle so that it sees that owner's destroy event.
 */
package com.syretro.nebula.devices.modulewatch.service

import androidx.lifecycle.LifecycleOwner

internal suspend fun initCoroutineScopeBlock(
        lifecycleOwner: LifecycleOwner,
        manager: AppNotificationManager
) {
    lifecycleOwner.lifecycle.addObserver(manager)
}
