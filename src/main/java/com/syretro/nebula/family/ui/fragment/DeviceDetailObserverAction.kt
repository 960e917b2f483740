/*
 * Applies one device record to the shared state. The picture URL goes to the upgrade view model's
 * icon, and the device's room, looked up by current family id and room name, is marked selected.
 */
package com.syretro.nebula.family.ui.fragment

import android.text.TextUtils
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.RoomRepository
import kotlinx.coroutines.CoroutineScope

internal class DeviceDetailObserverAction(
    private val fragment: DeviceDetailFragment,
    private val device: FamilyDeviceBean
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.mUpgradeViewModel.mIcon.set(device.remoteUrl)
        FamilyManager.getCurrentFamily()?.familyId?.let { familyId ->
            if (!TextUtils.isEmpty(device.deviceRoom)) {
                val roomBean = RoomRepository.mRoomDao?.querySingleRoom(familyId, device.deviceRoom!!)
                roomBean?.selected = true
                // Posted only when no room is chosen yet, so an earlier pick in the shared view
                // model is kept; postValue suits the IO dispatcher the fragment runs this on.
                if (fragment.mRoomViewModel.mUserSelectRoomBean.value == null) {
                    fragment.mRoomViewModel.mUserSelectRoomBean.postValue(roomBean)
                }
            }
        }
    }
}
