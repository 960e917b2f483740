/*
 * One page of messages as a Parcelable, with paging counters and a content list that defaults to
 * null.
 */
package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MessageList(
    var pageCount: Int,
    var isLast: Boolean,
    var pageNum: Int,
    var pageSize: Int,
    var content: List<MessageBean>? = null,
) : Parcelable
