/*
 * Wraps another RecyclerView adapter and plays an entrance animation after each bind. Item counts,
 * ids, view types, holder creation, binding and lifecycle callbacks are forwarded to the wrapped
 * adapter. Subclasses supply the animators for an item view, and the base applies the shared
 * duration and interpolator to them. The base tracks the highest position animated so far, and
 * binding at or below that mark resets the view's transform state instead, so scrolling back shows
 * items at rest. Data observers are registered on both this adapter and the wrapped one.
 */
package animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.article2.ViewAnimations;

public abstract class AnimationAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter that owns the data and view holders; content and lifecycle calls are passed straight
     * to it.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> delegate;

    private int duration = 300;
    private Interpolator interpolator = ViewAnimations.getLinearInterpolator();
    /**
     * Highest adapter position already animated; -1 means none, so position 0 animates on its
     * first bind. setLastPosition moves this mark: setting it to 5 makes positions 0 to 5 bind
     * without animation.
     */
    private int lastPosition = -1;
    private boolean firstOnly = true;

    protected abstract Animator[] getAnimators(View view);

    AnimationAdapterBase(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        delegate = adapter;
    }

    // Animates items beyond the last animated position; already seen items are reset instead.
    private void animateItem(RecyclerView.ViewHolder holder) {
        // Example: with lastPosition 4, binding position 3 resets the view, while binding position
        // 7 animates it and raises the mark to 7.
        int pos = holder.getAdapterPosition();

        if (firstOnly && pos <= lastPosition) {
            ViewStateResetter.reset(holder.itemView);
        } else {
            Animator[] animators = getAnimators(holder.itemView);
            for (Animator anim : animators) {
                anim
                        .setDuration(duration)
                        .start();
                anim.setInterpolator(interpolator);
            }
            lastPosition = pos;
        }
    }

    public void setDuration(int millis) {
        duration = millis;
    }

    public int getItemCount() {
        return delegate.getItemCount();
    }

    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        delegate.onAttachedToRecyclerView(recyclerView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegate.onBindViewHolder(holder, position);
        // The wrapped adapter binds first, so the view already holds its content when it is
        // animated or reset.
        animateItem(holder);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return delegate.onCreateViewHolder(viewGroup, position);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        delegate.onDetachedFromRecyclerView(recyclerView);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegate.onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegate.onViewDetachedFromWindow(holder);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegate.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver adapterDataObserver) {
        // Observers go to both adapters, so change notifications raised through either one reach
        // the RecyclerView.
        super.registerAdapterDataObserver(adapterDataObserver);
        delegate.registerAdapterDataObserver(adapterDataObserver);
    }

    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver adapterDataObserver) {
        super.unregisterAdapterDataObserver(adapterDataObserver);
        delegate.unregisterAdapterDataObserver(adapterDataObserver);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> param) {
        delegate.onBindViewHolder(holder, position, param);
        // Payload binds animate or reset on the same terms as full binds.
        animateItem(holder);
    }
}
