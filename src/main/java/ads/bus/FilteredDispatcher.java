/*
 * Tracks whether an IMA DAI ad break is running from ad break and playlist item callbacks. Each
 * instance subscribes to those callbacks at construction, screens every dispatch against the flag,
 * and hands the events that pass to the subclass's dispatchFiltered.
 */
package ads.bus;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import playlist.tags.AdBreakEndEvent;
import playlist.tags.AdBreakStartEvent;
import events.PlayerEvent;
import playlist.tags.PlaylistEvent;

import app.player.event.AdEventType;
import app.player.event.EventType;
import app.player.event.PlaylistItemEvent;

import listeners.AdBreakStartListener;
import ads.melsadex.AdEventListener;
import listeners.PlaylistItemListener;
import listeners.Listener;

/**
 * This class can be extended to perform event filtering. While an IMA DAI ad break is active,
 * only the event types given to the constructor are dispatched.
 */
public abstract class FilteredDispatcher<T extends Enum<T> & EventType>
        extends BaseDispatcher<T> implements AdEventListener, AdBreakStartListener, PlaylistItemListener {

    /**
     * Holds the types still dispatched while the flag is set. An empty list blocks every type
     * during a DAI break.
     */
    private List<T> filteredEvents;
    /**
     * Starts false, so everything is dispatched until an AD_BREAK_START with the IMA_DAI ad type
     * arrives.
     */
    private boolean imaDaiActive;

    public FilteredDispatcher(PlaylistDispatcher playlistDispatcher, AdEventDispatcher adEventDispatcher, T[] filteredEvents) {
        this.filteredEvents = Arrays.asList(filteredEvents);
        playlistDispatcher.addListener(PlaylistItemEvent.PLAYLIST_ITEM, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent event) {
        // A break of any other ad type resets the flag to false.
        imaDaiActive = event.getAdType() == ads.AdType.IMA_DAI;
    }

    @Override
    final void dispatch(T type, Set<Listener> listeners, PlayerEvent event) {
        // For example, during a DAI break PlaybackDispatcher's ERROR is in the list and passes,
        // while PLAY is not and returns here.
        boolean isFiltered = filteredEvents.contains(type);
        if (imaDaiActive && !isFiltered) {
            return;
        }
        dispatchFiltered(type, listeners, event);
    }

    @Override
    public void onPlaylistItem(PlaylistEvent event) {
        // A new playlist item clears the flag even if no AD_BREAK_END arrived.
        imaDaiActive = false;
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent event) {
        imaDaiActive = false;
    }

    abstract void dispatchFiltered(T type, Set<Listener> listeners, PlayerEvent event);

}
