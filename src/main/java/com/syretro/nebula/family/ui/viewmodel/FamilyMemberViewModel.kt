/*
 * Serves family member and device data to the UI through LiveData and performs device rename and
 * unbind. Database reads go through DAOs held by FamilyDeviceRepository and
 * FamilyMemberRepository, and device work runs on Dispatchers.IO in viewModelScope. Rename and
 * unbind take the family from FamilyManager.getCurrentFamily and report through a Boolean
 * callback.
 */
package com.syretro.nebula.family.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.repository.FamilyMemberRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilyMemberViewModel : ViewModel() {

    val mFamilyMemberBeanList = MutableLiveData<List<FamilyMemberBean>>()
    val mCurrentUserIsOrdinary = MutableLiveData<Boolean>()

    val mCurrentFamilyDeviceBean = MutableLiveData<FamilyDeviceBean>()

    fun getFamilyDeviceByDid(familyId:Long,did:String?){
        viewModelScope.launch(Dispatchers.IO) {
            // did!! throws on a null did; nothing is posted when the DAO is absent or no row
            // matches.
            FamilyDeviceRepository.familyDeviceDao?.querySingleDevice(familyId,did!!)?.let {
                mCurrentFamilyDeviceBean.postValue(it)
            }
        }
    }

    fun getFamilyMemberList(familyId:Long, owner:LifecycleOwner) {
        viewModelScope.launch {
            val familyMemberDao = FamilyMemberRepository.mFamilyMemberDao
            // Stays on the main-thread scope because LiveData.observe requires it; each call adds
            // one more observer bound to owner, and empty emissions are not posted, so the
            // previous list stays.
            familyMemberDao?.queryAllFamilyMembersByLiveData(familyId)?.observe(owner) { familyMembers ->
                LogUtil.i("从数据库中取到的家庭成员: $familyMembers")
                if (familyMembers!!.isNotEmpty()) {
                    // 排序逻辑（原地排序）
                    familyMembers.sortWith(compareBy(
                        { it.toBeGreed }, // 以属性 toBeGreed 进行升序排序
                        { it.memberRule },  // 以属性 memberRule 进行升序排序
                        { it.memberJoinDate }   // 以属性 memberJoinDate 进行升序排序
                    ))
                    LogUtil.i("从数据库中取到的家庭成员 排序后的数据: $familyMembers")
                    mFamilyMemberBeanList.postValue(familyMembers)
                }
            }
        }
    }

    //修改设备名称
    fun modifyDeviceName(applianceName:String,did:String?,callback: (Boolean) -> Unit) {
        viewModelScope.launch (Dispatchers.IO){
            val familyId = FamilyManager.getCurrentFamily()?.familyId
            did?.let {
                // familyId!! throws when no current family is set; a null did skips the call and
                // callback never fires.
                FamilyDeviceRepository.modifyDeviceName(familyId!!,applianceName,did,callback)
            }
        }
    }

    //取消绑定设备
    fun unbindFamilyDevice(did:String?,callback: (Boolean) -> Unit){
        viewModelScope.launch (Dispatchers.IO){
            // These early returns, and a missing device row, end without calling callback.
            val familyId = FamilyManager.getCurrentFamily()?.familyId?:return@launch
            did?:return@launch
            FamilyDeviceRepository.familyDeviceDao?.querySingleDevice(familyId,did)?.let { bean ->
                FamilyDeviceRepository.unbindFamilyDevice(familyId,listOf(bean.applianceId)){ result  ->
                    callback.invoke(result)
                    // callback fires before the local delete; on success the row is removed and
                    // any loaded ITwsDeviceSpi resets its guide flag for the paired device's did.
                    if (result){
                        FamilyDeviceRepository.familyDeviceDao?.delete(bean)
                        val iTwsDeviceSpi = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                        iTwsDeviceSpi?.resetUserGideFlag(bean.pairedDevice?.mDid)
                    }
                }
            }
        }
    }

}
