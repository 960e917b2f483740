/*
 * Unbinds every listed paired device, posts an empty list, then signals logout to
 * remoteDeviceStateSpi.
 */
package com.syretro.nebula.family.manager

import java.util.concurrent.CopyOnWriteArrayList

suspend fun FamilyManager.clearFamilyDeviceList(){
    mFamilyDeviceList.value?.forEach {
        it.pairedDevice?.unbind()
    }
    mFamilyDeviceList.postValue(CopyOnWriteArrayList())
    remoteDeviceStateSpi?.onLogoutSuccess()
}
