/*
 * Implements IUserInfoSpi for service-loader lookup. Token, login state, the login flow, token
 * refresh and sync are forwarded to PalmIdHelper, while the user id and open id are read straight
 * from local storage.
 */
package com.syretro.mine.iml

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.google.auto.service.AutoService
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.helper.UserInfoHelper
import com.syretro.mine.util.ActivityManagerUtil
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil

@AutoService(IUserInfoSpi::class)
class UserInfoIml : IUserInfoSpi {

    override fun getToken(): String? {
        return PalmIdHelper.getPalmIdToken()
    }

    override fun isUserLogin(): Boolean {
        // Login state comes from PalmIdHelper, not from the stored userLoginState flag that
        // UserInfoHelper keeps.
        return PalmIdHelper.isLogin()
    }

    override fun getUserId(): Long? {
        val userId = UserInfoHelper.instance.getUserId()
        // Blank ids map to null; otherwise "12345" becomes 12345L, and a non-numeric stored value
        // makes toLong throw NumberFormatException.
        return if (userId.isBlank()) null else userId.toLong()

    }

    override fun getOpenId(): String {
        // The elvis fallback guarantees a non-null result even if the store returns null.
        val openId =
            DataStoreUtil.output(UserInfoHelper.instance.mContext, "palmid_open_id", "") ?: ""
        LogUtil.i("OPEN_ID output : $openId")
        return openId
    }

    override fun gotoLogin(
        context: Context,
        lifecycle: Lifecycle,
        loginSuccessCallback: (() -> Unit)?,
        loginFailedCallBack: (() -> Unit)?,
        syncSuccessCallback: () -> Unit,
        syncFailedCallBack: (Any?) -> Unit
    ) {
        PalmIdHelper.login(
            context,
            lifecycle,
            loginSuccessCallback,
            loginFailedCallBack,
            syncSuccessCallback,
            syncFailedCallBack
        )
    }

    override suspend fun awaitGdpr() {
        ActivityManagerUtil.awaitGdpr()
    }

    override suspend fun syncPalmIdUserInfo() {
        // Passes null as the result callback, so no success flag reaches this caller.
        PalmIdHelper.syncPalmIdUserInfo(null)
    }

    override suspend fun refreshToken(): Boolean {
        return PalmIdHelper.refreshToken()
    }

    override fun clearCallback() {
        PalmIdHelper.release()
    }

}
