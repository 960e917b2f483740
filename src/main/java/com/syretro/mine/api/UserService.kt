/*
 * Declares the Retrofit endpoints for user sync, logout, privacy agreements, the app version check
 * and the system language; each is a suspend call returning the server's BaseResult wrapper.
 */
package com.syretro.mine.api

import com.syretro.mine.bean.AppUpdateCheckBean
import com.syretro.mine.bean.PalmIDUserBean
import com.syretro.mine.bean.PrivacyLinkBean
import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface UserService {

    @GET("user/sync/user/info")
    suspend fun syncPalmIdUserInfo(@Header("Authorization") token: String?): BaseResult<PalmIDUserBean>

    @GET("user/sync/user/logout/info/{xuanniaoId}")
    suspend fun logout(@Path("xuanniaoId") xuanniaoId: String): BaseResult<Any?>

    /**
     * The request body is sent as given, so callers build its content.
     */
    @POST("appliance/user/agree/privacy/agreement")
    suspend fun agreeAgreement(@Body requestBody: RequestBody): BaseResult<Any?>

    /**
     * encoded = true puts language into the path as given, without percent-encoding.
     */
    @GET("appliance/user/privacy/agreement/{language}")
    suspend fun getAgreementLinks(@Path(value = "language", encoded = true) language: String): BaseResult<PrivacyLinkBean>

    @POST("appliance/index/app/version/check")
    suspend fun checkAppVersion(@Body requestBody: RequestBody): BaseResult<AppUpdateCheckBean>

    @GET("questionnaire/sys/language/{language}")
    suspend fun getSystemLanguage(@Path("language") language: String?): BaseResult<String?>

}
