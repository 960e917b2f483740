/*
 * Serves list items to the linked list widget and handles toolbar icon taps for the devices page.
 * With no adapter, a footer item stands in for any position. Icon id 0 opens the all-devices
 * search in fl_container with a back stack entry.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchAllDevicesFragment
import com.syretro.nebula.devicemanager.ui.view.widget.helper.ILinkRecyclerViewCallback
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.transsion.widgetsliquid.view.OSLiquidToolBar

class DeviceListLinkCallback(private val fragment: SupportDevicesFragment) : ILinkRecyclerViewCallback,
    OSLiquidToolBar.OnIconClickListener {
    override fun getSecondListItem(position: Int): DeviceListUiModel {
        return if (fragment.mDeviceListAdapter != null) {
            // The cast throws if the item at this position is null or not a DeviceListUiModel.
            fragment.mDeviceListAdapter!!.peek(position) as DeviceListUiModel
        } else {
            DeviceListUiModel.FooterItem()
        }
    }

    override fun onIconClicked(itemId: Int) {
        // Other icon ids are ignored.
        if (itemId == 0) {
            FragmentUtil.addFragment(fragment, SearchAllDevicesFragment(), R.id.fl_container, isAddToBackStack = true)
        }
    }

}
