/*
 * Binds the article detail screen's views, rooted in a CoordinatorLayout, to typed fields. Either
 * inflate overload builds the layout and hands its root to bind. bind finds each required child by
 * id and wraps the bottom navigation, floating action button and comments containers in their own
 * bindings. It builds the instance only after every lookup succeeds, and otherwise throws a
 * NullPointerException that names the missing resource id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.solrodor.news.ui.view.DisableableViewPager;
import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ArticleDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final DisableableViewPager articleViewPager;

  /**
   * Same object as the root that getRoot returns, because bind passes the cast root for both.
   */
  @NonNull
  public final CoordinatorLayout activityArticleDetailCoordinatorLayout;

  @NonNull
  public final Toolbar activityArticleDetailToolbar;

  @NonNull
  public final BottomToolbarBinding articleDetailBottomNavigationLayout;

  @NonNull
  public final ArticleFabBinding articleDetailFabLayout;

  @NonNull
  public final CommentsViewBinding commentsViewFragment;

  private ArticleDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DisableableViewPager articleViewPager,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar toolbar,
      @NonNull BottomToolbarBinding bottomNavigation, @NonNull ArticleFabBinding fab,
      @NonNull CommentsViewBinding commentsView) {
    this.rootView = rootView;
    this.articleViewPager = articleViewPager;
    this.activityArticleDetailCoordinatorLayout = coordinatorLayout;
    this.activityArticleDetailToolbar = toolbar;
    this.articleDetailBottomNavigationLayout = bottomNavigation;
    this.articleDetailFabLayout = fab;
    this.commentsViewFragment = commentsView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so a non-null parent supplies only layout params and
    // attachToParent alone decides whether it is added; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a failed check can break out of this labeled
    // block and the code after it reports that exact id. Only the first missing id in lookup order
    // is named: with both the toolbar and the fab absent, the message names the toolbar id.
    missingId: {
      id = R.id.activity_article_detail_articles_ArticleViewPager;
      DisableableViewPager articleViewPager = ViewBindings.findChildViewById(rootView, id);
      if (articleViewPager == null) {
        break missingId;
      }

      // The cast comes after the view pager check, so a missing view pager is reported before a
      // root of the wrong type would raise ClassCastException.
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

      id = R.id.article_detail_fab_layout;
      View fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }
      ArticleFabBinding bindingFab = ArticleFabBinding.bind(fab);

      id = R.id.comments_view_fragment;
      View commentsView = ViewBindings.findChildViewById(rootView, id);
      if (commentsView == null) {
        break missingId;
      }
      CommentsViewBinding bindingCommentsView = CommentsViewBinding.bind(commentsView);

      return new ArticleDetailBinding((CoordinatorLayout) rootView, articleViewPager,
          coordinatorLayout, toolbar, bindingBottomNavigation, bindingFab, bindingCommentsView);
    }
    // Turns the numeric id left by the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
