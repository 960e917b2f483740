/*
 * Glide listener tied to one background picture row. It hides the loading indicator whether the
 * load fails or succeeds. It shows the check mark only after the picture has loaded, and it lowers
 * the adapter's mSize by one for each successful load.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syretro.nebula.librarybase.utils.ViewExtKt;

public final class PicDataListener implements RequestListener {
    public final TwsDialogBgPicAdapter$PicViewHolder holder;
    public final TwsDialogBgPicAdapter adapter;

    public PicDataListener(TwsDialogBgPicAdapter$PicViewHolder holder, TwsDialogBgPicAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.bgLodingIcon.setVisibility(View.INVISIBLE);
        holder.bgPicCheckBox.setVisibility(View.INVISIBLE);
        // On failure the check mark stays hidden, so a picture that did not load shows no
        // selection state; returning false lets Glide show the request's error drawable.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        holder.bgLodingIcon.setVisibility(View.INVISIBLE);
        holder.bgPicCheckBox.setVisibility(View.VISIBLE);
        ViewExtKt.visible(holder.bgLodingIcon, false);
        // mSize starts at the list size and is lowered once for each ready result that Glide
        // reports for any row.
        adapter.mSize--;
        // Returning false lets Glide put the resource into the target as usual.
        return false;
    }
}
