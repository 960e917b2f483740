package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** 新增家庭默认房间*/
@Keep
@Parcelize
data class DefaultRoomBean(
    var roomName: String,
    var selected: Boolean,
    var itemClicked: Boolean = false
) : Parcelable
