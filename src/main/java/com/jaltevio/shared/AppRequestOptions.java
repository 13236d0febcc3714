/*
 * Subclasses Glide's RequestOptions and narrows each overridden option method to return
 * AppRequestOptions, so a chain of options stays typed as the subclass. AppRequestManager stores
 * its default options in this type and wraps plain RequestOptions into one. The class is final, so
 * no further subclass can reach these casts.
 */
package com.jaltevio.shared;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

// Extension of Glide's API.
public final class AppRequestOptions extends RequestOptions {
    @Override
    public AppRequestOptions priority(Priority arg) {
        // Each override forwards to the base and casts the result back to this type.
        return (AppRequestOptions) super.priority(arg);
    }

    @Override
    public <T> AppRequestOptions set(Option<T> option, T arg) {
        return (AppRequestOptions) super.set(option, arg);
    }

    @Override
    public AppRequestOptions signature(Key arg) {
        return (AppRequestOptions) super.signature(arg);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float arg) {
        return (AppRequestOptions) super.sizeMultiplier(arg);
    }


    @Override
    public AppRequestOptions skipMemoryCache(boolean arg) {
        return (AppRequestOptions) super.skipMemoryCache(arg);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> arg) {
        return (AppRequestOptions) super.transform(arg);
    }



    @Override
    public AppRequestOptions useAnimationPool(boolean arg) {
        return (AppRequestOptions) super.useAnimationPool(arg);
    }


    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> arg) {
        // Copies the options set on the argument onto this object.
        return (AppRequestOptions) super.apply(arg);
    }

    @Override
    public AppRequestOptions autoClone() {
        // Turns on auto-cloning in the base, after which mutators work on copies; the overrides
        // still hand those back typed as AppRequestOptions.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions clone() {
        // A copy with the same settings, cast back to this type.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> arg) {
        return (AppRequestOptions) super.decode(arg);
    }


    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy arg) {
        return (AppRequestOptions) super.diskCacheStrategy(arg);
    }


    @Override
    public AppRequestOptions downsample(DownsampleStrategy arg) {
        return (AppRequestOptions) super.downsample(arg);
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }


    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int arg) {
        // Placeholder by resource id; the overload below takes a Drawable.
        return (AppRequestOptions) super.placeholder(arg);
    }

    @Override
    public AppRequestOptions placeholder(Drawable arg) {
        return (AppRequestOptions) super.placeholder(arg);
    }
}
