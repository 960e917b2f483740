package com.transsion.irSdk.viewmodel

/**
 * Base type for main-screen intents; each subclass carries only what its action needs.
 */
sealed class MainIntent {
    /**
     * Click on one device, identified by id only, with no other data.
     */
    class Click(val deviceId: Long) : MainIntent()

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through
     * checkList.
     */
    class Delete(val checkList: MutableList<Boolean>) : MainIntent()

    /**
     * Parameterless intent exposed as one shared INSTANCE; it holds no state that could differ.
     */
    object InitData : MainIntent()
}
