package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDetailData
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.BaseResult
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.net.ResponseThrowable
import com.syretro.nebula.librarybase.net.getRequestBody
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import mifi.coroutines.launch
import kotlin.jvm.internal.Ref

object FamilyRepository {


    private suspend fun updateFamilyNameLocally(familyBean: FamilyBean, newFamilyName: String, callback: (Boolean, ResponseThrowable?) -> Unit) {
        // Trimmed the same way as in modifyFamilyNameRequest, so the local name matches the name
        // sent.
        familyBean.familyName = newFamilyName.trim()
        familyDao?.updateFamily(familyBean)
        FamilyManager.mFamilyManagerSelectFamily.postValue(familyBean)
        callback.invoke(true, null)
    }

    private suspend fun getRemoteFamilyListBody(openId: Long?, reJob: Ref.ObjectRef<Job?>) {
        HttpRequest<List<FamilyBean>>(
            { remoteFamilyListRequest() },
            {
                // The database work runs in GlobalScope, so it does not stop if the caller is
                // cancelled.
                GlobalScope.launch {
                    val localExistingFamilies = familyDao?.queryAllById(openId)
                    val remoteFamilies = mutableListOf<FamilyBean>()

                    it?.forEach { familyBean ->
                        familyBean.userId = openId
                        familyDao?.insertFamily(familyBean)
                        remoteFamilies.add(familyBean)
                        // Whatever is left afterwards no longer exists remotely
                        localExistingFamilies?.removeIf { it.familyId == familyBean.familyId }
                    }

                    FamilyManager.updateFamilyListFromRemote(remoteFamilies)

                    // Only families stored locally for openId but absent from the remote list
                    // remain here, so only those are deleted.
                    if (!localExistingFamilies.isNullOrEmpty()) {
                        familyDao?.deleteFamily(localExistingFamilies)
                    }
                    FamilyManager.apply {
                        remoteDeviceStateSpi?.onFamilyLoadComplete()
                    }

                    reJob.element?.cancel()
                }
            },
            {
                FamilyManager.apply {
                    needAthena = false
                    remoteDeviceStateSpi?.onFamilyLoadComplete()
                }
                LogUtil.e("getRemoteFamilyList error : ${it.code},${it.errMsg}")
                reJob.element?.cancel()
            }
        )
        // Holds this call suspended for 10 seconds (10 * 1000 ms). Both the success and error
        // paths cancel the job in reJob rather than returning a value here.
        delay(10 * 1000)
    }


    private suspend fun modifyFamilyNameRequest(
        familyBean: FamilyBean,
        newFamilyName: String
    ): BaseResult<Any> {
        // A sorted map keeps the body fields in key order.
        val map = sortedMapOf<String, String>()
        map["familyId"] = "${familyBean.familyId}"
        map["familyName"] = newFamilyName.trim()
        return getFamilyService()
            .modifyFamilyName(map.getRequestBody(false))
    }


    private class ApplianceMatcher(
        private val applianceBean1: FamilyDetailData.Appliance,
        private val familyDetailData: FamilyDetailData
    ) : (FamilyDeviceBean) -> Boolean {
        override fun invoke(device: FamilyDeviceBean): Boolean {
            // Both ids must match, so the same appliance in another family does not match.
            return device.applianceId == applianceBean1.applianceId && device.familyId == familyDetailData.familyId
        }
    }

    private class MemberMatcher(
        private val memberBean1: FamilyDetailData.User,
        private val familyDetailData: FamilyDetailData
    ) : (FamilyMemberBean) -> Boolean {
        override fun invoke(device: FamilyMemberBean): Boolean {
            return device.memberId == memberBean1.userId && device.familyId == familyDetailData.familyId
        }
    }
}
