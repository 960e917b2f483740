package com.transsion.palmsdk.auth;

import android.content.Context;

import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

// The rest of SignOutHandler: Glide's media-store file loader factory, merged in by R8.
public final class SignOutHandler implements ModelLoaderFactory {
    public Context source;

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        return new MediaStoreFileLoader(this.source, 0);
    }

}
