/*
 * Fills and clears PhotoDetailActivity's pager and counter fields. The constructor finds each
 * required view by id in source and casts it; unbind sets both fields to null.
 */
package com.solrodor.news.ui.gallery.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrodor.news.ui.view.DisableableViewPager;
import com.jaltevio.leedslive.R;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity activity;

  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity activity, View source) {
    this.activity = activity;

    activity.photosViewPager = Utils.findRequiredViewAsType(source, R.id.activity_gallery_photo_detail_PhotosViewPager, "field 'photosViewPager'", DisableableViewPager.class);
    activity.counterTextView = Utils.findRequiredViewAsType(source, R.id.activity_gallery_photo_counter, "field 'counterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoDetailActivity activity = this.activity;
    // A second unbind throws, because this.activity is cleared right after this check.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.photosViewPager = null;
    activity.counterTextView = null;
  }
}
