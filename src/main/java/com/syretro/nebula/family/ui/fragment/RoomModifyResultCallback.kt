/*
 * Handles the result of moving a device into a room. On failure, it cancels the dialog, hides
 * loading, leaves the page and clears the prompt flag. On success, it reports the room name,
 * publishes the updated device and renames it.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.RoomBean

internal class RoomModifyResultCallback(
    private val dialog: DialogInterface,
    private val fragment: AddDeviceRoomFragment,
    private val room: RoomBean
) : (Boolean, FamilyDeviceBean?) -> Unit {
    override fun invoke(result: Boolean, bean: FamilyDeviceBean?) {
        if (!result) {
            dialog.cancel()
            fragment.hideLoadingDialog()
            fragment.exitPage()
            fragment.isPromptDialogShow = false
            return
        }
        fragment.athenaModifyDeviceRoom("success", room.roomName)
        // postValue lets this callback run off the main thread, and bean may be null.
        fragment.mFamilyMemberViewModel.mCurrentFamilyDeviceBean.postValue(bean)
        fragment.modifyMatterDefaultName(fragment.mPid, fragment.mDid, ModifyMatterNameCallback(fragment))
    }
}
