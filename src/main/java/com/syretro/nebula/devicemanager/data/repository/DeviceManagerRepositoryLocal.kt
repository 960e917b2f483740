/*
 * Builds a catalogue of supported device types and device instances once, in a background
 * coroutine started at construction, and serves it through suspend getters. First it loads every
 * IDeviceType service and splits it into fallback types keyed by default sub-type and supported
 * types keyed by pid. Next it finds AbstractDeviceList classes under a package prefix. It reads
 * their names from a SharedPreferences cache when the app version is unchanged, or else scans each
 * APK's dex entries in parallel, then instantiates the listed device classes. Finally it sorts the
 * UI list and derives a deduplicated type list. Every collection is filled before dataReady turns
 * true, and each getter polls that flag, so readers see only finished data.
 */
package com.syretro.nebula.devicemanager.data.repository

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback
import com.syretro.nebula.devicemanager.data.DeviceManager
import com.syretro.nebula.devicemanager.data.deviceinject.DefaultPoolExecutor
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.lib.AbstractDeviceList
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceType
import com.syretro.nebula.librarybase.extension.getDeviceTypeString
import com.syretro.nebula.librarybase.extension.isValid
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.DeviceTypeLocalBean
import com.syretro.nebula.librarybase.db.DeviceEntity as SybenexDeviceEntity
import dalvik.system.DexFile
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mifi.version.NewVersionHolder

class DeviceManagerRepositoryLocal(
    private val mContext: Application,
    private val deviceManager: DeviceManager,
    private val mDeviceConnectStateCallback: IDeviceConnectStateCallback,
    private val mDeviceUiStateCallback: IDeviceUiStateCallback
) {
    private val TAG = "DeviceManagerRepositoryLocal"
    /**
     * Poll interval in milliseconds used by every getter while it waits for dataReady.
     */
    private val delayDuration = 200L

    /**
     * Keyed by pid; when a later device has the same pid, it replaces the earlier one.
     */
    private val mSupportSybenexDeviceMap: HashMap<String, SybenexDevice> =//裁剪过滤过得到的数据
        HashMap()
    private val mSupportSybenexDeviceEntityMap: HashMap<String, SybenexDeviceEntity> =//裁剪过滤过得到的数据
        HashMap()
    private val mSupportSybenexDeviceEntityList: ArrayList<SybenexDeviceEntity> =//裁剪过滤过得到的数据
        ArrayList()
    private val mSupportDeviceTypeLocalList: ArrayList<DeviceTypeLocalBean> =//裁剪过滤过得到的数据
        ArrayList()

    /**
     * Set to true once, at the end of the init coroutine, and never reset, so the collections are
     * built only once per instance.
     */
    private val dataReady = AtomicBoolean(false)


    //uib数据
    private val mSupportDeviceMap: HashMap<String, DeviceType> = HashMap()
    /**
     * Keyed by defaultDeviceSubType and filled only from IDeviceType services whose pid fails
     * isValid.
     */
    private val mDefaultDeviceMap: HashMap<Int, DeviceType> = HashMap()
    /**
     * Appended to during loading and sorted by DeviceSortComparator before dataReady is set.
     */
    private val mSupportDeviceList: ArrayList<UiDeviceType> = ArrayList()

    private val DEVICE_SORT_WEIGHT_TV = 1
    private val DEVICE_SORT_WEIGHT_ROUTER = 2
    private val DEVICE_SORT_WEIGHT_WEAR = 3

    /**
     * Suspends in 200 ms steps without blocking the thread, then returns the live field itself
     * rather than a copy, so changes by a caller are seen by all others.
     */
    suspend fun getSupportSybenexDeviceShowMap(): HashMap<String, SybenexDevice> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getSupportDeviceLocalMap delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportSybenexDeviceMap
    }

    /**
     * Returns the same map instance as getSupportSybenexDeviceShowMap.
     */
    suspend fun getSupportSybenexDeviceMap(): HashMap<String, SybenexDevice> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getSupportDeviceLocalMap delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportSybenexDeviceMap
    }

    suspend fun getSupportDeviceMap(): HashMap<String, DeviceType> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getSupportDeviceLocalMap delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportDeviceMap
    }

    suspend fun getDefaultDeviceMap(): HashMap<Int, DeviceType> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getDefaultDeviceMap delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mDefaultDeviceMap
    }

    suspend fun getSupportDeviceList(): ArrayList<UiDeviceType> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getSupportDeviceLocalMap delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportDeviceList
    }

    suspend fun getSupportDeviceEntityList(): ArrayList<SybenexDeviceEntity> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getSupportDeviceLocalList delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportSybenexDeviceEntityList
    }

    /**
     * Returns the same list instance as getSupportDeviceEntityList.
     */
    suspend fun getSupportDeviceEntityShowList(): ArrayList<SybenexDeviceEntity> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getSupportDeviceLocalList delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportSybenexDeviceEntityList
    }

    suspend fun getSupportDeviceEntityMap(): HashMap<String, SybenexDeviceEntity> {
        while (!dataReady.get()) {
            LogUtil.w("getSupportDeviceEntityLocalMap,getSupportDeviceLocalList delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportSybenexDeviceEntityMap
    }

    suspend fun getSupportDeviceTypeList(): ArrayList<DeviceTypeLocalBean> {
        while (!dataReady.get()) {
            LogUtil.w("$TAG,getSupportDeviceTypeLocalList delay:$delayDuration,thread:${Thread.currentThread().name}")
            delay(delayDuration)
        }
        return mSupportDeviceTypeLocalList
    }

    init {
        // GlobalScope.launch with no context runs on Dispatchers.Default, and the job is not tied
        // to any lifecycle; latch.await below blocks that worker thread during a scan.
        GlobalScope.launch {
            //IDeviceType加载
            val allLoad = ServiceLoaderExt.loadAll(IDeviceType::class.java)

            val list : ArrayList<IDeviceType> = ArrayList()
            for (deviceType in allLoad) {
                val pid = deviceType.pid
                //不支持的deviceType处理
                if (!pid.isValid()) {
                    val defaultDeviceSubType = deviceType.defaultDeviceSubType()
                    if (defaultDeviceSubType != null) {
                        mDefaultDeviceMap[defaultDeviceSubType] = (deviceType as DeviceType).run {
                            initDeviceType(this@DeviceManagerRepositoryLocal.mContext, mDeviceConnectStateCallback, mDeviceUiStateCallback)
                            mIotCardControlPageClassName = deviceType.iotCardControlPageClassName
                            this
                        }
                    } else {
                        LogUtil.e("$TAG,Invalid deviceType: ${deviceType.displayName},${deviceType.pid}")
                    }
                }else { // 支持的设备集合
                    list.add(deviceType)
                }
            }
            //支持的deviceType处理
            for (deviceType in list) {
                val pid = deviceType.pid

                //会覆盖掉同pid value
                mSupportDeviceMap[pid] = (deviceType as DeviceType).run {
                    initDeviceType(this@DeviceManagerRepositoryLocal.mContext, mDeviceConnectStateCallback, mDeviceUiStateCallback)
                    mIotCardControlPageClassName = deviceType.iotCardControlPageClassName
                    this
                }
                mSupportDeviceList.add(UiDeviceType("", deviceType.pid.getDeviceType(), deviceType))
                LogUtil.d("$TAG,init deviceType: ${deviceType.displayName},${deviceType.pid}")
            }


            //SybenexDevice加载
            val packageInfo: PackageInfo? = try {
                // If this lookup fails, packageInfo is null, the version check is skipped and a
                // full dex scan runs.
                mContext.packageManager.getPackageInfo(mContext.packageName, PackageManager.GET_CONFIGURATIONS)
            } catch (e: Exception) {
                ARouter.logger.error("ARouter::", "Get package info error.")
                null
            }
            //版本未变时使用缓存的类名
            var cachedClassNames: Set<String>? = null
            if (packageInfo != null) {
                val versionName = packageInfo.versionName
                val versionCode = packageInfo.versionCode
                val sharedPreferences = mContext.getSharedPreferences("deviceList", Context.MODE_PRIVATE)
                // The cache is used only when both stored name and code match; the defaults null
                // and -1 make a first run miss. On a miss, the running version is kept in
                // NewVersionHolder so it can be stored after a successful scan.
                if (versionName.equals(sharedPreferences.getString("LAST_VERSION_NAME", null))
                    && versionCode == sharedPreferences.getInt("LAST_VERSION_CODE", -1)
                ) {
                    // Copied into a new HashSet because the set returned by SharedPreferences must
                    // not be modified.
                    cachedClassNames = HashSet<String>(
                        mContext.getSharedPreferences("deviceList", Context.MODE_PRIVATE)
                            .getStringSet("deviceList", HashSet())
                    )
                } else {
                    NewVersionHolder.sNewVersionName = versionName
                    NewVersionHolder.sNewVersionCode = versionCode
                }
            }
            val deviceListClassNames: Set<String> = cachedClassNames ?: run {
                //扫描安装包中的设备列表类
                val classNames = HashSet<String>()
                val applicationInfo = mContext.packageManager.getApplicationInfo(mContext.packageName, 0)
                val sourcePaths = ArrayList<String>()
                // The base APK is always added, so sourcePaths has at least one entry and the
                // executor below is always created.
                sourcePaths.add(applicationInfo.sourceDir)
                val splitSourceDirs = applicationInfo.splitSourceDirs
                if (splitSourceDirs != null) {
                    sourcePaths.addAll(splitSourceDirs.asList())
                }
                // One count per path; each task counts down in its finally block, so await returns
                // even when a dex file cannot be opened.
                val latch = CountDownLatch(sourcePaths.size)
                val size = sourcePaths.size
                var executor: ThreadPoolExecutor? = null
                if (size != 0) {
                    // One thread per path, capped at DefaultPoolExecutor.MAX_CORE_POOL_SIZE; the
                    // bounded queue of 64 holds any paths beyond that.
                    val corePoolSize = Math.min(size, DefaultPoolExecutor.MAX_CORE_POOL_SIZE)
                    val newExecutor = ThreadPoolExecutor(
                        corePoolSize, corePoolSize, 30L, TimeUnit.SECONDS,
                        ArrayBlockingQueue<Runnable>(64), DefaultPoolExecutor.THREAD_FACTORY
                    )
                    // Published in the shared DefaultPoolExecutor.sExecutor, replacing whatever
                    // executor was stored there.
                    DefaultPoolExecutor.sExecutor = newExecutor
                    // Core threads also exit after 30 idle seconds, so the pool winds down without
                    // an explicit shutdown.
                    newExecutor.allowCoreThreadTimeOut(true)
                    executor = newExecutor
                }
                for (path in sourcePaths) {
                    executor!!.execute {
                        var dexFile: DexFile? = null
                        try {
                            dexFile = DexFile(path)
                            val dexEntries = dexFile.entries()
                            while (dexEntries.hasMoreElements()) {
                                val className = dexEntries.nextElement()
                                // Every class under this prefix is later created with
                                // Class.forName().newInstance() and cast to AbstractDeviceList, so
                                // the prefix must hold only such classes with no-argument
                                // constructors.
                                if (className.startsWith("com.syretro.nebula.device.all")) {
                                    // Several tasks add to one HashSet at once, hence the lock.
                                    synchronized(classNames) {
                                        classNames.add(className)
                                    }
                                }
                            }
                        } catch (ignored: Throwable) {
                            // 无法读取的安装包跳过
                        } finally {
                            try {
                                dexFile?.close()
                            } catch (ignored: Throwable) {
                            }
                            latch.countDown()
                        }
                    }
                }
                latch.await()
                // An empty scan result is not cached, so the next start scans again.
                if (classNames.isNotEmpty()) {
                    mContext.getSharedPreferences("deviceList", Context.MODE_PRIVATE).edit()
                        .putStringSet("deviceList", classNames).apply()
                }
                // The version is stored only after a non-empty scan, and only when the miss branch
                // set NewVersionHolder; a code of 0 counts as unset. It goes in a separate apply
                // from the class set.
                if (classNames.isNotEmpty() && !TextUtils.isEmpty(NewVersionHolder.sNewVersionName) && NewVersionHolder.sNewVersionCode != 0) {
                    mContext.getSharedPreferences("deviceList", Context.MODE_PRIVATE).edit()
                        .putString("LAST_VERSION_NAME", NewVersionHolder.sNewVersionName)
                        .putInt("LAST_VERSION_CODE", NewVersionHolder.sNewVersionCode).apply()
                }
                classNames
            }
            for (className in deviceListClassNames){
                val deviceList = Class.forName(className).newInstance() as AbstractDeviceList
                for (iSybenexDeviceClass in deviceList.allClasses){
                    // Takes the first public constructor and calls it with (Application,
                    // DeviceManager); a class with no public constructor is skipped.
                    val constructor = iSybenexDeviceClass.constructors.firstOrNull() ?: continue
                    val sybenexDevice = constructor.newInstance(mContext, deviceManager) as SybenexDevice
                    val deviceConfig = sybenexDevice.getDeviceConfig()
                    val pid = deviceConfig.pid
                    LogUtil.d("$TAG,init device: ${deviceConfig.displayName},${deviceConfig.pid}")

                    // Devices whose pid fails isValid are still constructed but are not stored
                    // anywhere.
                    if (pid.isValid()){
                        mSupportSybenexDeviceMap[pid] = sybenexDevice

                        //如果没有才创建
                        if (!mSupportDeviceMap.containsKey(pid)){
                            val typeSybenexDevice = SybenexDeviceType(sybenexDevice).run {
                                initDeviceType(this@DeviceManagerRepositoryLocal.mContext, mDeviceConnectStateCallback, mDeviceUiStateCallback)
                                this
                            }

                            mSupportDeviceMap[pid] = typeSybenexDevice
                            mSupportDeviceList.add(UiDeviceType("", pid.getDeviceType(), typeSybenexDevice))
                        }
                    }

                }
            }

            //支持设备按类型排序
            mSupportDeviceList.sortWith(DeviceSortComparator())

            // 生成支持的设备类型列表：mSupportDeviceTypeLocalList
            mSupportDeviceList.forEach { uiDevice ->
                val device = uiDevice.deviceType
                val device1 = DeviceTypeLocalBean(device.pid.getDeviceTypeString(mContext), device.pid.getDeviceType())
                // The contains check relies on DeviceTypeLocalBean equality. For example, two
                // visible devices of the same type produce one bean, added at the first one met in
                // sorted order.
                if (!mSupportDeviceTypeLocalList.contains(device1) && (device.isVisibleInLocalSupportList)) {//isVisibleInLocalSupportList:是否在支持列表中显示，用于自定义过滤
                    mSupportDeviceTypeLocalList.add(device1)
                }
            }

            LogUtil.d("$TAG,DeviceManagerLocalRepository init local data complete")
            // Flipped only after every collection is filled, which releases all polling getters.
            dataReady.compareAndSet(false, true)
            LogUtil.d("$TAG,DeviceManagerLocalRepository init all data complete")
        }

    }

    /**
     * Orders by the getDeviceType value of each pid, and by displayName within the same type;
     * compareValues sorts a null before any non-null value.
     */
    private class DeviceSortComparator : Comparator<UiDeviceType> {
        override fun compare(o1: UiDeviceType, o2: UiDeviceType): Int {
            val type1 = o1.deviceType.pid.getDeviceType()
            val type2 = o2.deviceType.pid.getDeviceType()
            //同类则按名称排序
            if (type1 == type2) {
                return compareValues(o1.deviceType.displayName, o2.deviceType.displayName)
            } else {
                return compareValues(type1, type2)
            }
        }
    }
}
