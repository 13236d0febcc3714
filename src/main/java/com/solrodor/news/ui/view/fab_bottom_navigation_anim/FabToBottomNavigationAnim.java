package com.solrodor.news.ui.view.fab_bottom_navigation_anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

/**
 * Swaps the article screen's floating action button and its bottom navigation: while the
 * navigation is shown the button is hidden, and hiding the navigation brings the button back.
 * The state survives a configuration change through onSaveInstanceState / onRestoreInstanceState.
 */
public class FabToBottomNavigationAnim {

    private static final String KEY_NAVIGATION_VISIBLE = "fab_to_bottom_navigation_visible";

    private static final long DURATION_MS = 200L;

    private final View fab;

    private final View navigationView;

    /** How far below its own place the button meets the navigation bar. */
    private final int fabMargin;

    private boolean navigationViewVisible;

    private ValueAnimator fabAnimator;

    public FabToBottomNavigationAnim(View fab, View navigationView, int fabMargin) {
        this.fab = fab;
        this.navigationView = navigationView;
        this.fabMargin = fabMargin;
        // The starting state is read from the navigation view's visibility when the object is
        // built, so that visibility must already be set by then.
        this.navigationViewVisible = navigationView.getVisibility() == View.VISIBLE;
    }

    public boolean isNavigationViewVisible() {
        return navigationViewVisible;
    }

    public void showNavigationView() {
        // Cancelling first stops the end listener of an earlier hide from making the bar INVISIBLE
        // after it has been shown again.
        cancel();
        navigationViewVisible = true;
        // The button travels along a curve down to the middle of the navigation bar, which then
        // slides in where it lands.
        fabAnimator = createFabPathAnimator(false);
        fabAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fab.setVisibility(View.GONE);
                fab.setTranslationX(0f);
                fab.setTranslationY(0f);
            }
        });
        fabAnimator.start();
        // The bar becomes visible at once, but its slide waits DURATION_MS. It runs from 200 to
        // 400 ms, after the button has landed.
        navigationView.setVisibility(View.VISIBLE);
        navigationView.animate()
                .translationY(0f)
                .setStartDelay(DURATION_MS)
                .setDuration(DURATION_MS)
                .setListener(null)
                .start();
    }

    public void hideNavigationView() {
        cancel();
        navigationViewVisible = false;
        navigationView.animate()
                .translationY(navigationView.getHeight())
                .setStartDelay(0L)
                .setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        navigationView.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        // The button is shown at once. The reversed path starts it at the bar's middle, so it
        // leaves from where it landed.
        fab.setVisibility(View.VISIBLE);
        fabAnimator = createFabPathAnimator(true);
        fabAnimator.start();
    }

    /**
     * Moves the button between its own place and the middle of the navigation bar, fabMargin
     * lower, along a cubic curve; reverse runs from the bar back to the button's place.
     */
    private ValueAnimator createFabPathAnimator(boolean reverse) {
        float fabCenterX = fab.getLeft() + fab.getWidth() / 2f;
        float navigationCenterX = navigationView.getLeft() + navigationView.getWidth() / 2f;
        // Translation is measured from the button's own place. For example, a button centre at 300
        // px and a bar centre at 540 px give endX = 240.
        float endX = navigationCenterX - fabCenterX;
        float endY = fabMargin;
        PathBuilder path = new PathBuilder();
        if (reverse) {
            path.moveTo(endX, endY);
            // Going back, it moves sideways first and then rises to translation (0, 0).
            path.cubicTo(endX, endY, 0f, endY, 0f, 0f);
        } else {
            path.moveTo(0f, 0f);
            // Going down, it drops by fabMargin first and then moves sideways to the bar's middle.
            path.cubicTo(0f, endY, endX, endY, endX, endY);
        }
        ValueAnimator animator = ValueAnimator.ofObject(new PathPointEvaluator(), path.getPoints().toArray());
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PathPoint point = (PathPoint) animation.getAnimatedValue();
                fab.setTranslationX(point.x);
                fab.setTranslationY(point.y);
            }
        });
        return animator;
    }

    /** Stops any running animation of the two views where it stands. */
    public void cancel() {
        if (fabAnimator != null) {
            // Animator.cancel() also calls onAnimationEnd, so the listeners are removed first.
            // Otherwise the end listener would make the button GONE in the middle of a hide.
            fabAnimator.removeAllListeners();
            fabAnimator.cancel();
            fabAnimator = null;
        }
        // Clearing the listener before cancelling keeps an interrupted hide from making the bar
        // INVISIBLE.
        navigationView.animate().setListener(null).cancel();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_NAVIGATION_VISIBLE, navigationViewVisible);
    }

    /** Puts both views straight into the saved state, without animating. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null bundle (first start) or a bundle without the key keeps the state read in the
        // constructor.
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_NAVIGATION_VISIBLE)) {
            return;
        }
        cancel();
        navigationViewVisible = savedInstanceState.getBoolean(KEY_NAVIGATION_VISIBLE);
        navigationView.setVisibility(navigationViewVisible ? View.VISIBLE : View.INVISIBLE);
        // The hidden bar sits one height below its place, the same spot where hideNavigationView
        // leaves it.
        navigationView.setTranslationY(navigationViewVisible ? 0f : navigationView.getHeight());
        fab.setVisibility(navigationViewVisible ? View.GONE : View.VISIBLE);
        fab.setTranslationX(0f);
        fab.setTranslationY(0f);
    }
}
