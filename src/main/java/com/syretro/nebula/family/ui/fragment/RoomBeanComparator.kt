package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.bean.RoomBean

/**
 * Orders rooms for the room manager. SORT_POSITION is the order the user set: modifyRoomOrder
 * stamps each room's insertTime in that order, so earlier stamps come first.
 */
class RoomBeanComparator(private val sortType: Int) : Comparator<RoomBean> {
    override fun compare(o1: RoomBean, o2: RoomBean): Int = when (sortType) {
        else -> o1.insertTime.compareTo(o2.insertTime)
    }

    companion object {
        const val SORT_POSITION = 0
    }
}
