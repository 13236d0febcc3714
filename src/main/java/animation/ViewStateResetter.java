/*
 * Static helper that returns a view to its untransformed resting state; the animation adapters
 * call it for items that should not animate again.
 */
package animation;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewStateResetter {
    // Puts the view's transform properties back to their defaults and clears its running animation settings.
    public static void reset(View view) {
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setScaleY(view, 1.0f);
        ViewCompat.setScaleX(view, 1.0f);
        ViewCompat.setTranslationY(view, 0.0f);
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setRotation(view, 0.0f);
        ViewCompat.setRotationY(view, 0.0f);
        ViewCompat.setRotationX(view, 0.0f);
        // Pivot returns to the centre of the measured size: a 100 by 200 view gets pivot 50, 100,
        // and integer division drops the half pixel on odd sizes.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0L);
    }
}
