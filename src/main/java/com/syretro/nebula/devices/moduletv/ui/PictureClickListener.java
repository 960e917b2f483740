package com.syretro.nebula.devices.moduletv.ui;

import android.view.View;

/**
 * The photo grid's click listener: a click casts the photo the grid's click handler picked for the
 * fragment.
 */
public final class PictureClickListener implements ClickListener {
    public final PictureCastFragment fragment;

    public PictureClickListener(PictureCastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int position) {
        fragment.imageRecyclerItemClick();
    }

    @Override
    public void onLongClick(View view, int position) {
    }
}
