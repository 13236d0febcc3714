/*
 * Fills and clears PhotoDetailFragment's single image view field. The constructor finds the
 * required view with id image in source, and unbind sets the field to null, throwing if called a
 * second time.
 */
package com.solrodor.news.ui.gallery.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.R;

public class PhotoDetailFragment_ViewBinding implements Unbinder {
  private PhotoDetailFragment fragment;

  public PhotoDetailFragment_ViewBinding(PhotoDetailFragment fragment, View source) {
    this.fragment = fragment;

    fragment.imageViewTouch = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageViewTouch'", ZoomableImageView.class);
  }

  @Override
  public void unbind() {
    PhotoDetailFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.imageViewTouch = null;
  }
}
