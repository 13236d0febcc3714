/*
 * Subclasses Glide's RequestBuilder so that each overridden option method returns
 * AppRequestBuilder instead of the base type, keeping a chain on the subclass from the first call
 * to the last. Each override calls the base method and casts the result. AppRequestManager.as() is
 * where these builders are created, so load chains started from that manager carry this type. Two
 * methods add names of their own over base calls.
 */
package com.jaltevio.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

// Extension of Glide's API.
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so in the shown code only AppRequestManager.as() constructs it.
     */
    AppRequestBuilder(Glide glide,
                      RequestManager requestManager,
                      Class<TranscodeType> transcodeClass,
                      Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(
            RequestListener<TranscodeType> requestListener) {
        // Sets the listener for this request, replacing one set earlier; the cast keeps the chain
        // typed.
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Merges the given options onto this builder's own.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Named wrapper over the base centerCrop(), giving a readable entry point.
     */
    public AppRequestBuilder<TranscodeType> crossFade() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * Wraps the base dontAnimate() under this name.
     */
    public AppRequestBuilder<TranscodeType> dontTransition() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Copies this builder. A Java clone keeps the runtime class, which the cast relies on.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        // Sets the class that resources are decoded into.
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * The load overloads set the model to fetch; each keeps the TranscodeType chosen when the
     * builder was made.
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // The untyped overload, for models that none of the typed ones cover.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Forces a target size in pixels for the loaded resource.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // Placeholder shown while loading, given here as a resource id and in the next overload as
        // a Drawable.
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(
            Priority requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.priority(requestOptions);
    }

    @Override
    public <T> AppRequestBuilder<TranscodeType> set(
            Option<T> option, T arg) {
        // Sets one typed Option; T ties the value to the option's own type.
        return (AppRequestBuilder<TranscodeType>) super.set(option, arg);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(
            Key signature) {
        // The signature Key joins the cache key, so changing it forces a fresh load instead of a
        // cached one.
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(
            float sizeMultiplier) {
        // Scales the target size by the given factor.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(float thumbSizeMultiplier) {
        // Also loads a thumbnail at the given fraction of the full size.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbSizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(
            Transformation<Bitmap> transformation) {
        // Applies one bitmap transformation.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    public AppRequestBuilder transforms(Transformation... args) {
        // Takes several transformations at once; the return is the raw AppRequestBuilder type.
        return (AppRequestBuilder<TranscodeType>) super.transforms(args);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets the transition used when the resource is shown; the ? super bound lets a transition
        // written for a supertype be reused.
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean isRequired) {
        // Passes the animation-pool flag through to the base.
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(isRequired);
    }

}
