/*
 * Cancel action for the room prompt: it cancels the dialog, leaves the page, then clears the
 * fragment's prompt-shown flag.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface

internal class RoomCancelCallback(
    private val dialog: DialogInterface,
    private val fragment: AddDeviceRoomFragment
) : () -> Unit {
    override fun invoke() {
        dialog.cancel()
        fragment.exitPage()
        fragment.isPromptDialogShow = false
    }
}
