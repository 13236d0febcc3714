/*
 * Gives typed access to the views of an inflated article detail layout. bind looks the list up
 * once by id, and the fields keep the found views for the binding's lifetime.
 */
package com.solrodor.news.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltevio.leedslive.R;

/**
 * View binding of fragment_article_detail: the root frame that the background image is added to
 * and the list of the article's contents.
 */
public final class FragmentArticleDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentArticleDetailBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    // container is the root itself, not a separate child view.
    this.container = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvArticleDetail;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a root of another type throws
      // ClassCastException.
      return new FragmentArticleDetailBinding((FrameLayout) rootView, recyclerView);
    }
    // Reached only when the list view is missing; the message names the resource of the missing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
