/*
 * Keeps the signed-in user's messages in a local database in step with a remote message service,
 * and forwards delete and read requests to that service. Every network call goes through a
 * Retrofit service that is created once under a mutex and wrapped in HttpRequest with success and
 * failure callbacks. Fetching the remote list stores every returned message under the user's id
 * and deletes local rows that the server no longer returns, while updateMessage writes straight to
 * the DAO.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.api.MessageService
import com.syretro.nebula.family.bean.MessageBean
import com.syretro.nebula.family.db.DBUtils
import com.syretro.nebula.family.db.dao.MessageDao
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.net.getRequestBody
import com.transsion.http.request.OxygenUtils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.TreeMap

object MessageRepository {

    /**
     * Cached service, filled on the first getMessageService call and read only through that
     * method.
     */
    private var mClient: MessageService? = null

    /**
     * Guards lazy creation so that concurrent coroutines do not each build their own client.
     */
    private val mMutex = Mutex()

    val mMessageDao: MessageDao?

    init {
        // Resolved once, when the object is first used; all later DAO calls use safe calls on this
        // nullable field.
        mMessageDao = OxygenUtils.getDatabase(CommonApplication.application).messageDao()
        val context = DBUtils.context
    }

    /**
     * getMessageService
     *
     * @return MessageService
     */
    private suspend fun getMessageService(): MessageService {
        mMutex.withLock {
            if (mClient == null) {
                val spi = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                mClient = spi?.getRetrofit()?.create(MessageService::class.java)
            }
        }
        return mClient!!
    }

    /**
     * deleteMessages
     *
     */
    suspend fun deleteMessages(messageIds: String, result: (isSuccess: Boolean) -> Unit) {
        HttpRequest(
            { getMessageService().deleteMessages(messageIds) },
            {
                // A null Boolean response counts as success, while a non-null value is passed
                // through as is, so false from the server reports failure.
                it?.let { result(it) }
                it ?: let { result(true) }
            },
            {
                result(false)
            }
        )
    }

    /**
     * getRemoteMessageList
     *
     */
    suspend fun getRemoteMessageList() {
        // Without a user id nothing is fetched and the local table is left unchanged.
        ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()?.let { openId ->
            HttpRequest(
                {
                    val map: TreeMap<String, String?> = TreeMap()
                    map["pageNum"] = 1.toString()
                    // Page 1 with a size of Int.MAX_VALUE asks for the whole list at once, which
                    // the deletion step relies on, since any message not returned is treated as
                    // removed.
                    map["pageSize"] = Int.MAX_VALUE.toString()
                    getMessageService().queryMessageList(map.getRequestBody(false))
                },
                { response ->
                    if (response == null) {
                        // A null response keeps the local rows instead of wiping them.
                        return@HttpRequest
                    }
                    // Starts as every stored message for this user, and each id seen in the
                    // response is dropped from it. For example, local {1,2,3} and remote {2,4}
                    // means 2 and 4 are written and 1 and 3 are deleted.
                    val waitDelMsgList = mMessageDao?.getMessageList(openId)
                        ?.toMutableList() ?: mutableListOf()
                    val upsertMsgList = mutableListOf<MessageBean>()
                    response.content?.let { messageList ->
                        messageList.forEach { message ->
                            message.userId = openId
                            // Copies nested otherData fields onto flat properties before storing.
                            message.familyId = message.otherData?.familyId
                            message.invitationUserId = message.otherData?.invitationUserId
                            message.createFamilyUserNick = message.otherData?.createFamilyUserNick
                            upsertMsgList.add(message)
                            waitDelMsgList.removeIf { it.messageId == message.messageId }
                        }
                    }
                    mMessageDao?.insertAll(*upsertMsgList.toTypedArray())
                    if (waitDelMsgList.isNotEmpty()) {
                        mMessageDao?.delete(*waitDelMsgList.toTypedArray())
                    }
                },
                { error ->
                    LogUtil.e("getRemoteMessageList error : ${error.code},${error.errMsg}")
                }
            )
        }
    }

    /**
     * readMessages
     *
     */
    suspend fun readMessages(messageIds: String, result: (isSuccess: Boolean) -> Unit) {
        HttpRequest(
            { getMessageService().readMessages(messageIds) },
            {
                it?.let { result(it) }
                it ?: let { result(true) }
            },
            {
                result(false)
            }
        )
    }

    /**
     * updateMessage
     *
     */
    fun updateMessage(messageBean: MessageBean) {
        // Local write only; the server is not contacted.
        mMessageDao?.update(messageBean)
    }
}
