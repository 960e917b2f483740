/*
 * Implements the family-user service interface by forwarding calls to FamilyManager,
 * MessageManager and FamilyRepository, and keeps no state of its own. The default family is found
 * as the first list entry with defaultFamily set. Calls return null or do nothing when the list is
 * absent or has no such entry. Logout clears manager state, then posts an unread count of zero and
 * an empty message list. Login-side loading runs FamilyManager.onLogin before
 * MessageManager.onLogin.
 */
package com.syretro.nebula.family.iml

import com.google.auto.service.AutoService
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.manager.MessageManager
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AutoService generates the META-INF/services entry, so ServiceLoader can find this class as an
 * IFamilyUserSpi.
 */
@AutoService(IFamilyUserSpi::class)
class FamilyUserSpi : IFamilyUserSpi {
    override suspend fun change2DefaultFamily() {
            FamilyManager.getFamilyList()?.find { it.defaultFamily }?.let { defaultFamily ->
                FamilyManager.changeFamily(defaultFamily)
            }
    }

    override suspend fun getDefaultFamilyId(): Long? {
        return FamilyManager.getFamilyList()?.find { it.defaultFamily }?.familyId
    }

    override fun clearFamilyInfo() {
        FamilyManager.onLogout()
        MessageManager.unreadMessageCount.postValue(0)
        MessageManager.messageList.postValue(ArrayList())
    }

    /**
     * Type codes: 1 for the default family, 2 when createUserId equals userId, 3 otherwise; with
     * no current family both sides are null, so the result is 2.
     */
    override fun getCurrentFamilyType(): Int {
        val family = FamilyManager.getCurrentFamily()
        return when {
            family?.defaultFamily == true -> 1
            family?.createUserId == family?.userId -> 2
            else -> 3
        }
    }

    override suspend fun getRemoteFamilyListAndDetail() {
        // Both requests run on the IO dispatcher; the detail is requested for whichever family is
        // current once the list call returns.
        return withContext(Dispatchers.IO) {
            FamilyRepository.getRemoteFamilyList()
            FamilyManager.getCurrentFamily()?.let {
                FamilyRepository.getRemoteFamilyDetail(it)
            }
        }
    }

    override suspend fun getFamilyListFromRemote() {
        FamilyManager.onLogin()
        MessageManager.onLogin()
    }

    override fun getUnreadMessageCount(result:(Int)->Unit) {
        val messageList = MessageManager.messageList

        // The callback is not invoked at all while the LiveData holds no value, and postValue sets
        // that value asynchronously.
        MessageManager.unreadMessageCount.value?.let {
            result.invoke(it)
        }
    }

    override fun releaseDialog() {
    }

    override suspend fun initFamilyLocalDeviceList() {
        val familyId = FamilyManager.mCurFamilyId
        LogUtil.i("FamilyManager# initFamilyLocalDeviceList familyId:${familyId}")
        val deviceManager = FamilyManager.deviceManagerSpi
        // Without a device manager the fetch always runs; fromToDevice is false here.
        if (familyId > 0 || deviceManager == null || !deviceManager.isInitPairedDeviceMapComplete()) {
            //没有有效家庭且已配对设备初始化完成时不再拉取
            FamilyManager.getFamilyDeviceListById(fromToDevice = false, familyId = familyId)
        }
    }
}
