/*
 * Gathers family-member server calls and a local member table behind one singleton. Most remote
 * methods put string parameters in a TreeMap, turn it into a request body and hand HttpRequest
 * three lambdas: one that sends the call, one for the success result (`it`) and one for the error
 * (`it.code`). Callers get results only through the `result` callback, never a return value. The
 * Retrofit service is built lazily under a mutex and then reused, while insert, query and delete
 * use the DAO from the application database without any network call.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.api.FamilyMemberService
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.net.getRequestBody
import com.transsion.http.request.OxygenUtils
import java.util.TreeMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object FamilyMemberRepository {

    /**
     * Built once, when the object is first used; every use below goes through `?.`, so DAO calls
     * are skipped if it is null.
     */
    val mFamilyMemberDao =
        OxygenUtils.getDatabase(CommonApplication.getApplication()).familyMemberDao()

    /**
     * Serialises the first-use check so that coroutines calling at the same time create only one
     * service.
     */
    private val mMutex = Mutex()
    /**
     * Stays null until `getFamilyMemberService` succeeds in building it.
     */
    private var mClient: FamilyMemberService? = null

    suspend fun getFamilyMemberService(): FamilyMemberService{
        mMutex.withLock {
            if(mClient == null){
                // Takes the first `IRetrofitClientSpi` implementation that `ServiceLoaderExt`
                // finds and builds the API from its Retrofit instance.
                mClient =  ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                    ?.getRetrofit()
                    ?.create(FamilyMemberService::class.java)
            }
        }
        // If no SPI or Retrofit was found, `mClient` is still null and `!!` throws; the next call
        // runs the lookup again.
        return mClient!!
    }


    suspend fun inviteFamilyMember(
        familyId: Long,
        userId: Long,
        userRole: Int,
        result: (Int) -> Unit
    ){
        HttpRequest(
            {
                // A TreeMap iterates keys in sorted order, so the fields reach `getRequestBody` as
                // familyId, userId, userRole.
                val map = TreeMap<String, String>()
                map["familyId"] = familyId.toString()
                map["userId"] = userId.toString()
                map["userRole"] = userRole.toString()
                getFamilyMemberService().inviteFamilyMember(map.getRequestBody(false))
            },
            { result(1) },
            {
                // Success always reports the fixed code 1, while failure forwards the error's own
                // code.
                result(it.code)
            }

        )
    }


    suspend fun agreeInvitation(
        familyId: Long?,
        messageId: Long?,
        result: (Int) -> Unit
    ){
        HttpRequest(
            {
                // The value type is nullable, so a null id is stored as a null entry rather than
                // left out of the map.
                val map = TreeMap<String, String?>()
                map["familyId"] = familyId?.toString()
                map["messageId"] = messageId?.toString()
                getFamilyMemberService().agreeInvitation(map.getRequestBody(false))
            },
            { result(1) },
            {
                result(it.code)
            }

        )
    }

    suspend fun refuseInvitation(
        familyId: Long?,
        invitationUserId: Long?,
        messageId: Long?,
        result: (Int) -> Unit
    ){
        HttpRequest(
            {
                val map = TreeMap<String, String?>()
                map["familyId"] = familyId?.toString()
                map["invitationUserId"] = invitationUserId?.toString()
                map["messageId"] = messageId?.toString()
                // Same pattern as `agreeInvitation`, with the inviting user's id added.
                getFamilyMemberService().refuseInvitation(map.getRequestBody(false))
            },
            { result(1) },
            {
                result(it.code)
            }

        )
    }

    suspend fun cancelInviteFamilyMember(
        familyId: Long,
        userId: Long,
        result: (Int) -> Unit
    ){
        HttpRequest(
            {
                val map = TreeMap<String, String>()
                map["familyId"] = familyId.toString()
                map["userId"] = userId.toString()
                getFamilyMemberService().cancelInviteFamilyMember(map.getRequestBody(false))
            },
            { result(1) },
            {
                result(it.code)
            }

        )
    }

    suspend fun deleteFamilyMember(
        familyId: Long,
        userId: Long,
        result: (Boolean) -> Unit
    ){
        HttpRequest(
            {
                val map = TreeMap<String, String>()
                map["familyId"] = familyId.toString()
                map["userId"] = userId.toString()
                // A null success body counts as true, and any failure reports false, so the caller
                // only ever sees a Boolean.
                getFamilyMemberService().deleteMember(map.getRequestBody(false))
            },
            { result(it ?: true) },
            {
                result(false)
            }

        )
    }

    suspend fun modifyMemberRule(
        familyId: Long,
        userId: Long,
        userRole: Int,
        result: (Boolean) -> Unit
    ){
        HttpRequest(
            {
                val map = TreeMap<String, String>()
                map["familyId"] = familyId.toString()
                map["userId"] = userId.toString()
                map["userRole"] = userRole.toString()
                // Uses the same Boolean mapping as `deleteFamilyMember`: a null body is true and
                // an error is false.
                getFamilyMemberService().modifyMemberRole(map.getRequestBody(false))
            },
            { result(it ?: true) },
            {
                result(false)
            }

        )
    }

    suspend fun searchMemberByMobileOrMail(
        familyId: Long,
        type: Int,
        mobileOrEmail: String?,
        memberRole: Int,
        result: (Int, FamilyMemberBean?) -> Unit
    ){
        HttpRequest(
            {
                // Only type and contact go to the server; `familyId` and `memberRole` are just
                // copied into the bean built below.
                val map = TreeMap<String, String?>()
                map["type"] = type.toString()
                map["mobileOrEmail"] = mobileOrEmail
                getFamilyMemberService().searchMemberInfo(map.getRequestBody(false))
            },
            {
                var bean: FamilyMemberBean? = null
                // A null response still reports code 1, but with a null bean, so callers must
                // check the bean and not only the code.
                if(it != null){
                    bean = FamilyMemberBean().apply {
                        this.familyId = familyId
                        this.memberId = it.userId
                        this.memberRule = memberRole
                        this.memberIcon = it.headurl
                        this.memberName = it.nick
                    }
                }
                result(1, bean)
                      },
            {
                result(it.code, null)
                // The error is logged only after the callback has run.
                LogUtil.e("addFamily error : ${it.code},${it.errMsg}")
            }

        )
    }

    /**
     * Writes only to the local table; nothing is sent to the server.
     */
    fun insertFamilyMember(bean: FamilyMemberBean){
        mFamilyMemberDao?.insert(bean)
    }

    /**
     * The stored member [userId] of the family [familyId]; null when absent or the DAO is null.
     */
    fun queryFamilyMember(familyId: Long, userId: Long): FamilyMemberBean? {
        return mFamilyMemberDao?.queryFamilyMember(familyId, userId)
    }

    /**
     * This non-suspend overload removes the row from the local table only, while the suspend
     * `deleteFamilyMember` calls the server.
     */
    fun deleteFamilyMember(bean: FamilyMemberBean){
        mFamilyMemberDao?.delete(bean)
    }


    /**
     * 获取国家码
     */
    suspend fun getCountryCode() = try {
        // Any exception from the call is logged and turned into null, so callers get null both
        // when the call fails and when the server has no data.
        getFamilyMemberService().searchCountryCode()
    }catch (exp: Exception){
        LogUtil.w("getCountryCode,$exp")
        null
    }
}
