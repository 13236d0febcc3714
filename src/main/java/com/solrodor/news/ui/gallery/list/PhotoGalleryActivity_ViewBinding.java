/*
 * Fills the activity's list field from the layout by id, failing if the view is missing or not a
 * RecyclerView. unbind nulls the field, and a second unbind throws.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.leedslive.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
    private PhotoGalleryActivity target;

    public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
        this.target = target;
        target.photoGalleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_gallery_list, "field 'photoGalleryRecyclerView'", RecyclerView.class);
    }

    public void unbind() {
        PhotoGalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoGalleryRecyclerView = null;
    }
}
