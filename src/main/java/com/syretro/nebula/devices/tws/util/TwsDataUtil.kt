/*
 * Downloads and caches the data for each TWS device model: UI resources per pid go into the cache
 * folder and the ui table, and function configs per device address go into the tws table. Local
 * fallbacks exist for both. downloadResource merges concurrent requests for a pid through
 * mDownloadMap, which maps each pid to its waiting callbacks. downloadResource3 does the work: it
 * fetches the remote UI config, downloads each asset in parallel through downloadTmp, stores a
 * TwsUiEntity, then invokes and removes that pid's callbacks. getLocalFunBean and getLocalUiRes
 * read back what was stored. syncTwsData and updateTwsFun refresh data from the server.
 */
package com.syretro.nebula.devices.tws.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syretro.nebula.devices.tws.bean.FunBean
import com.syretro.nebula.devices.tws.bean.TwsRemoteFunBean
import com.syretro.nebula.devices.tws.bean.UiResBean
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRemoteRepository
import com.syretro.nebula.devices.tws.repository.requestDeviceFirmwareVersion
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.db.TwsUiEntity
import com.syretro.nebula.librarybase.download.DownloadManager
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import java.io.File
import java.lang.reflect.Type
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * @Description: tws数据下载
 */
object TwsDataUtil {
    const val TAG = "TwsDataUtil"

    /**
     * Prefix for cached asset paths, joined directly with a resource name, the pid and an
     * extension, for example mOriPath + "broadcastEffect" + pid + ".mp4".
     */
    @JvmField
    val mOriPath = TwsConstance.TWS_CACHE_FOLDER_PATH

    // PID
    @JvmField
    val mDownloadMap = LinkedHashMap<String, ArrayList<((Boolean) -> Unit)>>()

    /**
     * Returns at once and does the network work on Dispatchers.IO. At most one download runs per
     * pid; later callers only add their callback to the pending list, and each pending callback
     * gets the final result exactly once.
     */
    @JvmStatic
    fun downloadResource(pid: String, downloadResult: ((Boolean) -> Unit)?) {
        LogUtil.i("$TAG# downloadResource pid:$pid start")
        // The stored entity is read here and passed on, so that its uiResVersion decides whether
        // the server reports an update.
        val twsUiEntity = DbUtils.getDb().twsUiDao()?.getTwsUiEntity(pid)
        // An already downloaded pid is answered at once. The check for newer resources below still
        // runs, but without this callback, so it is not invoked a second time.
        val waitingResult = if (twsUiEntity?.downloadSuccess == true) {
            downloadResult?.invoke(true)
            null
        } else {
            downloadResult
        }
        // A key in the map means a download for this pid is in flight; downloadResource3 removes
        // the key on each of its return paths.
        if (mDownloadMap.containsKey(pid)) {
            waitingResult?.let {
                mDownloadMap[pid]?.add(it)
            }
            return
        }
        // An empty list is stored even when there is no callback, so later calls still see the pid
        // as in flight and do not start a second download.
        mDownloadMap[pid] = arrayListOf()
        waitingResult?.let {
            mDownloadMap[pid]?.add(it)
        }
        // In a supervisor scope a download task that throws fails only its own result, not the
        // other tasks or this job.
        CoroutineScope(Dispatchers.IO).launch {
            supervisorScope { downloadResource3(twsUiEntity, pid) }
        }
    }

    /**
     * Downloads [url] into a ".tmp" file next to [filePath] and renames it on success,
     * retrying once if the first attempt fails.
     */
    suspend fun downloadTmp(url: String, filePath: String): Boolean {
        // Returns true at once when the final file already exists, so a file with that name is
        // never fetched again.
        val file = File(filePath)
        if (file.exists()) {
            return true
        }
        // The download goes into a separate .tmp file, so a partial download never appears under
        // the final name that the exists check above would accept as complete.
        val tmpFile = File("${filePath}.tmp")
        if (tmpFile.exists()) {
            tmpFile.delete()
        }
        tmpFile.parentFile.mkdirs()
        tmpFile.createNewFile()
        if (DownloadManager.downloadFile(url, tmpFile)) {
            tmpFile.renameTo(file)
            LogUtil.i("$TAG# downloadResource success $filePath")
            return true
        }
        LogUtil.e("$TAG# downloadResource error $filePath")
        // The retry starts from a fresh empty tmp file, so no bytes from the failed attempt
        // remain.
        tmpFile.delete()
        tmpFile.createNewFile()
        return if (DownloadManager.downloadFile(url, tmpFile)) {
            tmpFile.renameTo(File(filePath))
            LogUtil.i("$TAG# downloadResource second success $filePath")
            true
        } else {
            LogUtil.e("$TAG# downloadResource second error $filePath")
            false
        }
    }

    @JvmStatic
    fun getLocalFunBean(deviceAddress: String, pid: String): FunBean {
        val gson = Gson()
        val twsDao = DbUtils.getDb().twsDao()
        val twsEntity = twsDao?.getTwsEntity(deviceAddress)
        LogUtil.i("$TAG# getLocalFunBean twsEntity:$twsEntity")
        twsEntity?.let {
            val funBean: FunBean? = gson.fromJson(
                twsEntity.remoteFun,
                FunBean::class.java,
            )
            LogUtil.i("$TAG# getLocalFunBean funBean:$funBean")
            if (funBean != null) {
                return funBean
            }
        }

        // Fallback order is the DataStore map keyed by device address, then TwsLocalRes for the pid.
        var fromJson: FunBean?
        val outputStr: String? =
            DataStoreUtil.output(CommonApplication.application, "tws_fun_remote_data", "")
        if (!outputStr.isNullOrBlank()) {
            // The TypeToken keeps the generic map type for Gson. Each value is itself a FunBean
            // JSON string, keyed by device address, and is parsed a second time below.
            val type: Type =
                object : TypeToken<TreeMap<String?, String?>?>() {}.type
            val treeMap: TreeMap<String, String?>? =
                Gson().fromJson(outputStr, type)
            if (treeMap != null && treeMap.containsKey(deviceAddress)) {
                val funJson: String? = treeMap[deviceAddress]
                fromJson = Gson().fromJson(funJson, FunBean::class.java)
                LogUtil.i("$TAG getTwsLocalFun fromJson: $fromJson")
            } else {
                fromJson = TwsLocalRes.getTwsDeviceLocalSupportFun(pid)
            }
        } else {
            fromJson = TwsLocalRes.getTwsDeviceLocalSupportFun(pid)
        }
        return fromJson!!
    }

    /**
     * pid   modelId
     *
     * @return UiResBean
     */
    @JvmStatic
    fun getLocalUiRes(pid: String): UiResBean {
        val gson = Gson()
        DbUtils.getDb().twsUiDao()?.getTwsUiEntity(pid)?.let { twsUiEntity ->
            val uiResBean = gson.fromJson(twsUiEntity.uiRes, UiResBean::class.java)
            // The home page picture always comes from TwsLocalRes, whatever the source
            // of the rest.
            uiResBean.homepagePictureLocal = TwsLocalRes.getTwsLocalUiRes(pid).homepagePictureLocal
            // For this one pid the with-box home page picture is also taken from TwsLocalRes
            // instead of the parsed data.
            if (pid == "0x000200030503103006") {
                uiResBean.homepagePictureWithBoxLocal =
                    TwsLocalRes.getTwsLocalUiRes(pid).homepagePictureWithBoxLocal
            }
            return uiResBean
        }

        // The DataStore value is a JSON object that maps each pid to a UiResBean JSON string.
        val outputStr: String? =
            DataStoreUtil.output(CommonApplication.application, "tws_ui_res_remote_data", "")
        LogUtil.i("$TAG getTwsDeviceLocalUiRes outputStr: $outputStr")
        // Fallback order is the DataStore map keyed by pid, then TwsLocalRes.
        if (!outputStr.isNullOrBlank()) {
            val type: Type =
                object : TypeToken<TreeMap<String?, String?>?>() {}.type
            val treeMap: TreeMap<String, String?>? =
                Gson().fromJson(outputStr, type)
            if (treeMap != null && treeMap.containsKey(pid)) {
                val uiResJson: String? = treeMap[pid]
                // This is the same override of the local picture fields as in the database branch,
                // so both sources give the same local pictures.
                return Gson().fromJson(uiResJson, UiResBean::class.java).apply {
                    this.homepagePictureLocal = TwsLocalRes.getTwsLocalUiRes(pid).homepagePictureLocal
                    if (pid == "0x000200030503103006") {
                        this.homepagePictureWithBoxLocal =
                            TwsLocalRes.getTwsLocalUiRes(pid).homepagePictureWithBoxLocal
                    }
                }
            } else {
                return TwsLocalRes.getTwsLocalUiRes(pid) // 本地兜底
            }
        } else {
            return TwsLocalRes.getTwsLocalUiRes(pid) // 本地兜底
        }
    }

    /**
     * Syncs functions, UI resources and dialog config concurrently and reports success only if
     * none of the three returned false.
     */
    suspend fun syncTwsData(
        deviceAddress: String,
        modelId: String,
    ): Boolean {
        LogUtil.i("$TAG# syncTwsData deviceAddress:$deviceAddress pid:${modelId}")

        // A default row for the address is inserted before the three tasks start.
        if (DbUtils.getDb().twsDao()?.getTwsEntity(deviceAddress) == null) {
            DbUtils.getDb().twsDao()?.insertTws(TwsEntity.getDefault(deviceAddress, modelId))
        }

        val resList = listOf(
            CoroutineScope(Dispatchers.IO).async {
                syncTwsFunctions(deviceAddress, modelId)
            },
            CoroutineScope(Dispatchers.IO).async {
                syncTwsUiResources(modelId)
            },
            CoroutineScope(Dispatchers.IO).async {
                syncTwsDialogConfig(modelId, deviceAddress)
            },
        ).awaitAll()
        // For example, results [true, false, true] give false. awaitAll rethrows if any task
        // throws instead of returning.
        val syncSuccess = !resList.contains(false)
        LogUtil.i("$TAG# syncTwsData syncSuccess:$syncSuccess")
        return syncSuccess
    }

    /**
     * Does nothing without a firmware version. It uses the first IDeviceManagerSpi implementation
     * found and rewrites the paired device's extraObject from modelId and the version.
     */
    suspend fun updatePairedDevice(
        modelId: String,
        deviceAddress: String,
        firmwareVersion: String?,
    ) {
        if (firmwareVersion.isNullOrEmpty()) return
        val iDeviceManagerSpi =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        val pairedDevice = iDeviceManagerSpi?.getPairedDevice(modelId, deviceAddress)
        LogUtil.i("$TAG# updatePairedDevice pairedDevice:$pairedDevice")
        if (pairedDevice != null) {
            pairedDevice.extraObject =
                TwsDeviceManager.getTwsScanExtraObjBeanJsonStr(modelId, firmwareVersion)
            iDeviceManagerSpi?.updatePairedDevice(pairedDevice)
        } else {
            LogUtil.e("$TAG# updatePairedDevice getPairedDevice is null")
        }
    }

    /**
     * Returns true without a network call when a config is cached, the version is unknown or
     * unchanged, and isForceFun is false. Otherwise it queries the server and stores the new
     * config.
     */
    suspend fun updateTwsFun(
        deviceAddress: String,
        modelId: String,
        isForceFun: Boolean,
        fwVersion: String?,
    ): Boolean {
        LogUtil.i("$TAG# updateTwsData deviceAddress:$deviceAddress pid:${modelId}")
        // The version the device reports takes precedence; the fwVersion argument is used only
        // when that request yields null.
        var version: String? = TwsDeviceManager.requestDeviceFirmwareVersion(deviceAddress) ?: fwVersion
        LogUtil.i("$TAG# updateTwsData getDeviceFirmwareVersion:$version")
        val fwv = version
        // The paired device is updated before any early return below, so it gets the version even
        // when no config fetch follows.
        updatePairedDevice(modelId, deviceAddress, fwv)
        var twsEntity = DbUtils.getDb().twsDao()?.getTwsEntity(deviceAddress)
        if (twsEntity == null) {
            twsEntity = TwsEntity.getDefault(deviceAddress, modelId)
        }

        val gson = Gson()
        if (!twsEntity.remoteFun.isNullOrBlank()) {
            if (version.isNullOrEmpty() || version == twsEntity.otaVersion) {
                if (!isForceFun) {
                    return true
                }
            }
        }

        if (version.isNullOrEmpty()) {
            version = if (twsEntity.otaVersion.isNullOrEmpty()) {
                "1.0.0.0"
            } else {
                twsEntity.otaVersion
            }
        }
        // When the firmware version differs from the stored one, 0 is sent instead of the stored
        // funVersion.
        val dataVersion: Int = if (version == twsEntity.otaVersion) {
            twsEntity.funVersion
        } else {
            0
        }

        LogUtil.i("$TAG# updateTwsData twsEntity.funVersion:$dataVersion")
        val v = version
        val funConfig: TwsRemoteFunBean? =
            TwsRemoteRepository.getTwsRemoteFunConfig(modelId, v, dataVersion)
        // TWS 远程配置项缓存  ------ TWS记录
        LogUtil.i("$TAG# updateTwsData funConfig:$funConfig")
        if (funConfig == null) {
            return false
        }
        // Returns false when the server does not flag an update while a cached config exists, even
        // when forced, and also when the response has no data.
        if ((funConfig.update != true && !twsEntity.remoteFun.isNullOrBlank()) || funConfig.data == null) {
            LogUtil.e("$TAG# cloud# updateTwsData get function error")
            return false
        }
        LogUtil.i("$TAG# updateTwsData update to database funConfig.data:${funConfig.data}")
        // Stores the version, the serialized data and the server's dataVersion, so the next call
        // can compare against them.
        DbUtils.getDb().twsDao()?.updateTwsFun(
            deviceAddress,
            version ?: "",
            gson.toJson(funConfig.data),
            funConfig.dataVersion ?: 0,
        )
        return true
    }



    /**
     * Declared on CoroutineScope so that the async tasks below are children of the supervisorScope
     * from downloadResource.
     */
    private suspend fun CoroutineScope.downloadResource3(
        twsUiEntity: TwsUiEntity?,
        pid: String
    ) {
        // With no stored entity, version 0 is sent.
        val uiResVersion = twsUiEntity?.uiResVersion ?: 0
        val uiRes = TwsRemoteRepository.getTwsDeviceUiRes(pid, uiResVersion)
        // A failed config request fails every waiting callback and clears the pid so a later call
        // can retry.
        if (uiRes == null) {
            LogUtil.e("${TAG}# cloud# get uiRes null")
            mDownloadMap[pid]?.forEach {
                it.invoke(false)
            }
            mDownloadMap.remove(pid)
            return
        }
        val startTime = System.currentTimeMillis()
        LogUtil.i("${TAG}# downloadResource uiRes:$uiRes startTime:$startTime")
        // When no update is flagged, callers get true and nothing is downloaded or written.
        if (uiRes.update != true) {
            mDownloadMap[pid]?.forEach {
                it.invoke(true)
            }
            mDownloadMap.remove(pid)
            return
        }
        val gson = Gson()
        val uiResData = gson.toJson(uiRes.data)
        val dataVersion = uiRes.dataVersion ?: 0
        // The entity starts with downloadSuccess false; that flag is set only after all downloads
        // finish.
        val entity = TwsUiEntity(
            pid,
            uiResData,
            dataVersion,
            false
        )

        // Each resource is downloaded in parallel; a missing resource counts as success
        val resList = listOf(
            async {
                HomepagePictureDownload(uiRes, pid)()
            },
            async {
                HomepagePictureWithBoxDownload(uiRes, pid)()
            },
            async {
                CallControlEffectDownload(uiRes, pid)()
            },
            async {
                MediaControlEffectDownload(uiRes, pid)()
            },
            async {
                GestureSettingEffectDownload(uiRes, pid)()
            },
            async {
                // An absent URL makes the task return true, so resources the model lacks do not
                // fail the whole download.
                val gifPath = uiRes.data?.broadcastEffect ?: return@async true
                LogUtil.d(" start preLoadVapAnim pid :${pid}")
                val gifName = mOriPath + "broadcastEffect" + pid + ".mp4"
                downloadTmp(gifPath, gifName)
            },
            async {
                val singlePictureLift = uiRes.data?.singlePictureLift ?: return@async true
                val gifName = mOriPath + "singlePictureLift" + pid + ".png"
                downloadTmp(singlePictureLift, gifName)
            },
            async {
                val singlePictureRight = uiRes.data?.singlePictureRight ?: return@async true
                val gifName = mOriPath + "singlePictureRight" + pid + ".png"
                downloadTmp(singlePictureRight, gifName)
            },
            async {
                val gifPath = uiRes.data?.lookupEffectLift ?: return@async true
                LogUtil.d(" start preLoadVapAnim pid :${pid}")
                val gifName = mOriPath + "lookupEffectLift" + pid + ".mp4"
                downloadTmp(gifPath, gifName)
            },
            async {
                LookupEffectRightDownload(uiRes, pid)()
            },
            async {
                DoubleEffectDownload(uiRes, pid)()
            }
        )

        // Waits for every task; one that throws counts as a failed download, so the callbacks
        // below are still invoked for this pid.
        val mList = resList.map { task -> try { task.await() } catch (e: Exception) { false } }
        val cost = System.currentTimeMillis() - startTime
        LogUtil.i("${TAG} downloadTime ms:$cost")
        // One false result marks the whole entity as failed. It is still saved, so the next
        // downloadResource call does not answer early and retries; files already present are
        // skipped by downloadTmp.
        entity.downloadSuccess = !mList.contains(false)
        DbUtils.getDb().twsUiDao()?.insertTwsUi(entity)
        // Callbacks run after the insert, so a callback that reads the database sees the new row.
        mDownloadMap[pid]?.forEach {
            it.invoke(entity.downloadSuccess)
        }
        mDownloadMap.remove(pid)
    }
}
