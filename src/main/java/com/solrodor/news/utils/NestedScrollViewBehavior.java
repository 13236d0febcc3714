/*
 * Coordinator behavior that tells a listener to hide its view while nested content scrolls toward
 * its end, and to show it while the content scrolls back toward its start.
 */
package com.solrodor.news.utils;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class NestedScrollViewBehavior <V extends View> extends CoordinatorLayout.Behavior<V> {

    public interface ScrollVisibilityListener {
        void hide();
        void show();
    }

    private final ScrollVisibilityListener listener;

    public NestedScrollViewBehavior(ScrollVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V view, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

      // Only the vertical distance the scrolling view consumed counts: positive values hide,
      // negative values show, and zero leaves the view as it is. Horizontal values are ignored.
      if (dyConsumed > 0 && dyConsumed > 0) {
        listener.hide();
      } else if (dyConsumed < 0 && dyConsumed < 0) {
        listener.show();
      }

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                                     View directTargetChild, View target, int axes, int type) {
        // 2 is the vertical scroll axis
        return axes == 2 ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
