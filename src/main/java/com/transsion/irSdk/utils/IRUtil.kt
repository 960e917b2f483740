/*
 * Wraps the Kookong IR SDK and the platform ConsumerIrManager behind one singleton: it sets up the
 * SDK, sends IR patterns, looks up brands and remote ids, downloads IR data and runs single-key
 * remote matching. Several calls run init() first, which does nothing until mApplication is set,
 * and which caches whether the device has an IR emitter in hasIrEmitter. Outgoing signals pass
 * through a shared flow with one collector that checks support again and spaces sends 100 ms
 * apart. Cloud lookups turn SDK callbacks into suspending results with a 10-second timeout.
 * Matching calls start an IO job, keep it in mMatchJob, wait for it to end, then read the shared
 * fields mRemoteId, mTestKeyList and mNotMatchIR.
 */
package com.transsion.irSdk.utils

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.ConsumerIrManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.hzy.tvmao.KKSingleMatchManager
import com.hzy.tvmao.KookongSDK
import com.hzy.tvmao.interf.IRequestResult
import com.hzy.tvmao.ir.IrSender
import com.hzy.tvmao.offline.SDKSwitcher
import com.kookong.app.data.BrandList
import com.kookong.app.data.IrData
import com.kookong.app.data.RcTestRemoteKeyV3
import com.transsion.hubsdk.common.init.TranHubSdkManager
import com.transsion.irSdk.global.GlobalValue
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object IRUtil {
    val TAG: String = IRUtil::class.java.simpleName
    /**
     * Stays false until KookongSDK.init returns true inside init(); the lookups and getSingleKey
     * return empty or early results while it is false.
     */
    var mKookongSDKInitSuccess: Boolean = false
    /**
     * Must be set before init() or any send, because init() and the IR support check only run when
     * this is non-null.
     */
    var mApplication: Application? = null
    /**
     * Passed as-is to KookongSDK.init as the SDK key.
     */
    var mAppKey: String = ""
    var mDebug: Boolean = false
    var mIsZh: Boolean = false  //是否为中文
    /**
     * Shared result slot for matching; cleared when a matching job starts and returned to the
     * caller once that job ends.
     */
    var mTestKeyList: List<RcTestRemoteKeyV3>? = null
    /**
     * Shared result slot that testGroupFail and testSingleSuccess clear and return first when it
     * is non-null.
     */
    var mRemoteId: String? = null
    /**
     * Holds the latest matching job so it can be cancelled; cancelling it ends the 10-second wait
     * early, and join() then returns.
     */
    var mMatchJob: Job? = null
    private val mSingleMatch by lazy { KKSingleMatchManager() }
    /**
     * Set to true when groupKeyNotWork throws a NullPointerException; the test methods turn it
     * into a false result.
     */
    var mNotMatchIR: Boolean = false
    /**
     * Three states: null means not checked yet, so sends are still queued; false means the device
     * cannot send IR, and sendIr drops requests; true lets the collector transmit.
     */
    var hasIrEmitter: Boolean? = null
    /**
     * Passed as the result callback to every KKSingleMatchManager call in this object.
     */
    val mISingleMatchResult = ClickUtil()

    /**
     * Created on the first send. Only the flow collector uses it, so setIr and sendIr never run at
     * the same time.
     */
    private val mIrSender by lazy { IrSender() }

    /**
     * 带限流机制的红外信号发送流（每次发送后延迟100ms）
     * - 缓冲: replay 1, 额外缓冲 1
     * - 丢弃策略: DROP_LATEST, 缓冲区满时丢弃新值
     */
    private val mIrFlow by lazy {
        // Two buffer slots in total, one replay and one extra. While the collector is busy and
        // both slots are full, tryEmit drops the new pair instead of suspending.
        val flow = MutableSharedFlow<Pair<Int, String>>(
            replay = 1, extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_LATEST
        )

        // The collector runs for the life of the process on GlobalValue.mDispatcher. It starts
        // when mIrFlow is first touched, which happens on the first sendIr call.
        val scope = CoroutineScope(GlobalValue.mDispatcher)
        scope.launch {
            flow.collect { (frequency, pattern) ->
                try {
                    // Runs before each send, so a send that arrives before the SDK was set up
                    // still triggers setup and the IR support check.
                    IRUtil.init()
                    // A null value, for example while mApplication is still unset, is treated as
                    // unsupported and that pattern is dropped.
                    if (hasIrEmitter != true) {
                        LogUtil.e("$TAG# Device does not support IR, hasIrEmitter=$hasIrEmitter")
                        return@collect
                    }
                    if (TextUtils.isEmpty(pattern)) {
                        LogUtil.e("$TAG# IR pattern is empty")
                        return@collect
                    }
                    LogUtil.i("$TAG# Sending IR: frequency=$frequency, pattern=$pattern")
                    mIrSender.setIr(frequency, pattern)
                    mIrSender.sendIr()
                    // Holds the collector for 100 ms after each send. Pairs that arrive in this
                    // time wait in the buffer, or are dropped once the buffer is full.
                    delay(100)
                } catch (e: UnsupportedOperationException) {
                    LogUtil.e("$TAG# IR transmission not supported $e")
                    // Marks the device as unsupported, so later sendIr calls return at once
                    // instead of queueing.
                    hasIrEmitter = false
                } catch (e: SecurityException) {
                    LogUtil.e("$TAG# IR permission denied $e")
                } catch (e: Exception) {
                    LogUtil.e("$TAG# IR transmission error $e")
                }
            }
        }
        flow
    }

    /**
     * 将remoteId列表拼接为以逗号分隔的字符串
     */
    private fun listToStr(list: List<Int>): String {
        // Joins the ids with commas and no spaces, for example [101, 205, 7] gives "101,205,7". An
        // empty list gives an empty string.
        val buffer = StringBuffer()
        for (i in 0 until list.size) {
            buffer.append(list[i])
            if (i < list.size - 1) {
                buffer.append(",")
            }
        }
        return buffer.toString()
    }

    /**
     * 初始化IR相关SDK
     */
    fun init() {
        // Without an Application the whole method does nothing, and mKookongSDKInitSuccess keeps
        // its value.
        mApplication?.let { application ->
            if (hasIrEmitter == null) {
                // The system is queried only once. After that, only the collector's exception path
                // changes the cached value.
                hasIrEmitter = isSysSupportIr(application)
                LogUtil.i("$TAG# IR support check: $hasIrEmitter")
            }
            TranHubSdkManager.getInstance().init(application)
            // KookongSDK.isInitcustomer guards against a second SDK setup, so repeated init()
            // calls only log.
            if (!KookongSDK.isInitcustomer) {
                KookongSDK.setDebugMode(mDebug)
                //mAppkey 认证的appkey
                try {
                    // If this throws, mKookongSDKInitSuccess keeps its earlier value and none of
                    // the follow-up configuration runs.
                    mKookongSDKInitSuccess = KookongSDK.init(application, mAppKey, "1", 0);
                } catch (error: Throwable) {
                    LogUtil.e("$TAG# KookongSDK init error:$error")
                    error.printStackTrace()
                }
                LogUtil.i("$TAG# init result:$mKookongSDKInitSuccess")
                if (mKookongSDKInitSuccess) {
                    KookongSDK.setMode(SDKSwitcher.Mode.OnlineFirst);
                    KookongSDK.setOfflineDBVersion(12);
                    // Has to run after a successful init, because updateCountry returns early
                    // while the SDK is not initialised.
                    updateCountry(application, application.resources.configuration)
                    KookongSDK.setForceStbBrand(true)
                }
            } else {
                LogUtil.i("$TAG# ir is init")
            }
        }
    }

    /**根据条件判断是不是有兼容ir 软件层面
     * @param  context
     */
    fun isSysSupportIr(context: Context): Boolean {
        var hasIrEmitter = false
        val packageManager = context.packageManager
        val hasIrSystemFeature =
            packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)
        // True only when the package manager reports FEATURE_CONSUMER_IR and the ConsumerIrManager
        // also reports an emitter. Either check failing gives false.
        if (hasIrSystemFeature) {
            val manager = context.getSystemService(Context.CONSUMER_IR_SERVICE)
            if (manager != null) {
                hasIrEmitter = (manager as ConsumerIrManager).hasIrEmitter()
            }
        }
        return hasIrEmitter
    }

    /**
     * 调用系统ir的api
     */
    fun sendIr(frequency: Int, pattern: String) {
        LogUtil.i("$TAG# sendIr called: frequency=$frequency")
        // Only a false value blocks here. A null hasIrEmitter still queues the pair, and the
        // collector then decides once init() has run.
        if (pattern.isEmpty()) {
            LogUtil.e("$TAG# pattern is empty")
            return
        }
        if (hasIrEmitter == false) {
            LogUtil.e("$TAG# Device does not support IR emission")
            return
        }
        // Does not suspend. It returns false and drops the pair when the buffer is full.
        mIrFlow.tryEmit(frequency to pattern)
    }

    /**
     * 检查国家
     * @param application
     */
    fun updateCountry(application: Application, configuration: Configuration) {
        // Does nothing on devices without IR, or before the SDK is initialised.
        if (isSysSupportIr(application)) {
            LogUtil.i("$TAG# is init:${KookongSDK.isInitcustomer}")
            if (!KookongSDK.isInitcustomer) {
                return
            }
            // The SIM country wins. An empty SIM value, for example with no SIM, falls back to the
            // country of the first configured locale. A SIM value of "cn" becomes "CN".
            val simCountryIso = (application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .simCountryIso.uppercase(Locale.ROOT)

            LogUtil.i("$TAG# simCountryIso:$simCountryIso")
            LogUtil.i("$TAG# locales country:${configuration.locales[0].country}")

            val country = if (simCountryIso.isEmpty()) {
                configuration.locales[0].country
            } else {
                simCountryIso
            }
            LogUtil.i("$TAG# country:$country")
            // Set from the first locale's language only, so a "zh" locale gives true whatever
            // country is chosen.
            mIsZh = configuration.locales[0].language == "zh"
            // getAllRemoteIds later passes this country code to the SDK.
            KookongSDK.getConfig().countryCode = country
        }
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    --------------------------------------------云端操作------------------------------------------------
    ---------------------------------------------------------------------------------------------------------------
 */
    /**
     * 根据remoteId下载ir
     * @param remoteId
     * @param deviceType
     */
    suspend fun downloadIR(remoteId: String, deviceType: Int): IrData? {
        // Gives null after 10 seconds, on onFail, or when the payload is not an IrData. This
        // method does not call init() first.
        return withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine<IrData?> { continuation ->
                KookongSDK.getIRDataById(
                    remoteId, deviceType,
                    object : IRequestResult {
                        override fun onSuccess(infos: String?, arg1: Any?) {
                            continuation.resume(arg1 as? IrData)
                        }

                        override fun onFail(warning: Int?, info: String?) {
                            continuation.resume(null)
                        }
                    }
                )
            }
        }
    }

    /**
     * 根据remoteId列表下载ir
     * @param remoteIds
     * @param deviceType
     */
    suspend fun downloadIRList(remoteIds: List<Int>, deviceType: Int): List<IrData> {
        // The ids are sent as one comma-joined string in a single request.
        val result = withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine<List<IrData>?> { continuation ->
                KookongSDK.getIRDataById(
                    listToStr(remoteIds), deviceType,
                    object : IRequestResult {
                        override fun onSuccess(infos: String?, arg1: Any?) {
                            continuation.resume(arg1 as? List<IrData>)
                        }

                        override fun onFail(warning: Int?, info: String?) {
                            continuation.resume(null)
                        }
                    }
                )
            }
        }
        // A timeout, a failure or a payload that is not a list all give an empty list, never null.
        return result ?: emptyList()
    }

    /**获取某个品牌下的所有remoteId
     * @param deviceType
     * @param brandId
     */
    suspend fun getAllRemoteIds(deviceType: Int, brandId: Int): List<Int> {
        LogUtil.i("getAllRemoteIds:deviceType:${deviceType} brandId:${brandId}")
        // Sets up the SDK if needed, then gives an empty list at once when setup has not
        // succeeded.
        init()
        var retList: List<Int> = emptyList()
        if (!mKookongSDKInitSuccess) {
            return retList
        }
        // Uses the country code last set by updateCountry. Timeout or failure gives the empty
        // list.
        val result = withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine<List<Int>?> { continuation ->
                KookongSDK.getAllRemoteIds(
                    deviceType, brandId, KookongSDK.getConfig().countryCode,
                    object : IRequestResult {
                        override fun onSuccess(infos: String?, arg1: Any?) {
                            continuation.resume(arg1 as? List<Int>)
                        }

                        override fun onFail(warning: Int?, info: String?) {
                            continuation.resume(null)
                        }
                    }
                )
            }
        }
        retList = result ?: retList
        return retList
    }

    /** 获取设备类型对应的品牌列表
     * @param deviceType
     */
    suspend fun getBrandList(deviceType: Int): List<BrandList.Brand> {
        LogUtil.i("$TAG# getBrandList:deviceType:${deviceType}")
        init()
        var retList: List<BrandList.Brand> = emptyList()
        if (!mKookongSDKInitSuccess) {
            return retList
        }
        val result = withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine<List<BrandList.Brand>?> { continuation ->
                LogUtil.i("$TAG# getBrandList:countryCode:${KookongSDK.getConfig().countryCode}")
                KookongSDK.getBrandListFromNet(deviceType, object : IRequestResult {
                    override fun onSuccess(infos: String?, arg1: Any?) {
                        // A nullable cast: a null payload gives a null list, and so the empty
                        // default.
                        val brandList = arg1 as BrandList?
                        LogUtil.i("brandList:onSuccess:${infos} ${brandList?.brandList?.size}")
                        continuation.resume(brandList?.brandList)
                    }

                    override fun onFail(warning: Int?, info: String?) {
                        LogUtil.i("brandList:onFail:${warning}")
                        continuation.resume(null)
                    }
                })
            }
        }
        retList = result ?: retList
        return retList
    }


    suspend fun getSingleKey(deviceType: Int, brandId: Int, testSwitch: Boolean): Any? {
        init()
        // When setup failed this gives an empty list, which is different from the null given for
        // device type 5 or for a brand with no remote ids.
        if (!mKookongSDKInitSuccess) {
            return emptyList<String>()
        }
        // 设备类型5不做单键匹配
        if (deviceType == 5) {
            return null
        }
        // Awaits the remote-id lookup, which can take up to 10 seconds, before matching begins.
        val ridList = getAllRemoteIds(deviceType, brandId)
        LogUtil.i("getRemoteKey:ridList:$ridList")
        if (ridList.isEmpty()) return null
        val job = CoroutineScope(Dispatchers.IO).launch() {
            // Cleared first so the value returned after the job is not left over from an earlier
            // match.
            mTestKeyList = null
            val allRemoteId = listToStr(ridList)
            LogUtil.i("allRemoteId:$allRemoteId")
            mSingleMatch.setPrimaryOnly(true)
            mSingleMatch.getMatchKey(deviceType, allRemoteId, testSwitch, mISingleMatchResult)
            // The job always lasts 10 seconds unless it is cancelled through mMatchJob. The result
            // is whatever mTestKeyList holds when the job ends.
            delay(10000)
        }
        mMatchJob = job
        // Suspends the caller until the wait ends or the job is cancelled.
        job.join()
        return mTestKeyList
    }


    suspend fun testGroupFail(testKeyList: List<RcTestRemoteKeyV3>?): Any? {
        val job = CoroutineScope(Dispatchers.IO).launch {
            // With a null or empty list the shared fields are not cleared, so the returned value
            // comes from whatever they already held.
            if (!testKeyList.isNullOrEmpty()) {
                mRemoteId = null
                mTestKeyList = null
                mNotMatchIR = false
                try {
                    mSingleMatch.groupKeyNotWork(testKeyList, mISingleMatchResult)
                } catch (e: NullPointerException) {
                    LogUtil.e("error:${e.message}")
                    mNotMatchIR = true
                    // Cancels this job so the delay below is skipped, join() returns at once, and
                    // the caller gets false.
                    coroutineContext[Job]?.cancel()
                }
            }
            delay(10000)
        }
        mMatchJob = job
        job.join()
        // 1. 有单独的遥控器
        if (mRemoteId != null) return mRemoteId
        // 2. 返回匹配的keyList
        if (mTestKeyList != null) return mTestKeyList
        // 3. 未匹配到ir
        if (mNotMatchIR) return false
        // 4. 超时
        return null
    }


    suspend fun testSingleSuccess(key: RcTestRemoteKeyV3): Any? {
        // Clears all three result slots, then asks the match manager whether this key worked, and
        // waits as getSingleKey does.
        val job = CoroutineScope(Dispatchers.IO).launch {
            mRemoteId = null
            mTestKeyList = null
            mNotMatchIR = false
            LogUtil.i("testSingleSuccess:$key")
            mSingleMatch.keyIsWorking(key, mISingleMatchResult)
            delay(10000)
        }
        mMatchJob = job
        // The order after the join is remote id first, then key list, then false for no match, and
        // null when the wait ran out with nothing set.
        job.join()
        // 1. 有单独的遥控器
        if (mRemoteId != null) return mRemoteId
        // 2. 返回匹配的keyList
        if (mTestKeyList != null) return mTestKeyList
        // 3. 未匹配到ir
        if (mNotMatchIR) return false
        // 4. 超时
        return null
    }
    
}
