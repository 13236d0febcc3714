/*
 * Feeds PodcastListItem entries to a RecyclerView. getItemViewType maps PodcastItem to 1 and
 * Divider to 2; onCreateViewHolder turns 1 into a PodcastCardView holder and 2 into an inflated
 * spacing placeholder; and onBindViewHolder fills only card holders. Every card pushes into the
 * one clicks subject, which getClicks exposes.
 */
package app.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.mediaview.ViewState;
import app.styles.LayoutRes;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.List;

import podcast.model.PodcastListItem;

public class PodcastAdapter extends RecyclerView.Adapter<FeedViewHolder>{

    /**
     * A PublishSubject does not replay, so a subscriber sees only clicks made after it subscribes.
     */
    private final PublishSubject<ViewState> clicks = PublishSubject.create();
    /**
     * The list is empty until setItems is called, so the item count starts at zero.
     */
    private List<PodcastListItem> items = Collections.emptyList();


    public Observable<ViewState> getClicks() {
        return clicks;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder viewHolder, int position) {
        if(viewHolder instanceof PodcastCardViewHolder) {
            // Spacing placeholders carry no data, so binding skips them.
            viewHolder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PodcastListItem itemType = items.get(position);

        if(itemType instanceof PodcastListItem.PodcastItem){
            return 1;
        }else if(itemType instanceof PodcastListItem.Divider){
            return 2;
        }else {
            // Any other subtype fails here, with the item shown in the exception message.
            throw new IllegalArgumentException("Unknown itemType: "+itemType);
        }
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                PodcastCardView view = new PodcastCardView(parent.getContext(), clicks);

                return new PodcastCardViewHolder(view);
            case 2:
                return createSpacingHolder(parent);
            default:
                throw new IllegalArgumentException("Unknown viewType: "+viewType);
        }
    }

    public void setItems(List<PodcastListItem> items) {
        // This only swaps the list reference; nothing here tells the RecyclerView that the data
        // changed.
        this.items = items;
    }

    private PlaceholderViewHolder createSpacingHolder(ViewGroup parent){
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.podcast_bottom_spacing_item,
                parent,
                false);
        return new PlaceholderViewHolder(v);
    }
}
