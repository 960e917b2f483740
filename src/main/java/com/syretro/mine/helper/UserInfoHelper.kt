/*
 * Keeps the signed-in user's id, name, avatar URL and login flag in DataStoreUtil under fixed
 * string keys, logs each read and write, and wipes those keys on logout. The single instance is
 * built lazily in the companion object. The companion's init block runs on first use of instance.
 * If the stored login flag is true, it starts background work on the IO dispatcher to refresh
 * remote data.
 */
package com.syretro.mine.helper

import android.app.Application

import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoHelper {

    /**
     * Application captured once when the singleton is built and used as the context for every
     * DataStoreUtil call here.
     */
    val mContext: Application = CommonApplication.application

    // 用户ID
    fun getUserId(): String {
        // Returns the empty-string default when no id has been stored, which the companion init
        // treats as not yet synced.
        val userId: String = DataStoreUtil.output(mContext, "user_id", "")
        LogUtil.i("userInfo output : $userId")
        return userId
    }

    // 用户登录状态
    var userLoginState: Boolean
        get() {
            val loginState = DataStoreUtil.output(mContext, "userLoginState", false)
            LogUtil.i("userLoginState output : $loginState")
            return loginState
        }
        set(loginState) {
            LogUtil.i("userLoginState  set : $loginState")
            DataStoreUtil.input(mContext, "userLoginState", loginState)
        }

    var userName: String?
        get() {
            val userName: String? = DataStoreUtil.output(mContext, "user_name", "")
            LogUtil.i("USER_NAME output : $userName")
            return userName
        }
        set(userName) {
            LogUtil.i("USER_NAME set : $userName")
            // A null name is stored as the empty string, so a later read yields "" rather than
            // null.
            userName?.let {
                DataStoreUtil.input(mContext, "user_name", it)
            } ?: kotlin.run {
                DataStoreUtil.input(mContext, "user_name", "")
            }
        }

    var user_avatarurl: String?
        get() {
            val user_avatarurl: String? =
                DataStoreUtil.output(mContext, "user_avatarurl", "")
            LogUtil.i("user_avatarurl output : $user_avatarurl")
            return user_avatarurl
        }
        set(user_avatarurl) {
            LogUtil.i("user_avatarurl set : $user_avatarurl")
            user_avatarurl?.let {
                DataStoreUtil.input(mContext, "user_avatarurl", it)
            } ?: kotlin.run {
                DataStoreUtil.input(mContext, "user_avatarurl", "")
            }
        }

    // 退出登录
    fun loginOut() {
        // Resets the keys the getters read plus three others, writing false for the login flag and
        // "" elsewhere. It then asks the family SPI, if an implementation is loaded, to clear its
        // family data.
        LogUtil.w("退出登录 清除本地缓存")
        DataStoreUtil.run {
            input(mContext, "xuanniao_id", "")
            input(mContext, "userLoginState", false)
            input(mContext, "user_id", "")
            input(mContext, "user_name", "")
            input(mContext, "user_avatarurl", "")
            input(mContext, "userInfo", "")
            input(mContext, "palmid_open_id", "")
        }
        ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)?.clearFamilyInfo()
    }

    companion object {
        val instance: UserInfoHelper by lazy {
            UserInfoHelper()
        }

        init {
            LogUtil.d("UserInfoHelper init")
            // Referencing instance here builds the lazy singleton, so this check reads the
            // persisted flag as soon as the companion is first touched.
            if (UserInfoHelper.instance.userLoginState) {
                LogUtil.d("UserInfoHelper init userLoginState = true")
                GlobalScope.launch(Dispatchers.IO) {
                    val familyIdCache = UserInfoHelper.instance.getUserId()
                    // With no stored user id, user info is synced through PalmIdHelper and only
                    // the outcome is logged; with an id present, the family list is fetched
                    // remotely instead.
                    if (familyIdCache.isNullOrEmpty()) {
                        PalmIdHelper.syncPalmIdUserInfo { isSuccess ->
                            LogUtil.i("UserInfoHelper init 同步数据 ：$isSuccess")
                        }
                    } else {
                        ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
                            ?.getFamilyListFromRemote()
                    }
                }
            }
        }
    }

}
