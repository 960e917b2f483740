package com.syretro.nebula.devices.matter.utils

/**
 * Entry point for refreshing the IoT card of a Matter device after its switch or connection
 * state changed.
 */
object MatterIotCardUtil {
    suspend fun updateIotCard(deviceId: Long) = matterIotCardUpdate(deviceId)
}
