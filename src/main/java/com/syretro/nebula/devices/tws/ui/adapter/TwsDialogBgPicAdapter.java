/*
 * List of background pictures that Glide loads from url strings, with at most one picture
 * selected. mSelect holds the selected position, or null when none is selected. A tap sets it,
 * passes that picture's url to onSelect and redraws all rows so the check mark moves. Each load
 * reports back through PicDataListener, which switches the row's loading and check views and
 * counts down mSize.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsDiyBgViewModel;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class TwsDialogBgPicAdapter extends RecyclerView.Adapter<TwsDialogBgPicAdapter$PicViewHolder> {
    public final List<String> picRes;
    public final TwsDiyBgViewModel viewModel;
    public final String pid;
    public final String did;
    public final Function1 onSelect;

    public Integer mSelect;
    /**
     * Starts at the number of pictures; PicDataListener lowers it by one for each successful load.
     */
    public int mSize;

    public TwsDialogBgPicAdapter(List<String> picRes, TwsDiyBgViewModel viewModel, String pid, String did,
            Function1 onSelect) {
        this.picRes = picRes;
        this.viewModel = viewModel;
        this.pid = pid;
        this.did = did;
        this.onSelect = onSelect;
        mSize = picRes.size();
    }

    @Override
    public final int getItemCount() {
        return picRes.size();
    }

    @Override
    public final void onBindViewHolder(TwsDialogBgPicAdapter$PicViewHolder holder, int position) {
        String url = picRes.get(position);
        Integer select = mSelect;
        boolean selected = select != null && select.intValue() == position;
        ImageView bgPic = holder.bgPic;
        // The url is kept in the ImageView's tag, so rebinding the same picture skips a new Glide
        // request, while a recycled view that shows another url fails this check and loads again.
        if (!Objects.equals(bgPic.getTag(), url)) {
            Glide.with(bgPic.getContext())
                    .load(url)
                    .listener((RequestListener<Drawable>) new PicDataListener(holder, holder.adapter))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.tws_bg_load_error)
                    .placeholder(R.drawable.tws_bg_loading)
                    .fallback(R.drawable.tws_bg_load_error)
                    .into(bgPic);
            bgPic.setTag(url);
        }

        // The check icon is set on every bind, so it always matches mSelect after the full refresh
        // a tap triggers.
        holder.bgPicCheckBox.setImageResource(
                selected ? R.drawable.tws_ic_select : R.drawable.tws_ic_no_select);

        // The tapped picture becomes the selected one, so the refresh moves the check mark to it.
        holder.itemView.setOnClickListener(v -> {
            mSelect = position;
            onSelect.invoke(picRes.get(position));
            notifyDataSetChanged();
        });
    }

    @Override
    public final TwsDialogBgPicAdapter$PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tws_bg_default_item, parent, false);
        return new TwsDialogBgPicAdapter$PicViewHolder(this, view);
    }
}
