/*
 * Click handler, as a function object, that inverts the given not-remind flag on each call.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

internal class NotRemindToggleAction(private val mNotRemind: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        mNotRemind.value = !mNotRemind.value
    }
}
