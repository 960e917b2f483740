/*
 * Every handler returns at once when the fragment is no longer added. Saving chains two
 * asynchronous view-model calls. The room change runs first. The rename runs only if the room
 * change succeeded and a new name is pending. Each result hops back to the main thread through the
 * fragment's lifecycleScope. Once the loading dialog is shown, every exit path hides it again.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The clicks of the add-device page ([AddDeviceRoomFragment]'s binding): back asks before leaving, the
 * name row renames, the room row picks a room, and the save button puts the device in the room shown
 * (the chosen one, else the default one) under the name shown, then opens the device.
 */
class AddDeviceRoomClickProxy(private val fragment: AddDeviceRoomFragment) : ClickProxy() {

    override fun headViewLeftClick() {
        if (!fragment.isAdded) return
        fragment.showExitConfirmDialog()
    }

    override fun nextStep() {
        if (!fragment.isAdded) return
        fragment.showModifyDeviceNameDialog()
    }

    override fun onNavigationClick() {
        if (!fragment.isAdded) return
        // A router pid gives 3 and any other pid gives 1; a null mPid also gives 1, since null
        // never equals the router constant.
        val intentType = if (fragment.mPid?.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) 3 else 1
        FragmentUtil.addFragment(fragment, DeviceSelectRoomFragment().apply {
            arguments = Bundle().apply {
                putInt("intent_type", intentType)
                putString("device_did", fragment.mDid)
            }
        }, R.id.fl_container)
    }

    override fun onAddBtnClick() {
        if (!fragment.isAdded) return
        val roomList = fragment.mRoomViewModel.mRoomList.value
        val room = fragment.mRoomViewModel.mUserSelectRoomBean.value
            ?: roomList?.singleOrNull() ?: roomList?.find { it.roomName == "R13" }
        // With no room to save, no server call is made and the device opens directly.
        if (room == null) {
            fragment.go2DeviceDetailPage()
            return
        }
        fragment.showLoadingDialog()
        fragment.mRoomViewModel.modifyDeviceRoom(room.roomName, fragment.mDid) { isSuccess, deviceBean ->
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                // On failure the page stays open with a toast, and the rename is skipped.
                if (!isSuccess) {
                    fragment.hideLoadingDialog()
                    fragment.athenaModifyDeviceRoom("fail", room.roomName)
                    ToastUtil.show(fragment.requireContext(), R.string.module_family_operate_error)
                    return@launch
                }
                fragment.athenaModifyDeviceRoom("success", room.roomName)
                fragment.mFamilyMemberViewModel.mCurrentFamilyDeviceBean.postValue(deviceBean)
                val name = fragment.mAfterModifyDeviceName
                // A null or blank name means no rename is pending, so the device opens right after
                // the room change.
                if (name.isNullOrBlank()) {
                    fragment.hideLoadingDialog()
                    fragment.go2DeviceDetailPage()
                    return@launch
                }
                fragment.mFamilyMemberViewModel.modifyDeviceName(name, fragment.mDid) { renamed ->
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        fragment.hideLoadingDialog()
                        // The rename result is only reported; the device page opens whether it
                        // succeeded or not.
                        fragment.athenaModifyDeviceName("yes", if (renamed) "success" else "fail")
                        fragment.go2DeviceDetailPage()
                    }
                }
            }
        }
    }
}
