/*
 * Supplies DiffUtil comparisons for lists whose element type is chosen by an integer mode. Mode 0
 * compares Strings, mode 1 compares DefaultRoomBean, and any other value compares MessageBean.
 * Identity and content checks both use plain equality, and every change reports the same shared
 * payload object.
 */
package com.syretro.nebula.family.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.syretro.nebula.family.bean.DefaultRoomBean
import com.syretro.nebula.family.bean.MessageBean

class DiffCallback(private val diffType: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * One marker object is returned as the payload for every change, so change notifications
     * always carry a non-null payload.
     */
    private val playLoad = Any()

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (diffType) {
            // The casts assume every item matches the mode; an item of another type throws
            // ClassCastException.
            0 -> oldItem as String == newItem as String
            1 ->  oldItem as DefaultRoomBean == newItem as DefaultRoomBean
            else ->oldItem as MessageBean == newItem as MessageBean

        }
    }

    override fun areContentsTheSame(
        oldItem: Any,
        newItem: Any
    ): Boolean {
        return when (diffType) {
            0 -> oldItem as String == newItem as String
            1 ->  oldItem as DefaultRoomBean == newItem as DefaultRoomBean
            else ->oldItem as MessageBean == newItem as MessageBean
        }
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any {
        return when (diffType) {
            0 -> {
                val oldStr = oldItem as String
                val newStr = newItem as String
                playLoad
            }
            1 -> {
                val oldStr = oldItem as DefaultRoomBean
                val newStr = newItem as DefaultRoomBean
                playLoad
            }
            else -> {
                val oldStr = oldItem as MessageBean
                val newStr = newItem as MessageBean
                playLoad
            }
        }
    }
}
