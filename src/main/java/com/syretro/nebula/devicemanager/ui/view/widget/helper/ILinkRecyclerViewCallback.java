package com.syretro.nebula.devicemanager.ui.view.widget.helper;

public interface ILinkRecyclerViewCallback {
}
