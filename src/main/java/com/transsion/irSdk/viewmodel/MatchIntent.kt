package com.transsion.irSdk.viewmodel

import com.transsion.irSdk.bean.IRRemoteEntity
import kotlinx.coroutines.CompletableDeferred

/**
 * Base type for matching intents; each subclass carries only what its action needs.
 */
sealed class MatchIntent {
    /**
     * Carries a single boolean response flag, with no other data attached.
     */
    class HasResponse(val response: Boolean) : MatchIntent()

    /**
     * Takes deviceType first and brandId second. Both are int, so swapping the arguments compiles
     * silently.
     */
    class InitData(val deviceType: Int, val brandId: Int) : MatchIntent()

    /**
     * true and false select the two directions of the move; no other data.
     */
    class MoveOtherKey(val next: Boolean) : MatchIntent()

    /**
     * Stores the entity reference as given. A null entity is rejected first.
     */
    class SaveData(val irEntity: IRRemoteEntity) : MatchIntent() {
        /** Completes once the remote's row is stored: its page, opened after the save, loads that row. */
        val saved = CompletableDeferred<Unit>()
    }

    /**
     * Parameterless intent exposed as one shared INSTANCE; it holds no state.
     */
    object TestCurrent : MatchIntent()

    /**
     * Same deviceType-then-brandId order as MatchIntent.InitData. All three values are stored
     * without checks.
     */
    class TestSwitch(val deviceType: Int, val brandId: Int, val testSwitch: Boolean) : MatchIntent()
}
