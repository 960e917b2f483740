/*
 * Each call creates a new mutable Compose state seeded from the config's initial state, so callers
 * must keep the returned instance to share it.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeConfigEntity

internal class LargeDialogPageState(private val largeConfigEntity: LargeConfigEntity) :
    () -> MutableState<BaseState> {
    override fun invoke(): MutableState<BaseState> {
        return mutableStateOf(largeConfigEntity.initEntity.initState)
    }
}
