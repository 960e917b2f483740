/*
 * Keeps the app's list of supported device types in step with a server catalogue and with the
 * device types registered locally. On construction it loads the cached JSON snapshot from
 * DataStore on an IO coroutine, or asks the server when there is no snapshot.
 * requestOnlineDeviceList fetches the catalogue, caches the JSON, and rebuilds the lists only when
 * that JSON differs from the cached copy. initSupportDeviceList merges each online appliance with
 * its local or default DeviceType, replaces the published map and lists, and then hands each
 * IDeviceDataDistributeSpi provider the entries matching its subtype.
 */
package com.syretro.nebula.devicemanager.data.repository

import android.app.Application
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syretro.nebula.device.base.AllDeviceType
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback
import com.syretro.nebula.devicemanager.data.DeviceManager
import com.syretro.nebula.devicemanager.data.api.DeviceManagerApi
import com.syretro.nebula.devicemanager.data.device.OnlineDeviceType
import com.syretro.nebula.devicemanager.data.model.DeviceTypeBeanOnline
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.isValid
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceDataDistributeSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.DeviceTypeLocalBean
import com.syretro.nebula.librarybase.net.getRequestBody
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.LanguageUtil
import java.lang.reflect.Type
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The construction-time load runs on Dispatchers.IO, so the callbacks passed here can be invoked
 * off the main thread.
 */
class DeviceManagerRepositoryRemote constructor(
    mContext: Application,
    private val localRepository: DeviceManagerRepositoryLocal,
    deviceManager: DeviceManager,
    private val mDeviceConnectStateCallback: IDeviceConnectStateCallback,
    private val mDeviceUiStateCallback: IDeviceUiStateCallback,
    private val mRemoteDataReadyCallback: ((isCacheData: Boolean) -> Unit)
) {
    private val mContext: Context = mContext
    /**
     * DataStore key for the epoch-millis time of the last successful cold-launch request; it
     * limits cold-launch refreshes to one per calendar day.
     */
    private val KEY_COLD_LAUNCH_REQUEST_TIME = "key_cold_launch_time"
    /**
     * Written with the time of each successful non-cold request.
     */
    private val KEY_SCAN_REQUEST_TIME = "key_scan_request_time"
    /**
     * Holds the app version name after every successful request.
     */
    private val KEY_APP_VERSION = "key_app_version"
    /**
     * Created once by getDeviceManagerApi under mMutex and reused afterwards.
     */
    private var mDeviceManagerApi: DeviceManagerApi? = null
    private val mMutex = Mutex()
    /**
     * Single permit that makes rebuilds in initSupportDeviceList run one at a time, so the startup
     * load and a network refresh cannot interleave their writes; being a java.util.concurrent
     * semaphore, a waiting coroutine blocks its thread.
     */
    private val mSemaphore = Semaphore(1)
    private val TAG = "DeviceManagerRepositoryRemote"

    /**
     * 支持的设备map  key：pid   value:LocalDeviceType
     */
    val mSupportSybenexDeviceMap = hashMapOf<String, DeviceType>()

    val mSupportSybenexDeviceEntityList = mutableListOf<DeviceTypeLocalBean>()

    val mSupportWlifeDeviceEntityMap = hashMapOf<String, AllDeviceType>()

    /**
     * One DeviceTypeLocalBean per distinct navigationId, in first-seen order.
     */
    var mSupportDeviceTypeList: MutableList<DeviceTypeLocalBean> = mutableListOf()
    /**
     * Maps pid to the merged DeviceType; each rebuild assigns a new map, so references taken
     * earlier keep the old one.
     */
    var mSupportDeviceMap: HashMap<String, DeviceType> = hashMapOf()
    //经过处理后 最终的支持设备列表
    var mSupportDeviceList: MutableList<UiDeviceType> = mutableListOf()

    init {
        // The scope is not stored, so this startup job cannot be cancelled from here.
        CoroutineScope(Dispatchers.IO).launch {
            initData()
        }
    }

    /**
     * 初始化数据
     */
    private suspend fun initData() {
        // This key holds the JSON that requestOnlineDeviceList stored from the last changed
        // response.
        val devicesJson: String =
            DataStoreUtil.output(mContext, "cache_device_online_data", "")
        if (!devicesJson.isBlank()) {
            // TypeToken keeps the generic element type so Gson builds DeviceTypeBeanOnline objects
            // rather than maps.
            val listType: Type = object : TypeToken<List<DeviceTypeBeanOnline>>() {}.type
            val supportDeviceList = Gson().fromJson<List<DeviceTypeBeanOnline>>(
                devicesJson,
                listType
            )
            initSupportDeviceList(supportDeviceList)
            // Reports ready with true, the same value the network path sends on success.
            mRemoteDataReadyCallback.invoke(true)
        } else {
            LogUtil.w("$TAG,DeviceManagerLocalRepository no cache")
            // With no cache, a non-cold request always goes to the server, because only cold
            // requests can be skipped by date.
            requestOnlineDeviceList(false)
        }

    }

    /**
     * Creates the Retrofit service once from the first IRetrofitClientSpi provider; the mutex
     * stops concurrent first callers from racing. If nothing is created, the !! throws, and the
     * catch in requestOnlineDeviceList turns that into a false callback.
     */
    suspend fun getDeviceManagerApi(): DeviceManagerApi {
        mMutex.withLock {
            if (mDeviceManagerApi == null) {
                LogUtil.d("$TAG,init DeviceManagerApi")
                mDeviceManagerApi =
                    ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                        ?.getRetrofit()
                        ?.create(DeviceManagerApi::class.java)
            }
        }
        return mDeviceManagerApi!!
    }

    /**
     * Groups are keyed by navigationId and each pid is kept once, so the first occurrence wins.
     * Example: group A (nav 1; pids p1, p2) then group B (nav 1; pids p2, p3) gives one navigation
     * entry named A and UI items p1, p2 and p3. The second p2 is only logged, and p3's
     * UiDeviceType carries B's name.
     */
    suspend fun initSupportDeviceList(supportDeviceList: List<DeviceTypeBeanOnline>) {
        val classificationMap: HashMap<String, DeviceType> = HashMap()
        // Acquired before reading the local registry; the finally block releases it even if a step
        // throws.
        mSemaphore.acquire()
        try {
        LogUtil.d("$TAG,initSupportDeviceList unSortList size:${supportDeviceList.size}")
        // 对设备类型等存在的所有分组进行去重，设备通过navigationId进行关联
        val navigationGroupsSet = HashMap<Int, DeviceTypeBeanOnline>()
        // 本地已经注册生效的设备类型
        val localSupportDevice = localRepository.getSupportDeviceMap()

        // Fallback types keyed by device subtype, used for pids with no dedicated local
        // registration.
        val localDefaultDeviceMap = localRepository.getDefaultDeviceMap()

        val mClassificationList: MutableList<DeviceTypeLocalBean> = mutableListOf()

        val freshDeviceList: MutableList<UiDeviceType> = mutableListOf()
        for (supportDeviceType in supportDeviceList) {

            // 设备类型等存在的所有分组信息对象生成和存储
            if (!navigationGroupsSet.containsKey(supportDeviceType.navigationId)) {
                //navigationId：设备分页和设备添加分类页面使用
                mClassificationList.add(
                    DeviceTypeLocalBean(
                        supportDeviceType.name,
                        supportDeviceType.navigationId
                    )
                )
                navigationGroupsSet[supportDeviceType.navigationId] = supportDeviceType
            }
            val appliances = supportDeviceType.applianceTypeList
            // 对型号列表进行对外设备类型名称的统一命名
            for (applianceType in appliances) {
                val pid = applianceType.pid
                // Invalid pids are skipped and never reach the map or the UI list.
                if (!pid.isValid()) {
                    LogUtil.e("$TAG,wrong pid:$pid")
                    continue
                }
                // 在支持的设备类型中存在该型号信息和对应的设备类型信息
                (!localSupportDevice.containsKey(pid)).let {
                    LogUtil.d("$TAG localSupportDevice : $it")
                    if (!it) {
                        val localDeviceType = localSupportDevice[pid]!!
                        // A pid already seen in this response is logged as a duplicate instead of
                        // being merged again.
                        if (!classificationMap.containsKey(pid)) {
                            val onlineDeviceType = OnlineDeviceType(applianceType)
                            //根据项目后台是否开启进行配置
                            localDeviceType.mIsSupportRoomProperty = applianceType.roomProperty ?: false
                            onlineDeviceType.mIsSupportRoomProperty = applianceType.roomProperty ?: false
                            // Pairs the local implementation with its online description; unlike
                            // the fallback branch, initDeviceType is not called here.
                            val allDeviceType = AllDeviceType(localDeviceType, onlineDeviceType)
                            //根据pid 存储对象
                            classificationMap[pid] = allDeviceType
                            val uiDeviceType = UiDeviceType(
                                supportDeviceType.name,
                                supportDeviceType.navigationId,
                                allDeviceType
                            )
                            freshDeviceList.add(uiDeviceType)
                            localDeviceType.mDeviceTypeRemoteIcon = applianceType.url
                            // Sets the remote icon URL and control page class name on the local
                            // instance, which the merged type wraps. The Glide call below only
                            // fills the disk cache and displays nothing.
                            localDeviceType.mIotCardControlPageClassName = localDeviceType.iotCardControlPageClassName
                            // 预加载远程图标到磁盘缓存
                            Glide.with(mContext)
                                .load(localDeviceType.mDeviceTypeRemoteIcon)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                .preload()
                            LogUtil.i(
                                "$TAG,  SupporteDeviceOnline,pid:$pid,name:${applianceType.name},"
                                        + "navigationId:${supportDeviceType.navigationId},"
                                        + "localDeviceType:${localDeviceType::class.java.simpleName},"
                                        + "roomProperty:${applianceType.roomProperty}"
                            )
                        } else {
                            LogUtil.e(
                                "$TAG,  Double SupporteDeviceOnline,pid:$pid,name:${applianceType.name},"
                                        + "navigationId:${supportDeviceType.navigationId},"
                                        + "localDeviceType:$localDeviceType"
                            )
                        }
                    } else {
                        if (!classificationMap.containsKey(pid)) {
                            val onlineDeviceType = OnlineDeviceType(applianceType)
                            // The subtype derived from the pid selects a default type to wrap;
                            // with no default, the bare OnlineDeviceType is used.
                            val deviceSubType = pid.getDeviceSubType()
                            val defaultType = localDefaultDeviceMap[deviceSubType]
                            val deviceType: DeviceType = if (defaultType != null) {
                                AllDeviceType(defaultType, onlineDeviceType)
                            } else {
                                onlineDeviceType
                            }
                            // Only this branch initialises the type with the context and the
                            // connect and UI callbacks.
                            deviceType.initDeviceType(
                                mContext,
                                mDeviceConnectStateCallback,
                                mDeviceUiStateCallback
                            )

                            classificationMap[pid] = deviceType
                            val item = UiDeviceType(
                                supportDeviceType.name,
                                supportDeviceType.navigationId,
                                deviceType
                            )
                            // item.deviceType is the deviceType just built, so the icon URL lands
                            // on that AllDeviceType or OnlineDeviceType.
                            val localDeviceType = item.deviceType
                            localDeviceType.mDeviceTypeRemoteIcon = applianceType.url

                            Glide.with(mContext)
                                .load(localDeviceType.mDeviceTypeRemoteIcon)
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                .preload()
                            freshDeviceList.add(item)
                        }
                        // Logged for every pid without a local registration, including duplicates
                        // skipped above.
                        LogUtil.w(
                            "$TAG, OnlineDeviceType，pid:$pid,name:${applianceType.name},"
                                    + "navigationId:${supportDeviceType.navigationId},"
                                    + "localDeviceType:${supportDeviceType.navigationId}"
                        )
                    }
                }
            }
        }
        //将获取的数据存到集合
        mSupportDeviceMap = classificationMap
        // The collections are built first and then assigned, so readers never see a half-filled
        // collection.
        mSupportDeviceTypeList = mClassificationList
        mSupportDeviceList = freshDeviceList
        } finally {
            mSemaphore.release()
        }

        // Runs after the permit is released and reads the local classificationMap. Each provider
        // gets a new map holding only pids whose derived subtype equals its own; for example, with
        // pids of subtypes X and Y, a subtype-X provider receives only the X entries, or an empty
        // map.
        val devicesMapServices = ServiceLoaderExt.loadAll(IDeviceDataDistributeSpi::class.java)
        devicesMapServices.forEach { service ->
            val subtype = service.getDeviceSubtype()
            val filterMap = mutableMapOf<String, DeviceType>()
            classificationMap.entries.filter {
                it.value.pid.getDeviceSubType() == subtype
            }.forEach {
                filterMap[it.key] = it.value
            }
            service.setDeviceMap(filterMap)
        }
    }

    /**
     * 远程请求支持的设备列表
     * @param isAppCold true：冷启动的请求 false：非冷启动
     */
    suspend fun requestOnlineDeviceList(isAppCold: Boolean): Boolean {
        // Cold-launch requests run at most once per calendar day when a cache exists; non-cold
        // requests always go to the server.
        val currentTime = System.currentTimeMillis()
        var isRefresh = true
        var isSuccess = false
        // app version name : 当前版本app名称
        val appVersionName = AppUtils.getAppVersionName(mContext)
        if (isAppCold) {
            val devicesJson: String =
                DataStoreUtil.output(mContext, "cache_device_online_data", "")
            if (devicesJson.isBlank()) {
                isRefresh = true
            } else {
                val lastRefreshTime: Long =
                    DataStoreUtil.output(mContext, KEY_COLD_LAUNCH_REQUEST_TIME, 0L)
                // Only day-of-year numbers are compared. Example: last request on day 120 and now
                // day 120 means no refresh; now day 121 gives abs(121 - 120) = 1 > 0, so it
                // refreshes.
                val c = Calendar.getInstance()
                c.timeInMillis = lastRefreshTime
                val lastDate = c.get(Calendar.DAY_OF_YEAR)
                c.timeInMillis = currentTime
                val currentDate = c.get(Calendar.DAY_OF_YEAR)
                LogUtil.d("$TAG,currentDate:$currentDate,lastDate:$lastDate")
                isRefresh = Math.abs(currentDate - lastDate) > 0
            }
        }
        LogUtil.d("$TAG,requestOnlineDeviceList refresh:$isRefresh")
        // A skipped refresh still reports true, since a cached list exists.
        if (!isRefresh) {
            mRemoteDataReadyCallback.invoke(true)
        } else {
            // TreeMap keeps the request parameters ordered by key; only the phone language is
            // sent.
            val paramMap = TreeMap<String, String?>()
            paramMap["language"] = LanguageUtil.getPhoneLanguage()
            try {
                val result = getDeviceManagerApi().getSupportDeviceList(paramMap.getRequestBody(false))
                LogUtil.i("$TAG# requestOnlineDeviceList result:$result")
                if (result.isSuccess()) {
                    val supportDeviceList = result.ret
                    val gson = Gson()
                    if (supportDeviceList != null) {
                        val currentConfig: String = DataStoreUtil.output(
                            mContext,
                            "cache_device_online_data", ""
                        )
                        val newConfig = gson.toJson(supportDeviceList)
                        // Comparing the re-serialised response with the cached string skips both
                        // the DataStore write and the rebuild when nothing changed; isSuccess
                        // becomes true only when a new list is stored and applied.
                        if (currentConfig != newConfig) {
                            DataStoreUtil.input(
                                mContext,
                                "cache_device_online_data",
                                newConfig
                            )
                            initSupportDeviceList(supportDeviceList)
                            isSuccess = true
                        }
                    }
                    LogUtil.d("$TAG,reuestOnlieDeviceList complete")
                    // The listener hears true after any successful response, changed or not.
                    mRemoteDataReadyCallback.invoke(true)
                    DataStoreUtil.input(
                        mContext,
                        KEY_APP_VERSION,
                        appVersionName
                    )
                    // The timestamp key depends on the request kind, so only cold launches feed
                    // the daily check above.
                    if (isAppCold) {
                        DataStoreUtil.input(
                            mContext,
                            KEY_COLD_LAUNCH_REQUEST_TIME, System.currentTimeMillis()
                        )
                    } else {
                        DataStoreUtil.input(
                            mContext,
                            KEY_SCAN_REQUEST_TIME, System.currentTimeMillis()
                        )
                    }
                } else {
                    LogUtil.e("$TAG,error :${result.msg}")
                    // Failed responses and thrown exceptions, including ones from
                    // getDeviceManagerApi or initSupportDeviceList, report false.
                    mRemoteDataReadyCallback.invoke(false)
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG,error :$e")
                mRemoteDataReadyCallback.invoke(false)
            }
        }
        // false covers skipped, unchanged and failed requests alike; only the callback tells them
        // apart.
        return isSuccess
    }


}
