/*
 * Exposes the article footer's teaser grid and title label as fields. inflate adds the layout's
 * views straight into the given parent and then runs bind on that parent. bind fails with a
 * NullPointerException naming the first of its two ids it cannot find, checking the grid before
 * the label.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Footer binding for a layout merged into its parent; glFooterTeasers and titleLabel are looked up in
 * parent.
 */
public final class ArticleFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GridLayout glFooterTeasers;

  @NonNull
  public final TextView titleLabel;

  private ArticleFooterBinding(@NonNull View rootView, @NonNull GridLayout glFooterTeasers,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.glFooterTeasers = glFooterTeasers;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the inflated views are attached to it and it becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so its return value is not needed; bind
    // searches the parent instead.
    inflater.inflate(R.layout.article_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static ArticleFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.glFooterTeasers;
      GridLayout glFooterTeasers = ViewBindings.findChildViewById(rootView, id);
      if (glFooterTeasers == null) {
        break missingId;
      }

      id = R.id.lblArticleFooterTitle;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ArticleFooterBinding(rootView, glFooterTeasers, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
