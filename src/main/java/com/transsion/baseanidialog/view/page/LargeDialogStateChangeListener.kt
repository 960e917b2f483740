/*
 * Applies a new BaseState sent through the dialog handle: it logs, resets animationState to EMPTY,
 * and then stores the new state.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.runtime.MutableState
import com.transsion.baseanidialog.entity.AnimationState
import com.transsion.baseanidialog.entity.BaseState
import mifi.logging.CoroutineScopeFactory

class LargeDialogStateChangeListener(
    private val state: MutableState<BaseState>,
    private val animationState: MutableState<AnimationState>
) : ((BaseState) -> Unit) {
    override fun invoke(it: BaseState) {
        // state.value is logged before it is assigned, so the message shows the previous state.
        CoroutineScopeFactory.i("LargeDialogPage","StateChange new state:${state.value}")
        animationState.value = AnimationState.EMPTY
        state.value = it
    }

}
