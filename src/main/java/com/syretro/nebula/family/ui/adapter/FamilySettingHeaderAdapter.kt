/*
 * Renders the single header row of the family settings list: family name, room count, device
 * count, and a member count out of 15. The family shown is read from FamilyManager once at
 * construction, while the default-family flag is read again on every bind. The caller sets
 * mFamilyNumCount and mFamilyMemberBean, and they take effect on the next bind. The name row
 * forwards clicks to the proxy's click only for the default family, owners or admins, while the
 * room row always calls onNavigationClick.
 */
package com.syretro.nebula.family.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.widget.ItemView

class FamilySettingHeaderAdapter(
    val context: Context,
    clickProxy: HeaderClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val clickProxy: ClickProxy = clickProxy
    /**
     * Captured once when the adapter is built, so the name, room and device values do not follow a
     * later change of the selected family.
     */
    private val familyBean: FamilyBean? = FamilyManager.getFamilyManagerSelectFamily()
    var mFamilyNumCount = 0
    var mFamilyMemberBean: FamilyMemberBean? = null

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.family_header_family_set, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HeaderViewHolder
        val currentFamilyBean = FamilyManager.getFamilyManagerSelectFamily()
        val isDefaultFamily = currentFamilyBean?.defaultFamily ?: false// 是否是默认家庭
        // A null mFamilyMemberBean makes both role flags false, which leaves only the
        // default-family flag to enable editing.
        val isOwner = mFamilyMemberBean?.memberRule == 1//是否是拥有者
        val isAdmin = mFamilyMemberBean?.memberRule == 2//是否是管理员
        val familyName =
            viewHolder.itemView.findViewById<ItemView>(R.id.it_family_name)
        familyName.rightTextLines = 2
        var familyNameStr = context.getString(R.string.module_family_name)
        // Any colon in the resource string is removed so the label shows without it.
        familyNameStr = familyNameStr.replace(":", "")
        familyName.leftText = familyNameStr
        familyBean?.let {
            familyName.rightText = FamilyUserHelper.getDefaultFamilyName(context, familyBean)
        }
        val mustShowRightIcon = isDefaultFamily || isOwner || isAdmin
        if (mustShowRightIcon) {
            familyName.rightImgResDrawable = context.getDrawable(R.drawable.common_icon_right_arrow)
        } else {
            familyName.rightImgResDrawable = null
        }
        // The listener is set on every bind but ignores taps when the arrow is hidden.
        familyName.setOnItemClickListener {
            if (mustShowRightIcon) {
                clickProxy.click(it)
            }
        }

        val roomNum =
            viewHolder.itemView.findViewById<ItemView>(R.id.it_family_room_num)
        roomNum.leftText = context.getString(R.string.module_family_room)
        familyBean?.roomCount?.toInt()?.let {
            // Only counts above 1 use the plural format, so 0 and 1 both use the singular one; a
            // null roomCount leaves the previous text in place.
            if (it > 1) {
                roomNum.rightText = (
                    String.format(
                        context.getString(R.string.module_family_rooms_num),
                        it
                    )
                )
            } else {
                roomNum.rightText = (
                    String.format(
                        context.getString(R.string.module_family_room_num),
                        it
                    )
                )
            }
        }
        roomNum.rightImgResDrawable = context.getDrawable(R.drawable.common_icon_right_arrow)
        roomNum.setOnItemClickListener {
            clickProxy.onNavigationClick()
        }
        val deviceNumCount = familyBean?.deviceCount

        val deviceNum =
            viewHolder.itemView.findViewById<ItemView>(R.id.it_device_num)
        // The device count goes into a separate TextView rather than the ItemView's right text,
        // and this row gets no arrow or click listener.
        val deviceTvCount =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_device_num)
        deviceNum.rightImgResDrawable = null
        var deviceNumStr = context.getString(R.string.module_family_devices)
        deviceNumStr = deviceNumStr.replace(":", "")
        deviceNum.leftText = deviceNumStr
        deviceNumCount?.toInt()?.let {
            if (it > 1) {
                deviceTvCount.text =
                    String.format(context.getString(R.string.module_family_devices_num), it)
            } else {
                deviceTvCount.text =
                    String.format(context.getString(R.string.module_family_device_num), it)
            }
        }
        // 成员个数
        val memberTvCount =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_family_member_count)
        val memberName = context.getString(R.string.module_family_member)
        // Shows the member count against a fixed limit of 15, so a count of 3 renders as the label
        // followed by (3/15).
        memberTvCount.text = "$memberName($mFamilyNumCount/15)"

    }

    override fun getItemCount(): Int {
        return 1
    }
}
