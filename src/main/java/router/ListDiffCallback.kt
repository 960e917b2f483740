package router

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.syretro.nebula.family.bean.FamilyBean

/**
 * Item callback of the list adapters. diffType names the list: 0 the family popup, 1 the add-device
 * list, 2 the family management list. Families count as the same item when their ids match;
 * any other item only when it is equal.
 */
class ListDiffCallback(private val diffType: Int = 0) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        if (oldItem is FamilyBean && newItem is FamilyBean) {
            return oldItem.familyId == newItem.familyId
        }
        return oldItem == newItem
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}
