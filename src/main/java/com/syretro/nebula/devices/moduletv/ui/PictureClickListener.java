package com.syretro.nebula.devices.moduletv.ui;

import android.view.View;

/**
 * The photo grid's click listener: a click casts the photo the grid's click handler picked for the
 * fragment (this$0).
 */
public final class PictureClickListener implements ClickListener {
    public final PictureCastFragment this$0;

    public PictureClickListener(PictureCastFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onClick(View view, int position) {
        this$0.imageRecyclerItemClick();
    }

    @Override
    public void onLongClick(View view, int position) {
    }
}
