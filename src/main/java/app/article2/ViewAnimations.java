/*
 * Static helpers that show and hide views with ViewPropertyAnimator, plus shared interpolators
 * created on first request and reused afterwards. The scale animations use the public, mutable
 * duration field. The slide animations always run for 500 ms. Each helper sets the view's starting
 * properties first, so the animation begins from a known state. Listeners also restore alpha,
 * scale and visibility so the next helper starts clean. A listener set on a view's animator stays
 * there for later animations on that view, so each helper installs its own or passes null.
 */
package app.article2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import app.common.ViewUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ViewAnimations {

    /**
     * In milliseconds, read each time scaleIn or scaleOut runs, so changing it affects every later
     * scale animation.
     */
    public static int duration = 200;

    private static Interpolator accelerateInterpolator;
    private static Interpolator decelerateInterpolator;
    private static Interpolator fastOutSlowInInterpolator;
    private static Interpolator linearInterpolator;
    private static Interpolator overshootInterpolator;

    public static Interpolator getAccelerateInterpolator() {
        if (accelerateInterpolator == null) {
            accelerateInterpolator = new AccelerateInterpolator();
        }
        return accelerateInterpolator;
    }

    public static Interpolator getDecelerateInterpolator() {
        if (decelerateInterpolator == null) {
            decelerateInterpolator = new DecelerateInterpolator();
        }
        return decelerateInterpolator;
    }

    public static Interpolator getFastOutSlowInInterpolator() {
        if (fastOutSlowInInterpolator == null) {
            fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
        }
        return fastOutSlowInInterpolator;
    }

    public static Interpolator getLinearInterpolator() {
        if (linearInterpolator == null) {
            linearInterpolator = new LinearInterpolator();
        }
        return linearInterpolator;
    }

    public static Interpolator getOvershootInterpolator() {
        if (overshootInterpolator == null) {
            overshootInterpolator = new OvershootInterpolator();
        }
        return overshootInterpolator;
    }

    /**
     * Scales a view in from 0 to 1
     * @param view The view
     */
    public static void scaleIn(View view) {
        // Cancelling first runs the listener of any animation still running. A scaleOut in
        // progress therefore resets the view to full size and GONE before the visibility check.
        view.animate().cancel();
        if (ViewUtils.isVisible(view)) {
            return;
        }
        // The view is made visible at scale 0 before animating, so it grows from nothing; the
        // overshoot interpolator briefly passes 1 before settling.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        view.setScaleX(0);
        view.setScaleY(0);
        // No start() call is needed, because ViewPropertyAnimator begins on the next frame by
        // itself.
        view.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(duration)
                .setInterpolator(getOvershootInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Snapping to 1 on both cancel and end leaves the view at full size
                        // however the animation stops.
                        view.setScaleX(1);
                        view.setScaleY(1);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setScaleX(1);
                        view.setScaleY(1);
                    }
                });
    }

    /**
     * Slides a view down as it fades out
     * @param view The view
     */
    public static void slideOutDown(View view) {
        // Translates by the measured height, so a view that has not been measured yet (height 0)
        // only fades out.
        slideOutDownTo(view, view.getMeasuredHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the view's layout space, so surrounding views
                // do not shift.
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Slides a view down as it fades out
     * @param view The view
     * @param topOffset The height the view should translate down by
     */
    public static void slideOutDownTo(View view, int topOffset, Animator.AnimatorListener listener) {
        // The view is forced fully shown and back in place first, so the slide always starts from
        // the resting position, even if the view was hidden.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        view.setTranslationY(0f);
        view.animate()
                .alpha(0f)
                .translationY(topOffset)
                .setInterpolator(getFastOutSlowInInterpolator())
                .setDuration(500)
                .setListener(listener)
                .start();
    }

    /**
     * Slides a view up as it fades in
     * @param view The view
     * @param bottomOffset The height the view should translate
     */
    public static void slideInUp(View view, int bottomOffset) {
        // Passing null clears any listener an earlier helper left on this view's animator.
        slideInUpTo(view, bottomOffset, null);
    }

    /**
     * Slides a view up as it fades in
     * @param view The view
     * @param bottomOffset The height the view should translate
     * @param listener The listener
     */
    public static void slideInUpTo(View view, int bottomOffset, Animator.AnimatorListener listener) {
        // Unlike scaleIn, a running animation is not cancelled here. A view that reports visible
        // is left as is.
        if (ViewUtils.isVisible(view)) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        // Starts bottomOffset pixels below its resting place: with 120 it rises from y + 120 to 0
        // while fading from 0 to 1.
        view.setTranslationY(bottomOffset);
        view.animate()
                .alpha(1)
                .translationY(0f)
                .setInterpolator(getFastOutSlowInInterpolator())
                .setDuration(500)
                .setListener(listener)
                .start();
    }

    /**
     * Slides a view up as it fades in
     * @param view The view
     * @param listener The listener
     */
    public static void slideInUpWithListener(View view, Animator.AnimatorListener listener) {
        slideInUpTo(view, view.getMeasuredHeight(), listener);
    }

    /**
     * Scales a view out to 0
     * @param view The view
     */
    public static void scaleOut(View view) {
        // Views already GONE are skipped, so their listener does not fire again.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // The view shrinks to 0.6 while fading out. It never reaches scale 0, because the end
        // listener hides it.
        view.animate()
                .alpha(0f)
                .scaleX(0.6f)
                .scaleY(0.6f)
                .setDuration(duration)
                .setInterpolator(getAccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setAlpha(1);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha and scale return to 1 while the view goes GONE, so a later show
                        // starts from normal properties and not from the shrunken, transparent
                        // state.
                        view.setAlpha(1);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.setVisibility(View.GONE);
                    }
                });
    };
}
