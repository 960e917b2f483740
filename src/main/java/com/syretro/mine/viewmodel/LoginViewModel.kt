/*
 * Drives Palm ID login and profile sync for a screen, publishing results through LiveData and an
 * ObservableField. palmIdLogin either opens the Palm center, when a session and token exist, or
 * starts a login on the main thread that first requires the network check to pass.
 * getPalmIdUserInfoAndUpdateLocal fetches the profile, stores xuanniao_id, and rewrites the local
 * name and avatar only when they differ, then resyncs. checkForUpdate and getSystemLanguage feed
 * mAppHasNewVersion and mUserProtocolIsSuccess. Each login outcome and onCleared call
 * PalmIdHelper.release.
 */
package com.syretro.mine.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.syretro.mine.api.UserRepository
import com.syretro.mine.bean.PalmIDUserBean
import com.syretro.mine.helper.AppUpdateHelper
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.net.launchRequest
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel() {
    //登录状态
    val mLoginSuccess = MutableLiveData<Boolean>()
    /**
     * Receives the getSystemLanguage response on success and null on failure, so observers treat
     * null as failure.
     */
    val mUserProtocolIsSuccess = MutableLiveData<String?>()
    val mUnreadMessageCount: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * A data-binding field rather than LiveData, so layouts can bind to it; only checkForUpdate
     * writes it.
     */
    val mAppHasNewVersion = ObservableField(false)

    /**
     * Suspends until AppUpdateHelper finishes, then both stores and returns the flag, so callers
     * can use either.
     */
    suspend fun checkForUpdate(context: Context, isNeedInstall: Boolean): Boolean {
        // 1. 执行检查，直接返回结果
        val hasNewVersion = AppUpdateHelper.checkAppVersion(
            2,
            context,
            isNeedInstall
        )

        //更新是否有新版本的状态
        mAppHasNewVersion.set(hasNewVersion)

        return hasNewVersion
    }

    fun getPalmIdUserInfoAndUpdateLocal(activity: FragmentActivity) {
        // The method argument is ignored; data is parsed as JSON into PalmIDUserBean, and its
        // xuanniaoId is persisted before any comparison.
        val successCallBack: (String?, String?) -> Unit = { method, data ->
            val userProfile = Gson().fromJson(data, PalmIDUserBean::class.java)
            val xuanniaoId = userProfile.xuanniaoId
            LogUtil.i("xuanniaoId :" + xuanniaoId)
            DataStoreUtil.input(activity, "xuanniao_id", xuanniaoId)

            val localUserName = UserInfoHelper.instance.userName
            val localAvatarUrl = UserInfoHelper.instance.user_avatarurl
            val nickname =
                if (TextUtils.isEmpty(userProfile.nickname)) userProfile.username else userProfile.nickname
            //本地昵称或头像与 Palm ID 不一致时更新本地数据
            if (localUserName != nickname || localAvatarUrl != userProfile.avatarUrl) {
                // The nickname falls back to username when empty, e.g. nickname "" and username
                // "amy" compares and stores "amy".
                UserInfoHelper.instance.userName = nickname
                UserInfoHelper.instance.user_avatarurl = userProfile.avatarUrl

                LogUtil.i("如果本地数据有变化 需要再同步一次")
                // The resync runs on IO, and mLoginSuccess is posted only from its callback, so
                // observers refresh after the sync; postValue is used because that callback's
                // thread is not known to be main.
                viewModelScope.launch(Dispatchers.IO) {
                    PalmIdHelper.syncPalmIdUserInfo(
                        { result ->
                            LogUtil.i("syncPalmIdUserInfo  reslut: $result")
                            //回调更新登录态
                            mLoginSuccess.postValue(true)
                        })
                }
            }
        }
        // Failure only logs; the error code is dropped and no LiveData changes.
        val failedCallBack: (Int) -> Unit = { LogUtil.e("palm id 获取用户信息失败") }

        val accessToken = PalmIdHelper.getPalmIdToken()
        // An empty or null token skips the call; if mPalmID is null the safe call also does
        // nothing.
        if (accessToken != null && accessToken.isNotEmpty()) {
            PalmIdHelper.mPalmID?.callOpenApi(
                PalmIdHelper.getPalmIdToken(),
                OpenApiCallback(successCallBack, failedCallBack)
            )
        } else {
            LogUtil.e("getUserProfile accessToken is null")
        }
    }

    fun getSystemLanguage() {
        // launchRequest's second lambda gets the response and the third runs on failure; both
        // post, so either outcome reaches observers.
        launchRequest({ UserRepository.getSystemLanguage() },
            {
                mUserProtocolIsSuccess.postValue(it)
            }, {
                mUserProtocolIsSuccess.postValue(null)
            })
    }

    /**
     * Releasing here keeps PalmIdHelper resources from outliving this ViewModel.
     */
    override fun onCleared() {
        LogUtil.i("MineFragment LoginViewModel , onCleared")

        //回收相关资源
        PalmIdHelper.release()
    }

    fun palmIdLogin(activity: FragmentActivity, fragment: Fragment) {
        // Login-state checks run on IO; only the not-logged-in branch switches to Main.
        viewModelScope.launch(Dispatchers.IO) {
            LogUtil.i(" UserInfoManager.userLoginState : " + UserInfoHelper.instance.userLoginState)
            //代表已经登录，并且有效
            if (PalmIdHelper.isLogin()) {

                val accessToken = PalmIdHelper.getPalmIdToken()
                if (accessToken != null && accessToken.isNotEmpty()) {
                    //打开 Palm 个人中心
                    PalmIdHelper.mPalmID?.let {
                        PalmIdHelper.getPalmIdToken()
                        it.openPalmCenter(activity)
                    }
                } else {
                    LogUtil.e("accessToken is null")
                }
            } else {
                withContext(Dispatchers.Main) {
                    //只有科学上网了才可以登录
                    if (WifiUtils.checkNetOnLine(activity)) {
                        //调用登录接口
                        PalmIdHelper.login(
                            fragment.requireContext(),
                            fragment.lifecycle,
                            null,
                            {
                                // This first callback only releases PalmIdHelper and posts no
                                // login state.
                                PalmIdHelper.release()
                            },
                            {

                                LogUtil.i("palm id 登录成功 ")
                                // The stored login flag is set before posting, so observers
                                // reading UserInfoHelper already see the user as logged in.
                                UserInfoHelper.instance.userLoginState = true
                                mLoginSuccess.postValue(true)
                                ToastUtil.showForce(activity, R.string.mine_login_success)
                                //登录成功，回收相关资源
                                PalmIdHelper.release()
                            },
                            {
                                //登录失败
                                LogUtil.e("palm id 登录失败")
                                // Local user data is cleared before false is posted.
                                UserInfoHelper.instance.loginOut()
                                mLoginSuccess.postValue(false)
                                ToastUtil.showForce(activity, R.string.mine_login_fail)
                                //登录失败，回收相关资源
                                PalmIdHelper.release()
                            })
                    } else {
                        // When offline, only a toast is shown; mLoginSuccess is left unchanged.
                        ToastUtil.showForce(
                            activity,
                            activity.getString(R.string.module_common_net_error)
                        )
                    }
                }
            }
        }
    }
}
