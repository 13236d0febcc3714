/*
 * Wraps a comments container whose root is itself a FrameLayout; bind null-checks and casts the
 * view and does no child lookups.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class CommentsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout commentsContentView;

  private CommentsViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout commentsContainer) {
    this.rootView = rootView;
    this.commentsContentView = commentsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException; commentsContentView and the root
    // are the same object.
    FrameLayout commentsContainer = (FrameLayout) rootView;

    return new CommentsViewBinding((FrameLayout) rootView, commentsContainer);
  }
}
