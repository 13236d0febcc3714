/*
 * Slides its child down off the bottom in step with an AppBarLayout sibling scrolling up out of
 * view, by declaring that sibling as a layout dependency.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<View> {

  private final int appBarHeight;

  /**
   * This two-argument constructor lets the behavior be set from a layout attribute.
   */
  public ScrollingFABBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    appBarHeight = ViewUtils.getAppBarHeight(context.getResources(), context.getTheme());
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    return dependency instanceof AppBarLayout;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
    if (dependency instanceof AppBarLayout) {
      int bottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
      // The app bar's y runs from 0 down to minus its height. For example, a child height of 56, a
      // margin of 16 and a y of -28 with a bar height of 56 give -(72)*(-0.5) = 36 px down,
      // reaching 72, fully off screen, when the bar is gone.
      float translationY = -(child.getHeight() + bottomMargin) * (dependency.getY() / appBarHeight);
      child.setTranslationY(translationY);
    }
    return true;
  }
}
