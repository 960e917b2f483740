package com.transsion.irSdk.viewmodel

/**
 * Base type for device-detail intents; each subclass carries only what its action needs.
 */
sealed class DetailIntent {
    /**
     * Delete request identified only by the device id, with no other data.
     */
    class DeleteDevice(val deviceId: Long) : DetailIntent()

    /**
     * Loads the detail data for one device id, stored as given.
     */
    class InitData(val deviceId: Long) : DetailIntent()

    /**
     * The name is checked only for null, so empty or blank names pass through unchanged.
     */
    class UpdateDeviceName(val deviceId: Long, val deviceName: String) : DetailIntent()
}
