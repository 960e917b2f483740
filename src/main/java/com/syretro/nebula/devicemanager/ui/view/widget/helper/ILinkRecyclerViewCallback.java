package com.syretro.nebula.devicemanager.ui.view.widget.helper;

import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel;

public interface ILinkRecyclerViewCallback {

    /** The row of the second (device) list at the adapter position. */
    DeviceListUiModel getSecondListItem(int position);
}
