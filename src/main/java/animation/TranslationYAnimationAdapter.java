/*
 * Slides each newly shown list item into place by animating its vertical translation from an
 * offset, 300 pixels unless changed, down to zero.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TranslationYAnimationAdapter extends AnimationAdapterBase {
    private int distance = 300;

    public TranslationYAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override 
    protected Animator[] getAnimators(View view) {
        return new Animator[] { ObjectAnimator.ofFloat(view, "translationY", new float[] { distance, 0.0f }) };
    }

    /**
     * Only animators built after this call use the new offset.
     */
    public void setDistance(int value) {
        distance = value;
    }
}
