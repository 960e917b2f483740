package com.syretro.nebula.devices.moduletv.ui;

import android.view.View;

/**
 * Click and long click on an item of the photo grid, by its position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
