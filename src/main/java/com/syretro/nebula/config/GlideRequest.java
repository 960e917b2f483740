/*
 * Raw-typed Glide RequestBuilder subclass whose overrides call the superclass and cast the result
 * to GlideRequest, although the declared return types stay RequestBuilder or BaseRequestOptions,
 * so a caller must cast again to reach members only this class has. GlideRequests.as creates
 * instances, passing the shared Glide object, itself as manager, the resource class and the
 * context. Options-style setters come from BaseRequestOptions, while load, listener and thumbnail
 * come from RequestBuilder; both groups rely on the superclass handing back a GlideRequest for the
 * casts to succeed.
 */
package com.syretro.nebula.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Glide配置
 */
public final class GlideRequest extends RequestBuilder {
    @Override
    public final RequestBuilder addListener(RequestListener listener) {
        // addListener adds to any listeners already set, while listener below replaces them with
        // the one given.
        return (GlideRequest) super.addListener(listener);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions options) {
        return (GlideRequest) super.apply(options);
    }

    @Override
    public final RequestBuilder clone() {
        return (GlideRequest) super.clone();
    }

    @Override
    public final BaseRequestOptions decode(Class resourceClass) {
        // The declared return is BaseRequestOptions, so chaining from here loses RequestBuilder
        // methods such as load unless the caller casts back.
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (GlideRequest) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (GlideRequest) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        // Uses set with DownsampleStrategy.OPTION directly instead of super.downsample, storing
        // the strategy as a plain option entry on this builder.
        return (GlideRequest) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final BaseRequestOptions error(Drawable drawable) {
        return (GlideRequest) super.error(drawable);
    }

    @Override
    public final BaseRequestOptions fallback(int resourceId) {
        return (GlideRequest) super.fallback(resourceId);
    }

    @Override
    public final RequestBuilder listener(RequestListener listener) {
        return (GlideRequest) super.listener(listener);
    }

    public final RequestBuilder load(GifDecoder decoder) {
        // Overload with no counterpart to override: the decoder is passed to the superclass's load
        // as the model object.
        return (GlideRequest) super.load(decoder);
    }

    @Override
    public final BaseRequestOptions lock() {
        return (GlideRequest) super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    @Override
    public final BaseRequestOptions optionalTransform(Transformation transformation) {
        return (GlideRequest) super.optionalTransform(transformation);
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions placeholder(Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        // Raw Option and Object value drop the type pairing, so a mismatched value for an option
        // compiles without error.
        return (GlideRequest) super.set(option, value);
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        return (GlideRequest) super.signature(key);
    }

    @Override
    public final BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequest) super.skipMemoryCache(skip);
    }

    @Override
    public final RequestBuilder thumbnail(RequestBuilder... thumbnails) {
        // Each thumbnail builder runs alongside the main request and is shown until the main image
        // arrives.
        return (GlideRequest) super.thumbnail(thumbnails);
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @Override
    public final BaseRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequest) super.useAnimationPool(flag);
    }

    @Override
    public final BaseRequestOptions error(int resourceId) {
        return (GlideRequest) super.error(resourceId);
    }

    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    @Override
    public final RequestBuilder load(Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    // 对 WebP 动图应用可选变换
    public final void optionalTransform(WebpDrawableTransformation transformation) {
        // Registers the transformation only for WebpDrawable resources and returns nothing, so it
        // ends a call chain.
        super.optionalTransform(WebpDrawable.class, transformation);
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @Override
    public final RequestBuilder load(String string) {
        // A String model is typically a URL or file path that Glide resolves through its
        // registered loaders.
        return (GlideRequest) super.load(string);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    public GlideRequest(Glide glide, RequestManager manager, Class transcodeClass, Context context) {
        // Arguments go straight to RequestBuilder; transcodeClass fixes the resource type this
        // builder produces, such as Drawable from asDrawable.
        super(glide, manager, transcodeClass, context);
    }
}
