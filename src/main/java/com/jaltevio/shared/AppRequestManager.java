/*
 * Subclasses Glide's RequestManager so the builders it hands out are AppRequestBuilder and its
 * default options are AppRequestOptions. as() creates each builder. setRequestOptions() converts
 * plain options before storing them.
 */
package com.jaltevio.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;

import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

// Extension of Glide's API.
public class AppRequestManager extends RequestManager
{
    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                             RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Like the base load(Drawable) but typed as AppRequestBuilder<Drawable>; the other loadX
     * methods do the same for their model types.
     */
    public AppRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    public AppRequestBuilder<Drawable> loadUri(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    public AppRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    public AppRequestBuilder<Drawable> loadString(String url) {
        return (AppRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Every load path ends here, which is why the casts on the results of asBitmap(), asDrawable() and the
        // load methods succeed.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Options already of the subclass are stored as given. Anything else is applied onto a
        // fresh AppRequestOptions, so what this method stores is always the subclass.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions ().apply(toSet));
        }
    }
}
