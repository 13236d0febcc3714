package com.jaltevio.shared;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h_2;

import e3.e_2;

import g3.j_2;

import n3.m_2;

import w3.a_2;
import w3.f_2;

// Extension of Glide's API.
public final class AppRequestOptions extends f_2 {
    /**
     * Each override only narrows the return type to AppRequestOptions, so chained calls stay in
     * this type; a new base option needs one more override like these.
     */
    @Override
    public AppRequestOptions V(h_2 arg) {
        return (AppRequestOptions) super.V(arg);
    }

    @Override
    public <T> AppRequestOptions a0(e_2<T> option, T arg) {
        return (AppRequestOptions) super.a0(option, arg);
    }

    @Override
    public AppRequestOptions b0(e3.c_2 arg) {
        return (AppRequestOptions) super.b0(arg);
    }

    @Override
    public AppRequestOptions c0(float arg) {
        return (AppRequestOptions) super.c0(arg);
    }


    @Override
    public AppRequestOptions d0(boolean arg) {
        return (AppRequestOptions) super.d0(arg);
    }

    @Override
    public AppRequestOptions e0(e3.h_2<Bitmap> arg) {
        return (AppRequestOptions) super.e0(arg);
    }



    @Override
    public AppRequestOptions j0(boolean arg) {
        return (AppRequestOptions) super.j0(arg);
    }


    @Override
    public AppRequestOptions a(a_2<?> arg) {
        return (AppRequestOptions) super.a(arg);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The cast holds because clone keeps the runtime class.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions f(Class<?> arg) {
        return (AppRequestOptions) super.f(arg);
    }


    @Override
    public AppRequestOptions g(j_2 arg) {
        return (AppRequestOptions) super.g(arg);
    }


    @Override
    public AppRequestOptions h(m_2 arg) {
        return (AppRequestOptions) super.h(arg);
    }

    @Override
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }


    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions S(int width, int height) {
        return (AppRequestOptions) super.S(width, height);
    }

    @Override
    public AppRequestOptions T(int arg) {
        return (AppRequestOptions) super.T(arg);
    }

    @Override
    public AppRequestOptions U(Drawable arg) {
        return (AppRequestOptions) super.U(arg);
    }
}
