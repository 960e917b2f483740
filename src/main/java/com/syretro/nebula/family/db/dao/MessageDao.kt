package com.syretro.nebula.family.db.dao

import androidx.lifecycle.LiveData
import com.syretro.nebula.family.bean.MessageBean

/**
 * Room access to the MessageBean table of the family database.
 */
interface MessageDao {

    /** The messages received by the user [userId]. */
    fun getMessageList(userId: Long): List<MessageBean>

    /** The messages of the user [userId], newest first, emitted again on every change of the table. */
    fun getMessageListLiveData(userId: Long): LiveData<List<MessageBean>>

    /** The number of unread messages of the user [userId], emitted again on every change. */
    fun getUnreadMessageCount(userId: Long): LiveData<Int>

    /** Inserts or replaces the messages. */
    fun insertAll(vararg messages: MessageBean)

    fun update(vararg messages: MessageBean)

    fun delete(vararg messages: MessageBean)
}
