/*
 * Wraps a layout whose root view is itself the floating action button, so bind does no child
 * lookups and only null-checks and casts the given view.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;

public final class ArticleFabBinding implements ViewBinding {
  @NonNull
  public final FloatingActionButton articleDetailFab;

  @NonNull
  private final FloatingActionButton rootView;

  private ArticleFabBinding(@NonNull FloatingActionButton rootView,
      @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.articleDetailFab = fab;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FloatingActionButton throws ClassCastException; rootView and
    // articleDetailFab end up as the same object.
    FloatingActionButton fab = (FloatingActionButton) rootView;

    return new ArticleFabBinding((FloatingActionButton) rootView, fab);
  }
}
