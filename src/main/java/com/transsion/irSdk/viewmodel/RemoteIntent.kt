package com.transsion.irSdk.viewmodel

/**
 * Base type for remote-control intents; most subclasses are parameterless singletons.
 */
sealed class RemoteIntent {
    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACDecreaseTime : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACFix : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACIncreaseTime : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACMode : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACPower : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACSleep : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACSpeed : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACSwing : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACTempDown : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACTempUp : RemoteIntent()

    /**
     * Parameterless action; use the shared INSTANCE, as it holds no state.
     */
    object ACTiming : RemoteIntent()

    /**
     * Initializes the remote screen for one device id, stored as given.
     */
    class InitData(val deviceId: Long) : RemoteIntent()

    /**
     * fid is stored as given, with no range check.
     */
    class SendIr(val fid: Int) : RemoteIntent()
}
