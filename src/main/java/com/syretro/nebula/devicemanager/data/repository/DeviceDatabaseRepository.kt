/*
 * Keeps the local paired-device table in step with the cloud list for the logged-in user, and
 * migrates older device rows into the current schema. initPairedDeviceList first runs checkUpdate,
 * so legacy rows are copied in before the local and cloud lists are compared, and only then
 * inserts and deletes the differences. The single-device insert, unbind and update calls return at
 * once and write on GlobalScope coroutines. updateLocalData and checkUpdate each run their
 * migration once, guarded by a DataStore flag. Reads of the older device table go through DbUtils
 * rather than the injected DeviceManagerDataBase.
 */
package com.syretro.nebula.devicemanager.data.repository

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDiskIOException
import android.text.TextUtils
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.db.database.DeviceManagerDataBase
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getDeviceType
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Writes paired devices through mDeviceManagerDataBase's paired-device DAO and reads or rewrites
 * legacy DeviceEntity rows through DbUtils.getDb().
 */
class DeviceDatabaseRepository constructor(
    context: Application,
    private val mDeviceManagerDataBase: DeviceManagerDataBase,
) {

    /**
     * Kept as the Application so DataStoreUtil calls do not hold any shorter-lived context.
     */
    private val context: Context = context
    private val TAG = "DeviceDatabaseRepository"
    /**
     * DataStore key for the one-time legacy copy in checkUpdate; it is not keyed by user, so the
     * copy runs once per install under whichever openId is passed first.
     */
    private val KEY_UPDATE_3_0 = "KEY_UPDATE_3_0"

    /**
     * Reconciles the cloud list with local rows by device address, then hands doNext the
     * address-to-entity map and the deleted rows. Example: local {A, B} and cloud {B, C} give
     * newDevMap {B → the local B row, C → a new row}, insert [C] and delete [A]. When no user is
     * logged in, or the user id is null, doNext still runs, with an empty map and an empty list.
     */
    suspend fun initPairedDeviceList(
        pairedDeviceBeans: ArrayList<PairedDeviceBean>,
        doNext: suspend (HashMap<String, PairedDeviceEntity>, CopyOnWriteArrayList<PairedDeviceEntity>) -> Unit
    ) {
        //MAC地址与本地db中设备的映射
        val newDevMap: HashMap<String, PairedDeviceEntity> = HashMap()
        // A copy-on-write list, so doNext can iterate it while other code changes it without a
        // ConcurrentModificationException.
        val deleteList = CopyOnWriteArrayList<PairedDeviceEntity>()
        val userInfoLoader = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        // The login check and the user-id read use two separate service lookups, so a user id may
        // be absent even after a successful login check.
        if (userInfoLoader != null && userInfoLoader.isUserLogin()) {
            val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
            if (userInfoSpi?.getUserId() == null) {
                LogUtil.e(TAG+",user login but open id is null")
            }
            val openId = userInfoSpi?.getUserId()
            // From here the id must be numeric text, because every toLong call below would throw
            // NumberFormatException on anything else.
            if (openId != null) {
                // Runs before the local read, so legacy devices copied on the first run already
                // count as local and are not inserted again from the cloud list.
                checkUpdate(openId.toLong())
                //0、查询本地的设备列表
                val localPairedDeviceList =
                    mDeviceManagerDataBase.getPairedDeviceDao().getPairedDeviceList(openId.toLong())
                //  将本地设备列表转化为map映射关系,提高之后比较的效率
                val localPairedDeviceMap =
                    HashMap<String?, PairedDeviceEntity>()
                // If two local rows share an address, the later one overwrites the earlier one in
                // the map, so only the later one can be kept or deleted.
                localPairedDeviceList
                    .forEach {
                        localPairedDeviceMap.put(
                            it.deviceAddress,
                            it
                        )
                        LogUtil.d("$TAG,localPairedDeviceEntity:${it.pid}," + "${it.deviceAddress},userId:${openId} unbind#")
                    }
                val insertPairedDeviceEntityList =
                    mutableListOf<PairedDeviceEntity>()
                // Each cloud entry either claims a local row, by removing it from
                // localPairedDeviceMap, or becomes a new row; whatever is left in the map
                // afterwards is stale.
                for (i in pairedDeviceBeans.indices) {
                    //获取云数据中的条目
                    val pairedDeviceBean = pairedDeviceBeans.getOrNull(i)
                    // Null slots in the cloud list are skipped without effect.
                    pairedDeviceBean?.let {
                        val containsKey =
                            localPairedDeviceMap.containsKey(it.deviceAddress)
                        LogUtil.i("$TAG initPairedDeviceList containsKey: $containsKey , pairedDeviceBean : $pairedDeviceBean")
                        //若本地和云端都含有,则只需要保留map映射就可
                        if (containsKey) {
                            // Reuses the existing row, so a kept device keeps its stored
                            // lastConnectTime and extra data and the cloud values for it are
                            // ignored.
                            newDevMap[it.deviceAddress] =
                                localPairedDeviceMap[it.deviceAddress]!!
                            // Removing the key means a duplicate address later in the cloud list
                            // is treated as new and added to the insert list a second time.
                            localPairedDeviceMap.remove(it.deviceAddress)
                        } else {
                            //云端有而本地没有的为需要插入数据库的数据
                            var twsScanExtraObjBeanJsonStr: String?
                            if (pairedDeviceBean.extraGsonStr != null && !JsonUtil.isJsonString(
                                    pairedDeviceBean.extraGsonStr
                                )
                            ) {
                                // extraGsonStr不是json字符串时通过TWS服务转换
                                twsScanExtraObjBeanJsonStr =
                                    ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                                        ?.getTwsScanExtraObjBeanJsonStr(
                                            it.pid,
                                            it.extraGsonStr
                                        )
                            } else {
                                // extraGsonStr为空或已是json字符串时直接使用
                                twsScanExtraObjBeanJsonStr = it.extraGsonStr
                            }
                            // The null fifth argument leaves that column empty for rows that come
                            // from the cloud.
                            val pairedDeviceEntity =
                                PairedDeviceEntity(
                                    it.deviceAddress,
                                    it.pid,
                                    it.lastConnectTime,
                                    openId.toLong(),
                                    null,
                                    extraGsonStr = twsScanExtraObjBeanJsonStr
                                )
                            insertPairedDeviceEntityList.add(pairedDeviceEntity)
                            LogUtil.d("$TAG,insertPairedDeviceEntity pairedDeviceEntity:${pairedDeviceEntity}")
                            // A new device is mapped to the entity that is about to be inserted,
                            // so doNext sees the same object that is written to the database.
                            newDevMap[it.deviceAddress] = pairedDeviceEntity
                        }
                    }
                }
                //剩余的本地设备（即在本地但不在云端的设备）需要从数据库删除
                if (localPairedDeviceMap.isNotEmpty()) {
                    // Only the leftover local rows reach here, that is devices stored locally that
                    // no longer appear in the cloud list.
                    deleteList.addAll(localPairedDeviceMap.values)
                    // Deletion runs before insertion, so a delete failure stops the method before
                    // any new rows are written.
                    mDeviceManagerDataBase.getPairedDeviceDao()
                        .deletePairedDeviceList(deleteList)
                    deleteList.forEach {
                        LogUtil.w("$TAG,deletePairedDevice:${it.pid},${it.deviceAddress},userId:${openId}")
                    }
                }
                LogUtil.d(
                    "【设备连接step】9_3. 从云端获取到家庭的设备数据逐条插入到本地数据库" + " insertPairedDeviceEntityList: ${insertPairedDeviceEntityList}"
                )
                // Called even when the insert list is empty; whether that touches the database
                // depends on the DAO.
                mDeviceManagerDataBase.getPairedDeviceDao()
                    .insertPairedDeviceList(insertPairedDeviceEntityList)
            }
        } else {
            LogUtil.w(TAG+",not login")
        }
        //回调处理后的设备映射与删除列表
        doNext(newDevMap, deleteList)
    }

    /**
     * Fire-and-forget: it returns before the write completes, and the stored connect time is the
     * time of the write, not a value carried by pairedDevice.
     */
    fun insertPairedDevice(pairedDevice: PairedDevice) {
        //用户登录后才进行数据库插入操作
        if (ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.isUserLogin() == true) {
            // Login is checked on the caller's thread, but the user id is read later inside the
            // coroutine, so a logout in between leads to a null id and skips the write.
            GlobalScope.launch {
                val openId =
                    ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
                // A null user id skips the insert without logging.
                openId?.let {
                    val pairedDeviceEntity =
                        PairedDeviceEntity(
                            deviceAddress = pairedDevice.mDid,
                            pid = pairedDevice.pid,
                            lastConnectedTime = System.currentTimeMillis(),
                            it.toLong(),
                            extraGsonStr = pairedDevice.extraObject.toString()
                        )
                    LogUtil.d(
                        "【设备连接step】8. 将构建好的paired 插入到本地数据库.pairedDeviceEntity: ${pairedDeviceEntity}"
                    )
                    LogUtil.i(
                        "$TAG 保存到数据库的pairedDeviceEntity： ${pairedDeviceEntity}"
                    )
                    mDeviceManagerDataBase.getPairedDeviceDao()
                        .insertPairedDevice(pairedDeviceEntity)
                }
            }
        }
    }

    /**
     * Builds an entity from address, pid and user id and passes it to the DAO delete; the
     * timestamp in it is only filler for the constructor.
     */
    fun unbindPairedDevice(pairedDevice: PairedDevice) {
        //用户登录后才进行数据库删除操作
        if (ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.isUserLogin() == true) {
            GlobalScope.launch {
                val openId =
                    ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
                openId?.let {
                    val pairedDeviceEntity =
                        PairedDeviceEntity(
                            deviceAddress = pairedDevice.mDid,
                            pid = pairedDevice.pid,
                            lastConnectedTime = System.currentTimeMillis(),
                            it.toLong(),
                        )
                    LogUtil.i(
                        "$TAG unbind# unbindPairedDevice pairedDeviceEntity: ${pairedDeviceEntity}"
                    )
                    mDeviceManagerDataBase.getPairedDeviceDao()
                        .deletePairedDevice(pairedDeviceEntity)
                } ?: run {
                    // Reached only when the login check passed but the user id read inside the
                    // coroutine was null.
                    LogUtil.e(TAG+",user login but open id is null")
                }
            }
        }
    }

    /**
     * Like insertPairedDevice, except that it keeps pairedDevice.mLastConnectTime instead of the
     * current time, so an update does not count as a new connection.
     */
    fun updatePairedDevice(pairedDevice: PairedDevice) {
        LogUtil.d("updatePairedDevice: ${pairedDevice}")
        //用户登录后才进行数据库更新操作
        if (ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.isUserLogin() == true) {
            GlobalScope.launch {
                val openId =
                    ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
                openId?.let {
                    val pairedDeviceEntity =
                        PairedDeviceEntity(
                            deviceAddress = pairedDevice.mDid,
                            pid = pairedDevice.pid,
                            lastConnectedTime = pairedDevice.mLastConnectTime,
                            it.toLong(),
                            extraGsonStr = pairedDevice.extraObject.toString()
                        )
                    // Runs on GlobalScope, so callers cannot tell when the update finishes or
                    // whether it failed.
                    mDeviceManagerDataBase.getPairedDeviceDao()
                        .updatePairedDevice(pairedDeviceEntity)
                }
            }
        }
    }

    /**
     * Pages of ten rows come from the legacy device table through DbUtils, not from the injected
     * paired-device database.
     */
    fun getAddedDevice(): Flow<PagingData<DeviceEntity>> { //分页获取已添加的设备
        // The factory lambda builds a new PagingSource each time Paging invalidates the previous
        // one, which is how table changes reach collectors.
        return Pager(config = PagingConfig(10), pagingSourceFactory = {
            DbUtils.getDb().deviceInfoDao().pagingSource()
        }).flow
    }

    companion object {
        /**
         * DataStore key for the pid repair in updateLocalData; its default read is true, so the
         * repair runs until it has completed once.
         */
        private const val KEY_DB_NEED_UPDATE = "KEY_DB_NEED_UPDATE"

        /**
         * 获取本地数据库中的我的设备列表,读取失败时返回空列表
         */
        fun getMyDevices(): List<DeviceEntity> {
            // Uses the DbUtils database, so it can be called from the companion without a
            // repository instance.
            val deviceInfoDao = DbUtils.getDb().deviceInfoDao()
            if (deviceInfoDao != null) {
                try {
                    // Only SQLiteDiskIOException is caught; any other exception reaches the
                    // caller.
                    return deviceInfoDao.getAll()
                } catch (e: SQLiteDiskIOException) {
                    LogUtil.e("getMyDevices:error:" + e)
                }
            }
            return emptyList()
        }
    }

    /**
     * 查找本地的设备列表,插入至DB中,完成更新后DataStore中置true,防止重复进行。
     * 若已更新过则不再做
     */
    suspend fun checkUpdate(openId: Long) {
        // A completed copy is remembered in DataStore; if the insert below throws, the flag stays
        // false and the copy is tried again on the next call.
        if (DataStoreUtil.output(context, KEY_UPDATE_3_0, false)) return
        // Each legacy row becomes a paired row that keeps its mac, pid and addTime and is tied to
        // the given openId.
        val legacyPairedDeviceMacList = getMyDevices().map {
            LogUtil.d(
                "$TAG,update 3.0 insert data pid:" + it.pid + ",deviceAddress:" + it.mac
            )
            PairedDeviceEntity(it.mac, it.pid, it.addTime, openId)
        }
        mDeviceManagerDataBase.getPairedDeviceDao().insertPairedDeviceList(legacyPairedDeviceMacList)
        // Set only after the insert returns, so a crash between the two steps repeats the copy.
        DataStoreUtil.input(context, KEY_UPDATE_3_0, true)
    }

    /**
     * A cold flow: nothing runs until it is collected, and each collection checks the flag again.
     * It always emits true, whether the repair ran, was skipped or failed to save.
     */
    fun updateLocalData(localList: List<DeviceEntity>): Flow<Boolean> = flow {
        if (DataStoreUtil.output(context, KEY_DB_NEED_UPDATE, true)) {
            // The three map passes change the same DeviceEntity objects in place and their result
            // lists are discarded, so the save below writes `it` with every change already
            // applied.
            getMyDevices().let {
                //首先针对db中 pid为空的情况做pid添加
                it.map deList@{ dbEntity ->
                    if (TextUtils.isEmpty(dbEntity.pid) || dbEntity.pid == "null") {
                        // Rows with an empty pid, or the literal text "null", are matched to an
                        // entry in localList by display name and take its pid, wireless type,
                        // device type, sub type and device name.
                        val model = dbEntity.displayName
                        // For this one display name, any local entry whose name contains "Syinix"
                        // is preferred, and the exact-name match is only the fallback.
                        val entity = if (model == "Syinix TV") {
                            localList.firstOrNull { native -> native.displayName.contains("Syinix") }
                                ?: localList.firstOrNull { native -> native.displayName == model }
                        } else {
                            localList.firstOrNull { native -> native.displayName == model }
                        }
                        // When no local entry matches, the row keeps its empty pid and the later
                        // passes leave it unchanged.
                        entity?.let { item ->
                            dbEntity.pid = item.pid
                            dbEntity.wirelessType = item.wirelessType
                            dbEntity.deviceType = item.deviceType
                            dbEntity.deviceSubType = item.deviceSubType
                            dbEntity.deviceName = item.deviceName
                            return@deList dbEntity
                        }
                    }
                    // Rows that already had a pid pass through this step untouched.
                    return@deList dbEntity
                }.map modifyPid@{ dbEntity ->
                    //第二步将旧的pid替换为对应的DEPRECATED pid
                    when (dbEntity.pid) {
                        "f20490233ca746debbfd141c27ad280b" -> {
                            // Each raw pid is first mapped to a DEPRECATED constant, and the type
                            // and sub type are derived again from that constant so the three
                            // fields stay consistent.
                            dbEntity.pid = PidConsts.DEPRECATED_OSW_11
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "059197bdc99847259dcc56660dacf62e" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_OFB_12
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "81421f41762c4176a72545ce2b641952" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_SYINIX_32A1S
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "c1184f3dd49e4c9ab2febbbbe73e4334" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_IFB_13
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "f05d3e2477b348f98c38e877932a4212" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_IFB_31
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "241d8989c9014d3799c7eb2716bf9d65" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_SYINIX_43A1S
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "6088733f1ff14cd68dc5895769e16234" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_SYINIX_65F1S
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "09e8885a45b14de5b04071f0c15b0000" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_OSW_10
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "baad0095dd8b4b7aa0c51bb7de378eb4" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_OSW_16
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "96e8f2928a184dbfb927d22cfbaf4a37" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_OFB_21
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        "2103643615bc445aaf1a9e57fdc5a581" -> {
                            dbEntity.pid = PidConsts.DEPRECATED_OSW_20
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }
                    }
                    // Every DEPRECATED constant set in this pass has a matching case in the next
                    // pass, so a row with a raw pid ends up with the current constant after both
                    // passes.
                    return@modifyPid dbEntity
                }.map { dbEntity -> //第三步将DEPRECATED pid替换为新的pid
                    when (dbEntity.pid) {
                        // Also catches rows that already held a DEPRECATED constant before this
                        // run, so they move to the current pid as well.
                        PidConsts.DEPRECATED_SYINIX_32A1S -> {
                            dbEntity.pid = PidConsts.SYINIX_32A1S
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_SYINIX_43A1S -> {
                            dbEntity.pid = PidConsts.SYINIX_43A1S
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_SYINIX_65F1S -> {
                            dbEntity.pid = PidConsts.SYINIX_65F1S
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_OFB_12 -> {
                            dbEntity.pid = PidConsts.OFB_12
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_OFB_21 -> {
                            dbEntity.pid = PidConsts.OFB_21
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_IFB_13 -> {
                            dbEntity.pid = PidConsts.IFB_13
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_IFB_31 -> {
                            dbEntity.pid = PidConsts.IFB_31
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_OSW_10 -> {
                            dbEntity.pid = PidConsts.OSW_10
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_OSW_11 -> {
                            dbEntity.pid = PidConsts.OSW_11
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_OSW_20 -> {
                            dbEntity.pid = PidConsts.OSW_20
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }

                        PidConsts.DEPRECATED_OSW_16 -> {
                            dbEntity.pid = PidConsts.OSW_16
                            dbEntity.deviceType = dbEntity.pid.getDeviceType()
                            dbEntity.deviceSubType = dbEntity.pid.getDeviceSubType()
                        }
                    }
                    // Pids matching no case, including ones already current, keep their values, so
                    // a repeated run leaves the rows unchanged.
                    return@map dbEntity
                }
                // A disk I/O failure is only printed, and the flag below is still set to false, so
                // the repair is not tried again.
                try {
                    DbUtils.getDb().deviceInfoDao().saveList(it)
                } catch (e: SQLiteDiskIOException) {
                    e.printStackTrace()
                }
            }
            // Set after the save attempt, so the repair runs only once after it completes, whether
            // or not the save succeeded.
            DataStoreUtil.input(context, KEY_DB_NEED_UPDATE, false)
        }
        // Collectors get true in every case, including when the flag had already turned the repair
        // off.
        emit(true)
    }
}
