/*
 * Binds the internal link screen: a CoordinatorLayout with a toolbar, bottom navigation, loading
 * progress bar, floating action button, comments container and a FrameLayout for fragment content.
 * Either inflate overload creates the layout and calls bind. bind casts the root, finds each child
 * by id in order and wraps the three included sections in BottomToolbarBinding, ArticleFabBinding
 * and CommentsViewBinding. The toolbar, bottom navigation and fab ids are the same ones the
 * article detail binding uses. A missing child makes bind throw a NullPointerException naming its
 * resource id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InternalLinkBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as the root, because bind passes the cast root for both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BottomToolbarBinding bottomNavigation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ArticleFabBinding fab;

  @NonNull
  public final CommentsViewBinding commentsView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private InternalLinkBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar toolbar,
      @NonNull BottomToolbarBinding bottomNavigation, @NonNull ProgressBar progressBar,
      @NonNull ArticleFabBinding fab, @NonNull CommentsViewBinding commentsView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
    this.bottomNavigation = bottomNavigation;
    this.progressBar = progressBar;
    this.fab = fab;
    this.commentsView = commentsView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and attachToParent then decides whether it is added; true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_internal_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternalLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException rather than a missing-id message.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.activity_article_detail_Toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.article_detail_bottom_navigation_layout;
      View bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }
      BottomToolbarBinding bindingBottomNavigation = BottomToolbarBinding.bind(bottomNavigation);

      id = R.id.article_detail_external_loading_ProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.article_detail_fab_layout;
      View fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }
      ArticleFabBinding bindingFab = ArticleFabBinding.bind(fab);

      // The comments container is looked up under comments_view_fragment_layout, not the
      // comments_view_fragment id the article detail binding uses.
      id = R.id.comments_view_fragment_layout;
      View commentsView = ViewBindings.findChildViewById(rootView, id);
      if (commentsView == null) {
        break missingId;
      }
      CommentsViewBinding bindingCommentsView = CommentsViewBinding.bind(commentsView);

      id = R.id.internal_article_detail_fragment;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new InternalLinkBinding((CoordinatorLayout) rootView, coordinatorLayout, toolbar,
          bindingBottomNavigation, progressBar, bindingFab, bindingCommentsView, fragmentContainer);
    }
    // id still holds the id of the failed lookup, for example the progress bar id when only that
    // child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
