/*
 * Runs account sign-in through the PalmID SDK and keeps the app's own login state in step with it.
 * The init method picks the server environment, installs one shared PalmID instance and registers
 * a logged-state listener; login then authorizes, stores the returned profile and syncs the token
 * with the app's cloud through syncPalmIdUserInfo. When the SDK reports a logout, the listener
 * clears local user data, unregisters IoT cards, deletes family devices and tells the server.
 * Caller callbacks sit in singleton fields until an authorization outcome, a cancel or the
 * observed lifecycle's ON_DESTROY clears them.
 */
package com.syretro.mine.helper

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.storage.StorageChecker
import com.google.gson.Gson
import com.syretro.mine.api.UserService
import com.syretro.mine.util.AgreementUtil
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.constant.ConstantsCommon
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDialogSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.net.ResponseThrowable
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.palmsdk.PalmAuthParam
import com.transsion.palmsdk.PalmID
import com.transsion.palmsdk.PalmID.IPalmApiListener
import com.transsion.palmsdk.PalmID.IPalmAuthListener
import com.transsion.palmsdk.PalmID.IPalmLoggedListener
import com.transsion.palmsdk.PalmInitializer
import com.transsion.palmsdk.data.PalmAuthResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Being an object, it holds one set of callbacks for the whole process, so a second login call
 * replaces the callbacks of the first.
 */
object PalmIdHelper : LifecycleEventObserver {
    /**
     * Set at each login and used in onSuccess to log how many whole seconds authorization took.
     */
    private var mStartTime: Long = 0

    /**
     * Last environment chosen by init; login reuses it when it has to call init lazily.
     */
    private var mIsTestEnv: Boolean = false

    var mPalmID: PalmID? = null

    private var mLoginSuccessCallback: (() -> Unit)? = null
    private var mLoginFailedCallBack: (() -> Unit)? = null

    private var mSyncSuccessCallback: (() -> Unit)? = null
    private var mSyncFailedCallBack: ((Any?) -> Unit)? = null

    fun init(context: Context, isTestEnv: Boolean) {
        LogUtil.i("PalmIdHelper,PalmIDUtil#init isTestEnv:$isTestEnv")
        //获取用户选择的palm环境信息
        val palmUseTest = DataStoreUtil.output(context, ConstantsCommon.PALM_SERVICE, 0)

        // The stored choice overrides the argument: 1 forces the test environment, 2 forces the
        // non-test one, and any other value, including the default 0, keeps isTestEnv.
        var localIsTestEnv = isTestEnv
        when (palmUseTest) {
            1 -> {
                localIsTestEnv = true
            }
            2 -> {
                localIsTestEnv = false
            }
            else -> {
            }
        }

        //更新全局变量为用户选择的
        mIsTestEnv = localIsTestEnv

        val appid = "sybenex"
        val scopes = arrayOf(
            "id.info.all",
            "id.info.profile"
        )
        // setServerMode and setReqToken are both chained twice; the later setServerMode call
        // depends on mIsTestEnv, giving 2 in the test environment and 4 otherwise.
        val builder = PalmAuthParam.Builder()
        builder.setReqToken(false) //鉴权方式登录
            .setServerMode(4)
            .setAppid(appid)
            .setRedirectUri("")
            .setScopes(scopes)
            .setShowTPLogin(false)
            .setServerMode(if (mIsTestEnv) 2 else 4)
            .setReqToken(true)//Token登录
        val palmAuthParam = builder.build()

        // 设置全局Application
        StorageChecker.appContext = context.applicationContext

        // A new initializer is built on every call, but the double-checked lock below installs it
        // only when no instance exists yet, so later calls with another environment keep the first
        // instance's parameters.
        val initializer = PalmInitializer(context, palmAuthParam)
        if (PalmID.sAppContext == null) {
            PalmID.sAppContext = context.applicationContext
        }

        if (PalmID.sInstance == null) {
            synchronized(PalmID::class.java) {
                if (PalmID.sInstance == null) {
                    PalmID.sInstance = initializer
                }
            }
        }

        mPalmID = PalmID.sInstance

        // The contains check keeps the listener from being registered twice when init runs more
        // than once.
        mPalmID?.let { palmID ->
            if (!palmID.loggedListeners.contains(mIPalmLoggedListener)) {
                palmID.loggedListeners.add(mIPalmLoggedListener)
            }
        }

    }

    /**
     * Reacts only to a logged-out report. The listener removes itself here and is added back after
     * the next successful authorization.
     */
    private val mIPalmLoggedListener: IPalmLoggedListener = IPalmLoggedListener { loggedIn: Boolean ->
        LogUtil.i("PalmIdHelper,registerPalmIDLogout  it: $loggedIn")
        if (!loggedIn) {
            // Read before loginOut, which clears it.
            val xuanniaoId = DataStoreUtil.output(CommonApplication.application, "xuanniao_id", "")
            UserInfoHelper.instance.loginOut()
            MainScope().launch(Dispatchers.IO) {
                val iotCardService =
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
                val deviceManagerService =
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)

                // Without a device manager service there is no paired list to walk, so no IoT card
                // is unregistered.
                if (deviceManagerService == null) return@launch
                val pairedDeviceList = deviceManagerService.getPairedDeviceList()
                val deviceList = pairedDeviceList ?: listOf()
                deviceList.forEach { item ->
                    iotCardService?.unregisterIotCard(item)
                }
            }
            LogUtil.i("PalmIdHelper,removeLoggedListener")
            mPalmID?.loggedListeners?.remove(mIPalmLoggedListener)
            // Family data is deleted even when no id was stored; only the server logout call is
            // skipped for a blank id.
            CoroutineScope(Dispatchers.IO).launch {
                // 清除当前的家庭数据
                val familyDeviceService = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                familyDeviceService?.deleteAllFamilyDevice()

                val iRetrofitClient = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                val service = iRetrofitClient?.getRetrofit()?.create(UserService::class.java)
                LogUtil.i("PalmIdHelper,xuanniaoId : $xuanniaoId")
                if (xuanniaoId.isBlank()) {
                    return@launch
                } else {
                    val logoutResponse = service?.logout(xuanniaoId)
                    LogUtil.i("logoutResponse  it: $logoutResponse")
                }

            }

        }
    }

    fun login(
        context: Context,
        lifecycle: Lifecycle,
        loginSuccessCallback: (() -> Unit)?,
        loginFailedCallBack: (() -> Unit)?,
        syncSuccessCallback: () -> Unit,
        syncFailedCallBack: (Any?) -> Unit
    ) {
        LogUtil.i("PPalmIdHelper,login")
        mStartTime = System.currentTimeMillis()
        // The observer is added before the network check, so it stays attached even when the
        // method returns early offline.
        lifecycle.addObserver(this)

        // Lazy init for callers that did not call init first, using the last known environment
        // flag.
        mPalmID ?: init(context.applicationContext, mIsTestEnv)

        // When offline the method returns before storing callbacks, so none of the four callbacks
        // is invoked.
        if (!WifiUtils.checkNetOnLine(context)) {
            ToastUtil.show(context, context.getString(R.string.module_common_net_error))
            return
        }

        mLoginSuccessCallback = loginSuccessCallback
        mLoginFailedCallBack = loginFailedCallBack

        mSyncSuccessCallback = syncSuccessCallback
        mSyncFailedCallBack = syncFailedCallBack

        AthenaUtil.sendAthenaData(Bundle(), "palmId_login_show")

        val listener = object : IPalmAuthListener {
            //授权取消回调
            override fun onCancel() {
                LogUtil.e("PalmIdHelper,login onCancel")
                // Cancel only clears the callbacks; unlike onFailure it reports nothing to the
                // caller.
                release()
            }

            //授权失败回调
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                LogUtil.e("PalmIdHelper,login onFailure errorCode:$errorCode errorMessage:$errorMessage")
                mLoginFailedCallBack?.invoke()
                // The SDK error code is passed to the sync-failure callback, while a failed cloud
                // sync later passes 0, so callers can tell the two apart.
                mSyncFailedCallBack?.invoke(errorCode)
                ToastUtil.showForce(CommonApplication.application, R.string.mine_login_fail)
            }

            //授权成功回调
            override fun onSuccess(palmAuthResult: PalmAuthResult) {
                LogUtil.i("PalmIdHelper,login onSuccess")
                // Integer division truncates, so a 2,500 ms authorization logs 1 rather than 2.5
                // only if under 2,000 ms; here 2,500 / 1,000 logs 2.
                LogUtil.i("login time :${(System.currentTimeMillis() - mStartTime) / 1000}")
                mLoginSuccessCallback?.invoke()

                val openId = palmAuthResult.openid
                LogUtil.i("OPEN_ID set : $openId")
                DataStoreUtil.input(UserInfoHelper.instance.mContext, "palmid_open_id", openId ?: "")

                // The whole auth result is stored as JSON under "userInfo", next to the openid
                // stored under its own key.
                val userInfo = Gson().toJson(palmAuthResult)
                LogUtil.i("userInfo set")
                DataStoreUtil.input(UserInfoHelper.instance.mContext, "userInfo", userInfo ?: "")

                UserInfoHelper.instance.userName = palmAuthResult.nickName
                UserInfoHelper.instance.user_avatarurl = palmAuthResult.avatarUrl

                // Registers the logged listener again, since a previous logout removed it.
                mPalmID?.let { palmID ->
                    if (!palmID.loggedListeners.contains(mIPalmLoggedListener)) {
                        palmID.loggedListeners.add(mIPalmLoggedListener)
                    }
                }

                // Runs after the success callback has already fired, so callers see login success
                // before the cloud sync outcome.
                CoroutineScope(Dispatchers.IO).launch {
                    AgreementUtil.tryUploadAgree(CommonApplication.application)
                    syncPalmIdUserInfo { isSuccess ->
                        if (isSuccess) {
                            // 拉取对应家庭的设备列表
                            launch {
                                val deviceListService = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                                deviceListService?.requestOnlineDeviceList(false)
                            }
                            mSyncSuccessCallback?.invoke()
                        } else {
                            // 同步云端失败，退出登录
                            mPalmID?.logout(object : IPalmApiListener<Boolean> {
                                override fun onFailure(errorCode: Int, errorMessage: String?) {
                                    LogUtil.e("PalmIdHelper,palmid logout onFailure ：$errorCode , $errorMessage")
                                }

                                override fun onSuccess(isLogOutSuccess: Boolean?) {
                                    LogUtil.e("PalmIdHelper,palmid logout success ：$isLogOutSuccess")
                                }
                            })
                            mSyncFailedCallBack?.invoke(0)
                        }
                    }
                }
            }
        }

        mPalmID?.authorize(context, listener)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LogUtil.w("PalmIdHelper,onStateChanged:$event")
            release()
            // Removing the observer after release means a destroyed screen's callbacks are dropped
            // and any later SDK reply finds null fields.
            source.lifecycle.removeObserver(this)
        } else {
            LogUtil.d("PalmIdHelper,onStateChanged:$event")
        }
    }

    /**
     * Nulls all four stored callbacks; any SDK reply after this point invokes nothing.
     */
    fun release() {
        LogUtil.w("PalmIdHelper,clear callback")
        mLoginSuccessCallback = null
        mLoginFailedCallBack = null
        mSyncSuccessCallback = null
        mSyncFailedCallBack = null
    }

    /**
     * Both the SDK session and the local flag set by a successful cloud sync must be true; a
     * signed-in SDK with a failed sync counts as logged out.
     */
    fun isLogin(): Boolean {
        return try {
            val palmIdLoginState = mPalmID?.isLoggedIn == true
            val localState: Boolean = UserInfoHelper.instance.userLoginState
            LogUtil.i("PalmIdHelper isLogin palmIdLoginState: $palmIdLoginState  localState:$localState")
            palmIdLoginState && localState
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
            false
        }
    }

    fun getPalmIdToken(): String? {
        return mPalmID?.token
    }

    /**
     * The two loads run one after the other, since each call is awaited inside this suspend
     * function.
     */
    private suspend fun getFamilyDataFromRemote() {
        // 预加载家庭数据
        val familySpi = ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
        familySpi?.getFamilyListFromRemote()

        val welcomeWordsSpi = ServiceLoaderExt.loadFirstClass(ITwsDialogSpi::class.java)
        welcomeWordsSpi?.onSyncData()
    }

    // ========================================= CLOUD API BELOW ======================================
    suspend fun syncPalmIdUserInfo(function: ((Boolean) -> Unit)?) {
        // A null token maps to -1 and an empty one to 0; both return at once without invoking
        // function, so in login neither sync callback fires.
        if ((getPalmIdToken()?.length ?: -1) <= 0) return
        // Missing services count as a sync failure and report false, unlike the missing-token case
        // above.
        val mUserService = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)?.getRetrofit()
            ?.create(UserService::class.java)
        if (mUserService == null) {
            LogUtil.e("PalmIdHelper# syncPalmIdUserInfo error: get mUserService null")
            function?.invoke(false)
            return
        }
        val startTime = System.currentTimeMillis()
        HttpRequest(
            block = {
                return@HttpRequest mUserService.syncPalmIdUserInfo(getPalmIdToken())
            },
            successCallBack = { palmIDUserBean ->
                val loginDuration = (System.currentTimeMillis() - startTime).toFloat() / 1000
                AthenaUtil.sendAthenaData(
                    Bundle().apply {
                        putFloat("wl_login_duration_get_userid", loginDuration)
                    },
                    "wl_account_login_get_userid"
                )
                LogUtil.i(
                    "同步palmId用户数据到云端 " +
                            "openid: ${palmIDUserBean?.openid}," +
                            "user_id: ${palmIDUserBean?.id}"
                )
                val userId = palmIDUserBean?.id
                LogUtil.i("openId set : $userId")
                DataStoreUtil.input(UserInfoHelper.instance.mContext, "user_id", userId ?: "")
                UserInfoHelper.instance.userLoginState = true

                function?.invoke(true)
                GlobalScope.launch {
                    // The family and welcome-words preload runs in GlobalScope after the callback,
                    // so it is not tied to the caller's coroutine.
                    getFamilyDataFromRemote()
                }
            },
            errorCallBack =
            { responseThrow: ResponseThrowable ->
                function?.invoke(false)
                UserInfoHelper.instance.userLoginState = false
                LogUtil.e(
                    "同步palmId用户数据到云端 failed: ${responseThrow.code},${responseThrow.errMsg}"
                )
            }
        )
    }

    suspend fun refreshToken(): Boolean {
        // If mPalmID is null, no listener is registered and the continuation is never resumed, so
        // the call waits the full 10,000 ms and then returns false.
        val result = withTimeoutOrNull(10000L) { // 10秒超时
            suspendCancellableCoroutine<Boolean> { continuation ->
                mPalmID?.refreshToken(object : IPalmApiListener<String> {
                    override fun onFailure(p0: Int, p1: String?) {
                        LogUtil.i("PalmIdHelper,refreshToken onFailure p0:$p0 p1:$p1")
                        // The isActive check skips resuming once the timeout has cancelled the
                        // wait or a result was already delivered; the try/catch logs anything
                        // resume still throws.
                        continuation.takeIf { it.isActive }
                            ?.let {
                                try {
                                    it.resume(false)
                                } catch (e: Exception) {
                                    LogUtil.e("PalmIdHelper,refreshToken onFailure error:$e")
                                }
                            }
                    }

                    override fun onSuccess(p0: String?) {
                        LogUtil.i("PalmIdHelper,refreshToken onSuccess")
                        continuation.takeIf { it.isActive }
                            ?.let {
                                try {
                                    it.resume(true)
                                } catch (e: Exception) {
                                    LogUtil.e("PalmIdHelper,refreshToken onSuccess error:$e")
                                }
                            }
                    }
                })
            }
        }
        // A timeout gives null from withTimeoutOrNull, which is reported as false, the same as a
        // failed refresh.
        return result ?: false
    }
}
