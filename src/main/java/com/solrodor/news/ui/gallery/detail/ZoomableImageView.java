/*
 * Extends ImageViewTouch to report the current scale to one listener each time the image matrix
 * changes. PhotoDetailFragment uses this to pass zoom changes on to the activity.
 */
package com.solrodor.news.ui.gallery.detail;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * A custom ImageView used to expose onZoomChanged.
 */
public class ZoomableImageView extends ImageViewTouch {

    private PhotoDetailFragment.OnZoomChangedListener zoomListener;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onImageMatrixChanged() {
        super.onImageMatrixChanged();
        // No callback fires until a listener is set, and setting a new one replaces the old one.
        if (zoomListener != null) {
            zoomListener.onZoomChanged(getScale());
        }
    }

    public void setOnZoomChangedListener(PhotoDetailFragment.OnZoomChangedListener listener) {
        this.zoomListener = listener;
    }
}
