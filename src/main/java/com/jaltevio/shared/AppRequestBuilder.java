package com.jaltevio.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.h_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;

import g3.j_2;

import n3.m_2;

import w3.e_2;

// Extension of Glide's API.
public class AppRequestBuilder<TranscodeType> extends k_2<TranscodeType> {

    /**
     * Built by AppRequestManager so that every builder it hands out is of this type.
     */
    AppRequestBuilder(com.bumptech.glide.c_2 glide,
                      l_2 requestManager,
                      Class<TranscodeType> transcodeClass,
                      Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Overrides only narrow the return type; behaviour is the base builder's.
     */
    @Override
    public AppRequestBuilder<TranscodeType> k0(
            e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.k0(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(w3.a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * Named wrapper over the base c(), giving a readable entry point.
     */
    public AppRequestBuilder<TranscodeType> crossFade() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    public AppRequestBuilder<TranscodeType> dontTransition() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(
            j_2 downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(m_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> x0(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.x0(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> y0(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.y0(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> z0(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.z0(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> A0(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.A0(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> B0(String model) {
        return (AppRequestBuilder<TranscodeType>) super.B0(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> M() {
        return (AppRequestBuilder<TranscodeType>) super.M();
    }

    @Override
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public AppRequestBuilder<TranscodeType> S(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.S(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> T(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.T(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> U(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.U(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> V(
            h_2 requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.V(requestOptions);
    }

    @Override
    public <T> AppRequestBuilder<TranscodeType> a0(
            e3.e_2<T> option, T arg) {
        return (AppRequestBuilder<TranscodeType>) super.a0(option, arg);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b0(
            e3.c_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.b0(signature);
    }

    @Override
    public AppRequestBuilder<TranscodeType> c0(
            float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.c0(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> d0(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder<TranscodeType>) super.d0(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> E0(float thumbSizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.E0(thumbSizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e0(
            e3.h_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.e0(transformation);
    }

    /**
     * Returns the raw builder type, so callers lose the generic TranscodeType after this call.
     */
    public AppRequestBuilder transforms(e3.h_2... args) {
        return (AppRequestBuilder<TranscodeType>) super.i0(args);
    }

    @Override
    public AppRequestBuilder<TranscodeType> F0(com.bumptech.glide.m_2<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.F0(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> j0(boolean isRequired) {
        return (AppRequestBuilder<TranscodeType>) super.j0(isRequired);
    }

}
