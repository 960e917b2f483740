/*
 * Glide RequestManager subclass that hands out GlideRequest builders: as constructs them,
 * asDrawable goes through as, the load and asBitmap overrides cast their superclass results to
 * GlideRequest, and setRequestOptions makes sure stored options are GlideOptions.
 */
package com.syretro.nebula.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide配置
 */
public final class GlideRequests extends RequestManager {
    @Override
    public final RequestBuilder asDrawable() {
        // Goes through this class's as, so the result is a GlideRequest whose resource type is
        // Drawable.
        return (GlideRequest) as(Drawable.class);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    @Override
    public final void setRequestOptions(RequestOptions toSet) {
        // Options already of this subclass are stored as given; any other RequestOptions is copied
        // into a new GlideOptions by apply, so the stored object is a GlideOptions in both
        // branches.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public final RequestBuilder load(Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Builders are created here with the shared glide and context fields and this manager as
        // owner, which is what lets the casts in the other methods succeed.
        return new GlideRequest(glide, this, resourceClass, context);
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
