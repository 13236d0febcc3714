/*
 * Connects the holder's three view fields to views found by id in the row, and clears them again
 * on unbind. Each lookup fails at once if the id is missing or the view has another type. A second
 * unbind throws, since the target is cleared on the first.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.leedslive.R;

public class ImageGalleryViewHolder_ViewBinding implements Unbinder {
    private ImageGalleryViewHolder target;

    public ImageGalleryViewHolder_ViewBinding(ImageGalleryViewHolder target, View source) {
        this.target = target;

        target.galleryImageView = Utils.findRequiredViewAsType(source, R.id.image_GalleryImageView, "field 'galleryImageView'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.image_description_TextView, "field 'descriptionTextView'", TextView.class);
        target.photoCreditsTextView = Utils.findRequiredViewAsType(source, R.id.image_credits_TextView, "field 'photoCreditsTextView'", TextView.class);
    }

    public void unbind() {
        ImageGalleryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.galleryImageView = null;
        target.descriptionTextView = null;
        target.photoCreditsTextView = null;
    }
}
