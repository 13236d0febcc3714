/*
 * Wraps the bottom toolbar section used by the article detail and internal link bindings: its
 * LinearLayout root and the BottomToolbarView inside it. bind casts the root first, then requires
 * the toolbar view by id.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.solrodor.news.ui.article.shared.bottom_toolbar.BottomToolbarView;
import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout articleDetailBottomNavigation;

  @NonNull
  public final BottomToolbarView articleDetailBottomToolbar;

  @NonNull
  private final LinearLayout rootView;

  private BottomToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull BottomToolbarView bottomToolbar) {
    this.rootView = rootView;
    this.articleDetailBottomNavigation = rootLayout;
    this.articleDetailBottomToolbar = bottomToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of the wrong type fails with
      // ClassCastException. The cast root is also stored as articleDetailBottomNavigation, the
      // same object getRoot returns.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.article_detail_bottom_toolbar;
      BottomToolbarView bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      return new BottomToolbarBinding((LinearLayout) rootView, rootLayout, bottomToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
