/*
 * Keeps the locally stored families, rooms, devices and members in step with the remote family
 * service. Each remote call goes through HttpRequest with three lambdas: the request, a success
 * handler and an error handler. Success handlers write through the DAOs and push the changes into
 * FamilyManager. The sync code follows one pattern: load the local rows for a family, insert every
 * remote row, drop each local row that a remote row matches, then delete what is left. The
 * Retrofit service is built on first use under a mutex and reused while it is set, and the
 * database and DAOs are opened when the object is first touched.
 */
package com.syretro.nebula.family.repository

import android.text.TextUtils
import com.syretro.nebula.family.api.FamilyService
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDetailData
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.db.DBUtils
import com.syretro.nebula.family.db.SybeNexDatabase
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.net.BaseResult
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.net.ResponseThrowable
import com.syretro.nebula.librarybase.net.getRequestBody
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.transsion.http.request.OxygenUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 家庭实体类对应的数据仓库
 */
object FamilyRepository {

    /**
     * Stays null until getFamilyService builds it. If building yields null, the next call tries
     * again because the null check runs again.
     */
    private var mClient      : FamilyService? = null
    /**
     * Guards only the lazy creation in getFamilyService. It is a separate lock from mMutexL, so
     * holding one never blocks the other.
     */
    private val mMutex       : Mutex          = Mutex()

    /**
     * Opened once, with the application context, when the object is first initialized.
     */
    private val database   : SybeNexDatabase = OxygenUtils.getDatabase(CommonApplication.application)

    // Read after getDatabase, which sets it.
    private val context     = DBUtils.context

    val familyDao  = database.familyDao()
    val mRoomDao   = database.roomDao()

    /** Serializes the handling of family details (see updateFamilyDetail). */
    val mMutexL = Mutex()

    /**
     * Lazily creates the family service; creation is serialized by [mMutex].
     */
    suspend fun getFamilyService(): FamilyService {
        // The check and the assignment both happen inside the lock. Concurrent first callers
        // therefore create only one service: a caller that waited finds mClient already set.
        mMutex.withLock {
            if (mClient == null) {
                val spi = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                mClient = spi?.getRetrofit()?.create(FamilyService::class.java)
            }
        }
        return mClient!!
    }

    /**
     * Stores the rooms, devices and members of a remote family detail locally and
     * removes the local records that the remote data no longer contains.
     */
    suspend fun handlerFamilyDetailData(data: FamilyDetailData, bean: FamilyBean) {
        // Details for a family other than the current one are handled only when that family is the
        // selected one. For example, with current 5 and selected 7, data for family 7 continues
        // and data for family 9 returns before any database write.
        if (data.familyId != FamilyManager.mCurFamilyId) {
            if (FamilyManager.getFamilyManagerSelectFamily() == null) {
                return
            }
            val selectFamily = FamilyManager.getFamilyManagerSelectFamily()
            if (selectFamily == null || selectFamily.familyId != data.familyId) {
                return
            }
        }
        // Local devices of the family. Each one matched by a remote device is removed from this
        // list, so whatever remains at the end is a stale record to delete.
        val localDevices = FamilyDeviceRepository.queryAllById(bean.familyId)
        val remoteDevices = ArrayList<FamilyDeviceBean>()
        data.roomAppliances?.forEach { appliance ->
            if (appliance.roomName != "R14") {
                val room = RoomBean()
                room.familyId = data.familyId
                // The room's device count is the number of appliances listed under it, or 0 when
                // that list is null.
                room.roomDeviceCount = appliance.applianceInfo?.size ?: 0
                room.roomName = if (TextUtils.isEmpty(appliance.roomName)) "" else appliance.roomName
                room.insertTime = System.currentTimeMillis()
                mRoomDao?.insertRoom(room)
            }
            appliance.applianceInfo?.forEach { info ->
                val device = FamilyDeviceBean()
                device.deviceRoom = appliance.roomName
                device.familyId = data.familyId
                device.pid = info.pid
                device.did = info.did
                device.applianceId = info.applianceId
                device.deviceName = info.applianceName
                device.remoteUrl = info.icon
                device.deviceJoinTime = info.deviceJoinTime
                device.onlineStatus = info.onlineStatus
                device.curDevConnectNum = info.curDevConnectNum
                device.mac = info.mac
                LogUtil.d(
                    "FamilyRepository appliance  bleFirmwareVersion: " + info.bleFirmwareVersion +
                        " , extensionObject: " + info.extensionObject
                )
                // extraGsonStr is chosen in this order: a non-empty extensionObject, then
                // bleFirmwareVersion if it is a JSON string, otherwise a string the TWS device SPI
                // builds from pid and firmware version. That last value is null when no SPI is
                // loaded.
                val extensionObject = info.extensionObject
                if (!extensionObject.isNullOrEmpty()) {
                    device.extraGsonStr = info.extensionObject
                } else if (JsonUtil.isJsonString(info.bleFirmwareVersion)) {
                    device.extraGsonStr = info.bleFirmwareVersion
                } else {
                    val beanJsonStr = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                        ?.getTwsScanExtraObjBeanJsonStr(info.pid, info.bleFirmwareVersion)
                    LogUtil.d("FamilyRepository appliance.beanJsonStr: $beanJsonStr")
                    device.extraGsonStr = beanJsonStr
                }
                LogUtil.d("\u3010\u8bbe\u5907\u8fde\u63a5step\u30119_1. \u4ece\u4e91\u7aef\u83b7\u53d6\u5230\u5bb6\u5ead\u7684\u8bbe\u5907\u6570\u636e extraGsonStr\uff1a" + device.extraGsonStr)
                // Insert the device record in its own transaction
                val familyDeviceDao = FamilyDeviceRepository.familyDeviceDao
                familyDeviceDao?.insertDevice(device)
                remoteDevices.add(device)
                LogUtil.d("FamilyRepository,getRemoteFamilyDetail curFamilyDeviceList add familyDeviceBean :$device}")
                // A local device with the same did in this family is still present remotely, so it
                // is dropped from the stale list.
                localDevices?.removeIf { it.did == info.did && it.familyId == data.familyId }
            }
        }
        remoteDevices.forEach {
            LogUtil.i(
                "FamilyRepository,getRemoteFamilyDetail forEach did:" + it.did + ",name:" + it.deviceName +
                    ",pid:" + it.pid + ",address:" + it.pairedDevice?.displayName
            )
        }
        // Only the current family's device list in FamilyManager is replaced. A selected but not
        // current family is updated in the database only.
        if (data.familyId == FamilyManager.mCurFamilyId) {
            FamilyManager.updateFamilyDeviceListFromRemote(remoteDevices)
        }
        // Devices left here are stored locally but absent from the remote detail.
        if (!localDevices.isNullOrEmpty()) {
            FamilyDeviceRepository.deleteDevices(localDevices)
        }

        val familyId = bean.familyId
        val familyMemberDao = FamilyMemberRepository.mFamilyMemberDao
        // Members follow the same pattern as devices, matched on memberId against the remote
        // userId.
        val localMembers: MutableList<FamilyMemberBean>? = familyMemberDao?.queryAllById(familyId)
        data.users?.forEach { user ->
            val member = FamilyMemberBean()
            member.familyId = data.familyId
            member.memberName = user.nick
            member.memberRule = user.userRole
            member.memberId = user.userId
            member.owner = user.owner
            member.toBeGreed = user.toBeGreed
            member.memberJoinDate = user.joinTime
            member.memberIcon = user.headurl
            FamilyMemberRepository.insertFamilyMember(member)
            localMembers?.removeIf { it.memberId == user.userId && it.familyId == data.familyId }
        }
        // As with devices, FamilyManager reloads members only for the current family.
        if (data.familyId == FamilyManager.mCurFamilyId) {
            FamilyManager.updateFamilyMember()
        }
        if (!localMembers.isNullOrEmpty()) {
            // Delete the members that are no longer part of the remote family
            val memberDao = FamilyMemberRepository.mFamilyMemberDao
            memberDao?.deleteMembers(localMembers)
        }
    }

    /**
     * Creates a family with the given rooms. On success the family and its rooms are stored
     * locally and the callback gets the created family.
     */
    suspend fun addFamily(
        familyName: String,
        roomNames : ArrayList<String>,
        result    : (Boolean, FamilyBean?, ResponseThrowable?) -> Unit
    ) {
        // The callback is reached only through onAddFamilySuccess or onAddFamilyError, depending
        // on how the request ends.
        HttpRequest(
            { addFamilyRequest(familyName, roomNames) },
            { onAddFamilySuccess(it, roomNames, familyName, result) },
            { onAddFamilyError(it, result) }
        )
    }

    /**
     * 删除整个家
     */
    suspend fun deleteFamily(familyBean: FamilyBean, result: (Boolean) -> Unit) {
        HttpRequest(
            { deleteFamilyRequest(familyBean) },
            { onDeleteFamilySuccess(familyBean, result) },
            { onDeleteFamilyError(it, result) }
        )
    }

    /**
     * Leaves the family; on success it is removed locally.
     */
    suspend fun exitFamily(familyBean: FamilyBean, result: (Boolean) -> Unit) {
        HttpRequest(
            { exitFamilyRequest(familyBean) },
            { exitFamilyDelete(familyBean, result) },
            { exitFamilyFailed(it, result) }
        )
    }

    /**
     * The detail is stored in the background; a failure is logged and still reports that
     * loading is complete.
     */
    suspend fun getRemoteFamilyDetail(familyBean: FamilyBean) {
        HttpRequest(
            { getRemoteFamilyDetailRequest(familyBean) },
            { onRemoteFamilyDetail(it, familyBean) },
            { onRemoteFamilyDetailError(it) }
        )
    }

    suspend fun getRemoteFamilyList() {
        // Without a user id no list is requested, and needAthena is cleared so it is not left set.
        val userId = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
        if (userId == null) {
            LogUtil.e("FamilyRepository,openId is null")
            FamilyManager.needAthena = false
            return
        }
        // The job holds itself in reJob, so the success and error paths of the request can
        // cancel it. Joined below, so the caller suspends until the list has been handled or
        // the 10 s wait in getRemoteFamilyListBody ends.
        val reJob = Ref.ObjectRef<Job?>()
        // The job runs in GlobalScope. If the caller is cancelled while joining, the job keeps
        // going until a handler cancels it or its delay ends.
        reJob.element = GlobalScope.launch {
            getRemoteFamilyListBody(userId, reJob)
        }
        reJob.element?.join()
    }

    suspend fun modifyFamilyName(
        familyBean    : FamilyBean,
        newFamilyName : String,
        callback      : (Boolean, ResponseThrowable?) -> Unit
    ) {
        HttpRequest(
            { modifyFamilyNameRequest(familyBean, newFamilyName) },
            { updateFamilyNameLocally(familyBean, newFamilyName, callback) },
            { modifyFamilyNameError(callback, it) }
        )
    }



    private suspend fun updateFamilyNameLocally(familyBean: FamilyBean, newFamilyName: String, callback: (Boolean, ResponseThrowable?) -> Unit) {
        // The name is trimmed here just as in modifyFamilyNameRequest, so the stored name equals
        // the one sent to the server.
        familyBean.familyName = newFamilyName.trim()
        familyDao?.updateFamily(familyBean)
        // postValue delivers the change to observers later on the main thread, not synchronously.
        FamilyManager.mFamilyManagerSelectFamily.postValue(familyBean)
        callback.invoke(true, null)
    }

    /**
     * openId is the user id taken in getRemoteFamilyList.
     */
    private suspend fun getRemoteFamilyListBody(openId: Long, reJob: Ref.ObjectRef<Job?>) {
        HttpRequest<List<FamilyBean>?>(
            { getRemoteFamilyListRequest() },
            {
                // The success handler starts a separate GlobalScope coroutine for the database
                // work. That coroutine is not a child of reJob, so cancelling reJob at its end
                // does not stop it; the cancel ends the delay and lets join return.
                GlobalScope.launch {
                    val localExistingFamilies = familyDao?.queryAllById(openId)
                    val remoteFamilies = ArrayList<FamilyBean>()

                    it?.forEach { familyBean ->
                        familyBean.userId = openId
                        familyDao?.insertFamily(familyBean)
                        remoteFamilies.add(familyBean)
                        // Whatever is left afterwards no longer exists remotely
                        localExistingFamilies?.removeIf { it.familyId == familyBean.familyId }
                    }

                    // FamilyManager receives the remote list before the stale local families are
                    // deleted.
                    FamilyManager.updateFamilyListFromRemote(remoteFamilies)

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
                // On error, load completion is still reported, so listeners waiting for
                // onFamilyLoadComplete are not left waiting.
                FamilyManager.apply {
                    needAthena = false
                    remoteDeviceStateSpi?.onFamilyLoadComplete()
                }
                LogUtil.e("getRemoteFamilyList error : ${it.code},${it.errMsg}")
                reJob.element?.cancel()
            }
        )
        // Keeps reJob alive for up to 10 s (10 * 1000 ms) so the caller's join waits for a
        // handler. Either handler's cancel ends the wait early.
        delay(10 * 1000)
    }


    private suspend fun modifyFamilyNameRequest(
        familyBean: FamilyBean,
        newFamilyName: String
    ): BaseResult<Any> {
        // sortedMapOf orders keys alphabetically, so familyId comes before familyName when
        // getRequestBody builds the body.
        val map = sortedMapOf<String, String>()
        map["familyId"] = "${familyBean.familyId}"
        map["familyName"] = newFamilyName.trim()
        return getFamilyService()
            .modifyFamilyName(map.getRequestBody(false))
    }


    /**
     * Matches a local device to a remote appliance by applianceId within the detail's family. The
     * detail sync at the top of this object matches devices by did instead.
     */
    private class ApplianceMatcher(
        private val applianceBean1: FamilyDetailData.Appliance,
        private val familyDetailData: FamilyDetailData
    ) : (FamilyDeviceBean) -> Boolean {
        override fun invoke(device: FamilyDeviceBean): Boolean {
            return device.applianceId == applianceBean1.applianceId && device.familyId == familyDetailData.familyId
        }
    }

    /**
     * Matches a local member to a remote user when memberId equals userId within the detail's
     * family.
     */
    private class MemberMatcher(
        private val memberBean1: FamilyDetailData.User,
        private val familyDetailData: FamilyDetailData
    ) : (FamilyMemberBean) -> Boolean {
        override fun invoke(device: FamilyMemberBean): Boolean {
            return device.memberId == memberBean1.userId && device.familyId == familyDetailData.familyId
        }
    }
}
