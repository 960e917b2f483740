/*
 * Glide request listener that puts a local drawable into an ImageView when the remote image fails
 * to load, and only logs when the load succeeds.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syretro.nebula.devices.tws.util.LogUtil;

public final class GlideImageListener implements RequestListener {
    public final ImageView imageView;
    public final int localImgPath;

    public GlideImageListener(ImageView imageView, int localImgPath) {
        this.imageView = imageView;
        this.localImgPath = localImgPath;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        LogUtil.INSTANCE.e("setTwsMainPageImg onLoadFailed GlideException: " + e);
        // localImgPath holds a drawable resource id, since it goes straight to setImageResource.
        imageView.setImageResource(localImgPath);
        // Returning true tells Glide the failure is handled, so Glide does not put its own error
        // drawable over the local image just set.
        return true;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        LogUtil.INSTANCE.i("setTwsMainPageImg onLoadSuccess");
        // Returning false lets Glide put the resource into the target as usual.
        return false;
    }
}
