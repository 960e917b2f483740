package com.syretro.nebula.devices.modulewatch.view.timeSelect.base;

/**
 * Told when a child row of a {@link GroupedRecyclerViewAdapter} is tapped.
 */
public interface OnChildClickListener {
    void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
}
