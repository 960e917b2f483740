/*
 * Declares Retrofit suspend calls for member invitations (send, cancel, accept, reject), member
 * search, member removal and role changes, plus a country code lookup. The member calls POST a
 * RequestBody the caller has built and return BaseResult. They must run inside a coroutine. The
 * country code call is the one call that works differently.
 */
package com.syretro.nebula.family.api

import com.syretro.nebula.family.bean.CountryCodeData
import com.syretro.nebula.family.bean.FamilyDetailData
import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * searchCountryCode is a GET with no parameters. It sends the fixed header "domain:palm" and
 * returns CountryCodeData directly rather than wrapped in BaseResult, so callers get no BaseResult
 * envelope to check. Because the return type is a single object, the response body must decode as
 * one object.
 */
interface FamilyMemberService {
    /**
     * 对成员发出邀请
     */
    @POST("user/family/invitation")
    suspend fun inviteFamilyMember(
        @Body requestBody: RequestBody
    ): BaseResult<Boolean>

    /**
     * 搜索用户信息
     */
    @POST("user/member/info")
    suspend fun searchMemberInfo(
        @Body requestBody: RequestBody
    ): BaseResult<FamilyDetailData.User>

    /**
     * 删除家庭成员
     */
    @POST("user/family/remove/member/relation")
    suspend fun deleteMember(
        @Body requestBody: RequestBody
    ): BaseResult<Boolean>

    /**
     * 修改成员角色
     */
    @POST("user/family/modify/member/relation")
    suspend fun modifyMemberRole(
        @Body requestBody: RequestBody
    ): BaseResult<Boolean>

    /**
     * 取消家庭成员邀请
     */
    @POST("user/family/invitation/cancel")
    suspend fun cancelInviteFamilyMember(
        @Body requestBody: RequestBody
    ): BaseResult<Boolean>

    /**
     * 拒绝家庭邀请
     */
    @POST("user/family/invitation/reject")
    suspend fun refuseInvitation(
        @Body requestBody: RequestBody
    ): BaseResult<Boolean>

    /**
     * 接受家庭邀请
     */
    @POST("user/family/invitation/agree")
    suspend fun agreeInvitation(
        @Body requestBody: RequestBody
    ): BaseResult<Boolean>

    /**
     * 国家代码查询
     */
    @Headers("domain:palm")
    @GET("xuanniao/locale/get")
    suspend fun searchCountryCode():CountryCodeData
}
