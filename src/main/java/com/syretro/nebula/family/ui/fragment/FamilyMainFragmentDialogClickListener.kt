/*
 * Handles dialog buttons for three fragments, chosen by classId, with value holding that case's
 * data. Case 0 confirms a device removal in FamilyMainFragment. Case 1 applies a new family name
 * from an InputDialog in FamilySettingFragment. Any other id deletes a room in
 * RoomManagerFragment. Every case casts both fragment and value, so they must match the classId.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.DialogInterface
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.transsion.widgetslib.dialog.InputDialog

class FamilyMainFragmentDialogClickListener(
    private val fragment: BaseFragment,
    private val value: Any?,
    private val classId: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when (classId) {
            0 -> (fragment as FamilyMainFragment).onRemoveDeviceConfirmed(value as FamilyDeviceBean, di, i)

            1 -> {
                val settingFragment = fragment as FamilySettingFragment
                val resetPasswordDialog = value as InputDialog
                LogUtil.i("mModifyNameDialog setPositiveButton")
                // If getmEditText returns null, toString on the null text gives the string "null",
                // and that string is sent as the name.
                val inputText = resetPasswordDialog.getmEditText()?.text.toString()
                LogUtil.i("mModifyNameDialog inputText:$inputText")
                // The dialog flag is cleared and the typed name is saved in mSavedStateName before
                // the remote request starts.
                settingFragment.isModifyNameDialogShow = false
                settingFragment.mSavedStateName = inputText
                // mFamilyBean!! throws if the fragment holds no family.
                settingFragment.mFamilyViewModel.modifyFamilyName(
                    settingFragment.mFamilyBean!!,
                    inputText, ModifyDialogConfirmCallback(settingFragment, inputText),
                )
                di?.dismiss()

            }

            else -> {
                // 删除房间
                val roomFragment = fragment as RoomManagerFragment
                val room = value as RoomBean
                // The dialog is cancelled and its flag cleared before the loading indicator
                // appears and the remote delete starts.
                di?.cancel()
                roomFragment.isDialogShow = false
                roomFragment.showLoadingDialog()
                roomFragment.deleteRoomRemote(room)
            }
        }

    }
}
