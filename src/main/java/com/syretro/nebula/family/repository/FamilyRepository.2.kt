package com.syretro.nebula.family.repository

import android.text.TextUtils
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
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
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.transsion.http.request.OxygenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 家庭实体类对应的数据仓库
 */
object FamilyRepository {

    private var mClient      : FamilyService? = null
    private val mMutex       : Mutex          = Mutex()

    private val context     = DBUtils.context

    private val database   : SybeNexDatabase = OxygenUtils.getDatabase(CommonApplication.application)

    private val familyDao  = database.familyDao()
    private val mRoomDao   = database.roomDao()

    private val mMutexL = Mutex()

    /**
     * Lazily creates the family service; creation is serialized by [mMutex].
     */
    private suspend fun getFamilyService(): FamilyService {
        // The lock ensures concurrent callers create the service only once.
        mMutex.withLock {
            if (mClient == null) {
                val spi = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                mClient = spi?.getRetrofit()?.create(FamilyService::class.java)
            }
        }
        // Throws when no retrofit client could be loaded.
        return mClient!!
    }

    /**
     * Stores the rooms, devices and members of a remote family detail locally and
     * removes the local records that the remote data no longer contains.
     */
    private suspend fun handlerFamilyDetailData(data: FamilyDetailData, bean: FamilyBean) {
        // Details are stored only for the current family or for the family the manager has
        // selected. For any other family this returns before anything is written.
        if (data.familyId != FamilyManager.mCurFamilyId) {
            if (FamilyManager.getFamilyManagerSelectFamily() == null) {
                return
            }
            val selectFamily = FamilyManager.getFamilyManagerSelectFamily()
            if (selectFamily == null || selectFamily.familyId != data.familyId) {
                return
            }
        }
        // Starts as every stored device of the family. Each device seen remotely is removed from
        // it, so whatever is left at the end is deleted. For example, local {A,B,C} and remote
        // {A,C} leave {B}.
        val localDevices = FamilyDeviceRepository.queryAllById(bean.familyId)
        val remoteDevices = ArrayList<FamilyDeviceBean>()
        data.roomAppliances?.forEach { appliance ->
            if (appliance.roomName != "R14") {
                val room = RoomBean()
                room.familyId = data.familyId
                room.roomDeviceCount = appliance.applianceInfo?.size ?: 0
                // A null or empty room name is stored as "".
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
                val extensionObject = info.extensionObject
                // The extra JSON comes from extensionObject first, then from bleFirmwareVersion if
                // that is a JSON string, and otherwise from the TWS service built from pid and
                // firmware version. It stays null when that service is absent.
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
                // When the device DAO is null, nothing is inserted, but the device still counts as
                // remote and still protects its local record from deletion.
                if (familyDeviceDao != null) {
                    (familyDeviceDao.database as RoomDatabase).assertNotSuspendingTransaction()
                    (familyDeviceDao.database as RoomDatabase).beginTransaction()
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (familyDeviceDao.insertionAdapter as EntityInsertionAdapter<FamilyDeviceBean>).insert(device)
                        (familyDeviceDao.database as RoomDatabase).setTransactionSuccessful()
                    } finally {
                        (familyDeviceDao.database as RoomDatabase).endTransaction()
                    }
                }
                remoteDevices.add(device)
                LogUtil.d("FamilyRepository,getRemoteFamilyDetail curFamilyDeviceList add familyDeviceBean :$device}")
                // A local record survives only if both did and familyId match a remote device.
                localDevices?.removeIf { it.did == info.did && it.familyId == data.familyId }
            }
        }
        remoteDevices.forEach {
            LogUtil.i(
                "FamilyRepository,getRemoteFamilyDetail forEach did:" + it.did + ",name:" + it.deviceName +
                    ",pid:" + it.pid + ",address:" + it.pairedDevice?.displayName
            )
        }
        // Only the current family's in-memory device list is refreshed. Stored data is updated for
        // either family.
        if (data.familyId == FamilyManager.mCurFamilyId) {
            FamilyManager.updateFamilyDeviceListFromRemote(remoteDevices)
        }
        // Deletion runs after all inserts, so only devices absent from the remote data are
        // removed.
        if (!localDevices.isNullOrEmpty()) {
            FamilyDeviceRepository.deleteDevices(localDevices)
        }

        val familyId = bean.familyId
        val familyMemberDao = FamilyMemberRepository.mFamilyMemberDao
        // Reads the family's stored members. When the member DAO is null this is null, and no
        // member is deleted afterwards.
        val localMembers: MutableList<FamilyMemberBean>? = if (familyMemberDao != null) {
            val query = RoomSQLiteQuery.acquire("SELECT * FROM FamilyMemberBean WHERE familyId=?", 1)
            query.bindLong(1, familyId)
            (familyMemberDao.optimizedArrayRowPool as RoomDatabase).assertNotSuspendingTransaction()
            val cursor = DBUtil.query(familyMemberDao.optimizedArrayRowPool as RoomDatabase, query)
            try {
                val memberIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberId")
                val familyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "familyId")
                val memberNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberName")
                val memberRuleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberRule")
                val memberIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberIcon")
                val memberJoinDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberJoinDate")
                val toBeGreedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "toBeGreed")
                val ownerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner")
                // Sized from the cursor row count so the list does not grow while reading.
                val members = ArrayList<FamilyMemberBean>(cursor.count)
                while (cursor.moveToNext()) {
                    members.add(
                        FamilyMemberBean(
                            cursor.getLong(memberIdIndex),
                            cursor.getLong(familyIdIndex),
                            if (cursor.isNull(memberNameIndex)) null else cursor.getString(memberNameIndex),
                            cursor.getInt(memberRuleIndex),
                            if (cursor.isNull(memberIconIndex)) null else cursor.getString(memberIconIndex),
                            cursor.getLong(memberJoinDateIndex),
                            cursor.getInt(toBeGreedIndex) != 0,
                            cursor.getInt(ownerIndex) != 0
                        )
                    )
                }
                members
            } finally {
                cursor.close()
                query.release()
            }
        } else {
            null
        }
        // Each remote user is written locally and taken off the stale list. Members left on the
        // list are deleted below, as with devices.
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
        if (data.familyId == FamilyManager.mCurFamilyId) {
            FamilyManager.updateFamilyMember()
        }
        if (!localMembers.isNullOrEmpty()) {
            // Delete the members that are no longer part of the remote family
            val memberDao = FamilyMemberRepository.mFamilyMemberDao
            if (memberDao != null) {
                (memberDao.optimizedArrayRowPool as RoomDatabase).assertNotSuspendingTransaction()
                (memberDao.optimizedArrayRowPool as RoomDatabase).beginTransaction()
                try {
                    @Suppress("UNCHECKED_CAST")
                    (memberDao.solverVariablePool as EntityDeletionOrUpdateAdapter<FamilyMemberBean>).handleMultiple(localMembers)
                    (memberDao.optimizedArrayRowPool as RoomDatabase).setTransactionSuccessful()
                } finally {
                    (memberDao.optimizedArrayRowPool as RoomDatabase).endTransaction()
                }
            }
        }
    }

    suspend fun addFamily(
        name      : String,
        roomNames : ArrayList<String>,
        callback  : (Boolean, String?, ArrayList<String>?) -> Unit
    ) {
        // On success the callback gets back the name and rooms that were sent, not values from the
        // response.
        HttpRequest(
            { getFamilyService().addFamily(name, roomNames) },
            { _ -> callback(true, name, roomNames) },
            { _, _ -> callback(false, null, null) }
        )
    }

    /**
     * 删除整个家
     */
    suspend fun deleteFamily(
        bean      : FamilyBean,
        onResult  : (FamilyBean?) -> Unit
    ) {
        HttpRequest(
            { getFamilyService().deleteFamily(bean.familyId) },
            { _ -> onResult(bean) },
            { _, _ -> onResult(null) }
        )
    }

    suspend fun exitFamily(
        bean      : FamilyBean,
        onResult  : (FamilyBean?) -> Unit
    ) {
        HttpRequest(
            { getFamilyService().exitFamily(bean.familyId) },
            { _ -> onResult(bean) },
            { _, _ -> onResult(null) }
        )
    }

    /**
     * Failures are ignored, and a null detail stores nothing.
     */
    suspend fun getRemoteFamilyDetail(bean: FamilyBean) {
        HttpRequest(
            { getFamilyService().getFamilyDetail(bean.familyId) },
            { detail -> if (detail != null) handlerFamilyDetailData(detail, bean) },
            { _, _ -> }
        )
    }

    suspend fun getRemoteFamilyList() {
        // Without a user id no request is made, and needAthena is cleared.
        val userId = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
        if (userId == null) {
            LogUtil.e("FamilyRepository,openId is null")
            FamilyManager.needAthena = false
            return
        }
        // Declared before launch so the error callback inside the job can cancel its own job.
        var job: Job? = null
        // Joined below, so the caller suspends until the list and every detail have been handled.
        // A failed list request cancels the job, and join returns.
        job = GlobalScope.launch {
            HttpRequest(
                { getFamilyService().getFamilyList(userId) },
                { families -> families?.forEach { getRemoteFamilyDetail(it) } },
                { _, _ -> job?.cancel() }
            )
        }
        job.join()
    }

    suspend fun modifyFamilyName(
        bean      : FamilyBean,
        name      : String,
        callback  : (Boolean, String?) -> Unit
    ) {
        HttpRequest(
            { getFamilyService().modifyFamilyName(bean.familyId, name) },
            { _ -> callback(true, name) },
            { _, _ -> callback(false, null) }
        )
    }
}
