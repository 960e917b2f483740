/*
 * Declares user session access: getters for user id, token and open id, a login flow that reports
 * login and sync outcomes through callbacks, and suspending token refresh, user info sync and GDPR
 * wait.
 */
package com.syretro.nebula.librarybase.interfaces.user

import android.content.Context

import androidx.lifecycle.Lifecycle

interface IUserInfoSpi {

    fun getUserId(): Long?

    fun getToken(): String?

    fun getOpenId(): String

    fun isUserLogin(): Boolean

    // 登录
    fun gotoLogin(context: Context, lifecycle: Lifecycle,
                  loginSuccessCallback: (() -> Unit)? = null,
                  loginFailedCallBack: (() -> Unit)? = null,
                  syncSuccessCallback: (() -> Unit),
                  syncFailedCallBack: ((Any?) -> Unit))

    // 刷新Token
    suspend fun refreshToken(): Boolean

    // 同步用户信息
    suspend fun syncPalmIdUserInfo()

    suspend fun awaitGdpr()

    fun clearCallback()
}
