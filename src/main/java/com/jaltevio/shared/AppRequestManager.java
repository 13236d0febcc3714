package com.jaltevio.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.l_2;

import t3.q_2;

import w3.f_2;

// Extension of Glide's API.
public class AppRequestManager extends l_2
{
    /**
     * Request manager whose builders are all AppRequestBuilder, so the casts in the methods below
     * hold.
     */
    public AppRequestManager(com.bumptech.glide.c_2 glide, t3.l_2 lifecycle,
                             q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> b() {
        return (AppRequestBuilder<Bitmap>) super.b();
    }

    @Override
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    public AppRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.p(drawable);
    }

    public AppRequestBuilder<Drawable> loadUri(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.q(uri);
    }

    public AppRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.r(resourceId);
    }

    public AppRequestBuilder<Drawable> loadString(String url) {
        return (AppRequestBuilder<Drawable>) super.s(url);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(
            Class<ResourceType> resourceClass) {
        // Every load path ends here, which is why the casts on the results of b(), k() and the
        // load methods succeed.
        return new AppRequestBuilder<>(b, this, resourceClass, c);
    }

    @Override
    protected void x(f_2 toSet) {
        // Options are always stored as AppRequestOptions; other options are copied into a new
        // instance first.
        if (toSet instanceof AppRequestOptions) {
            super.x(toSet);
        } else {
            super.x(new AppRequestOptions ().a(toSet));
        }
    }
}
