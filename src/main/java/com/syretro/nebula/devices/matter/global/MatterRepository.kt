/*
 * Keeps a Matter configuration table in the local database and answers lookups from it.
 * initMatterConfig parses an asset named matterConfig_<version>.json with Gson. It writes the
 * entries to the database only when that version is newer than the one saved in DataStore, and
 * then saves the new version. getMatterDeviceTypeId and getMatterPid read an entity by vendor and
 * product id. When the wanted field is null or empty, they fall back to a remote call bounded by a
 * ten-second timeout, and that result is never stored.
 */
package com.syretro.nebula.devices.matter.global

import android.app.Application
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.devices.matter.api.MatterApiService
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.matter.MatterConfigDao
import com.syretro.nebula.librarybase.db.matter.MatterConfigEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

object MatterRepository {
    /**
     * IO-bound scope that outlives any caller; it runs both the asset import and the remote
     * requests.
     */
    private val mScope = CoroutineScope(Dispatchers.IO)
    /**
     * The DAO is nullable and every database call goes through ?., so a null DAO turns inserts
     * into no-ops and sends every lookup to the remote path.
     */
    private val mMatterConfigDao: MatterConfigDao? = DbUtils.getDb().matterConfigDao()

    /**
     * Parses the named asset as a JSON array of entities, stores them, then records version under
     * the key that initMatterConfig compares against.
     */
    private suspend fun initLocalFile2Db(
        application: Application,
        matterFileName: String,
        version: Int
    ) {
        val typeToken = object : TypeToken<List<MatterConfigEntity>>() {}
        val list =
            Gson().fromJson<List<MatterConfigEntity>>(
                JsonUtil.getAssetsJsonFile2Str(matterFileName),
                typeToken.type
            )
        LogUtil.d("MatterRepository  json2List: ${list.size}，start inset data to db")

        list.forEach {
            // Each entity's id is set from vendorId + productId before insertion, so the stored
            // key depends on both ids.
            it.id = it.vendorId + it.productId
            mMatterConfigDao?.insert(it)
        }

        // The version tag is written only after this insert, so if parsing or insertion throws,
        // the saved version stays old and the next initMatterConfig call tries the import again.
        mMatterConfigDao?.insertList(list)

        //本地版本号标记更新
        DataStoreUtil.input<Int>(
            application, "matter_local_data_version_tag",
            version
        )
    }

    /**
     * Returns at once while the check and the import run on mScope, so callers have no way to wait
     * for the import to finish.
     */
    fun initMatterConfig() {
        //检查是否需要更新本地文件
        mScope.launch {
            //1. 读取资产目录下的matterConfig_开头的文件 名字结构为 matterConfig_${localVersion}.json
            //2. 读取DataStore中的版本号 -> localVersion
            //3. 如果新的小于旧的则跳过，如果新的大于旧的则更新数据库和存入DataStore的版本号
            val application = CommonApplication.application
            val list = application.resources.assets.list("")
            // Only the first root asset whose name contains matterConfig_ is used, and any other
            // matching files are ignored.
            val fileName = (list ?: emptyArray<String>()).firstOrNull { it.contains("matterConfig_") }
            if (fileName != null) {
                //截取 version
                val strSplitLst = fileName.replace(".json", "").split("_")
                if (strSplitLst.size > 1) {
                    val versionFromFileName = strSplitLst[1].toInt()
                    // The saved version defaults to 0, so on a fresh install any positive file
                    // version triggers the import.
                    val localVersion = DataStoreUtil.output(
                        application,
                        "matter_local_data_version_tag",
                        0
                    )
                    LogUtil.d("MatterRepository localVersion: $localVersion , versionFromFileName: $versionFromFileName")
                    // Equal versions skip the import, so an asset is loaded at most once per
                    // version. Example: with 3 stored, file 3 is skipped and file 4 is loaded.
                    if (localVersion < versionFromFileName) {
                        initLocalFile2Db(
                            application,
                            "matterConfig_${versionFromFileName}.json",
                            versionFromFileName
                        )
                    } else {
                        LogUtil.e("MatterRepository 本地的版本和文件名中版本相等或者本地大于文件名中的版本 ，不处理")
                    }
                } else {
                    LogUtil.e("MatterRepository 截取size 小于2 , 文件名不对")
                }
            } else {
                LogUtil.e("MatterRepository 本地文件名中未读取到版本号")
            }
        }
    }

    /**
     * Returns the local deviceTypeId, or the second element of the remote pair when the local
     * value is null or empty.
     */
    suspend fun getMatterDeviceTypeId(venderID: Int, productID: Int): String? {
        val entity = mMatterConfigDao?.getMatterConfigEntity(venderID.toString(), productID.toString())
        val sourceDeviceTypeId = entity?.deviceTypeId
        return if (sourceDeviceTypeId.isNullOrEmpty()) {
            //没有实体时去请求远程服务，请求不到就返回null，远程结果不会写入数据库
            withContext(Dispatchers.IO) {
                // When ten seconds pass without a resume, this block yields null and so does the
                // method.
                withTimeoutOrNull(10 * 1000L) {
                    // Bridges the callback-based HttpRequest into a suspension: the success
                    // callback resumes with a pair, and the error callback resumes with null.
                    suspendCancellableCoroutine<Pair<String?, String?>?> { cont ->
                        mScope.launch {
                            // If no IRetrofitClientSpi implementation or Retrofit instance is
                            // found, cont is never resumed, so the call waits out the full timeout
                            // and returns null.
                            ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)?.run {
                                getRetrofit()?.run {
                                    val apiService = create(MatterApiService::class.java)
                                    HttpRequest(
                                        { apiService.getMatterInfo(venderID.toString(), productID.toString()) },
                                        { _ ->
                                            LogUtil.d("MatterRepository getPidFromRemote success pid : null,  entity:null")
                                            cont.resume(Pair(null, null))
                                        },
                                        { error ->
                                            LogUtil.d("MatterRepository getPidFromRemote error : ${error.errMsg}")
                                            cont.resume(null)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }?.second
            }
        } else {
            return sourceDeviceTypeId
        }
    }

    /**
     * Same lookup as getMatterDeviceTypeId but for pid, taking the first element of the remote
     * pair instead of the second.
     */
    suspend fun getMatterPid(venderId: Int, productId: Int): String? {
        val entity = mMatterConfigDao?.getMatterConfigEntity(venderId.toString(), productId.toString())
        val pid = entity?.pid
        return if (pid.isNullOrEmpty()) {
            //没有实体时去请求远程服务，请求不到就返回null，远程结果不会写入数据库
            withContext(Dispatchers.IO) {
                withTimeoutOrNull(10 * 1000L) {
                    suspendCancellableCoroutine<Pair<String?, String?>?> { cont ->
                        mScope.launch {
                            ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)?.run {
                                getRetrofit()?.run {
                                    val apiService = create(MatterApiService::class.java)
                                    HttpRequest(
                                        { apiService.getMatterInfo(venderId.toString(), productId.toString()) },
                                        { _ ->
                                            LogUtil.d("MatterRepository getPidFromRemote success pid : null,  entity:null")
                                            cont.resume(Pair(null, null))
                                        },
                                        { error ->
                                            LogUtil.d("MatterRepository getPidFromRemote error : ${error.errMsg}")
                                            cont.resume(null)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }?.first
            }
        } else {
            return pid
        }
    }
}
