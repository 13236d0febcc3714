/*
 * Fades each newly shown list item in by animating its alpha from a start value up to fully
 * opaque, while the base adapter decides which items animate.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlphaAnimationAdapter extends AnimationAdapterBase {
    private final float fromAlpha;

    public AlphaAnimationAdapter(RecyclerView.Adapter adapter) {
        // Without a start value, items begin fully transparent.
        this(adapter, 0.0f);
    }

    public AlphaAnimationAdapter(RecyclerView.Adapter adapter, float fromAlpha) {
        super(adapter);
        this.fromAlpha = fromAlpha;
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", fromAlpha, 1.0f)};
    }
}
