/*
 * Abstract RecyclerView adapter base that adds nothing to RecyclerView.Adapter.
 */
package com.syretro.nebula.family.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindDeviceSelectFamilyAdapter extends RecyclerView.Adapter {
}
