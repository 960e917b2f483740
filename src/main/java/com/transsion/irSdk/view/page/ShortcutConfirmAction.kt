/*
 * Confirm handler for the shortcut dialog: it hides the dialog and creates the shortcut before
 * returning, then runs MainPage6Effect with the do-not-remind state in a coroutine.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.transsion.irSdk.utils.ToolUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShortcutConfirmAction(
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val showShortcutDialog: MutableState<Boolean>,
    private val notRemind: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShortcutDialog.value = false
        ToolUtil.createShortcut(activity)
        scope.launch {
            MainPage6Effect(notRemind)()
        }
    }
}
