package com.syretro.nebula.family.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.syretro.nebula.family.bean.MessageBean

/**
 * Item callback of the message list: a row is the same message when the message id is the same,
 * and unchanged when every field is equal.
 */
class DiffStringCallback : DiffUtil.ItemCallback<MessageBean>() {

    override fun areItemsTheSame(oldItem: MessageBean, newItem: MessageBean): Boolean =
        oldItem.messageId == newItem.messageId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: MessageBean, newItem: MessageBean): Boolean =
        oldItem == newItem
}
