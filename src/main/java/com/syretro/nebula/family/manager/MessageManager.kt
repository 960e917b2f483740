package com.syretro.nebula.family.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.syretro.nebula.family.bean.MessageBean
import com.syretro.nebula.family.repository.MessageRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Process-wide holder of the logged-in user's messages and unread count. Both follow the message
 * table of the family database, so every insert, read mark or delete shows up here; logout resets
 * them with postValue (see FamilyUserSpi.clearFamilyInfo).
 */
object MessageManager {

    /** Number of unread messages of the current user. */
    val unreadMessageCount = MutableLiveData(0)

    /** Messages of the current user, as stored locally. */
    val messageList = MutableLiveData<List<MessageBean>>(ArrayList())

    private var mListSource: LiveData<List<MessageBean>>? = null
    private var mCountSource: LiveData<Int>? = null
    private val mListObserver = Observer<List<MessageBean>> { messageList.postValue(it ?: ArrayList()) }
    private val mCountObserver = Observer<Int> { unreadMessageCount.postValue(it ?: 0) }

    /**
     * Binds both values to the stored messages of the user now logged in, then fetches the remote
     * list, whose changes reach the values through the table. Without a user id nothing happens.
     */
    suspend fun onLogin() {
        val userId = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
        if (userId == null) {
            LogUtil.e("MessageManager,onLogin userId is null")
            return
        }
        val dao = MessageRepository.mMessageDao ?: return
        // observeForever must run on the main thread.
        withContext(Dispatchers.Main) {
            mListSource?.removeObserver(mListObserver)
            mCountSource?.removeObserver(mCountObserver)
            mListSource = dao.getMessageListLiveData(userId).also { it.observeForever(mListObserver) }
            mCountSource = dao.getUnreadMessageCount(userId).also { it.observeForever(mCountObserver) }
        }
        withContext(Dispatchers.IO) {
            MessageRepository.getRemoteMessageList()
        }
    }
}
