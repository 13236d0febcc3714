/*
 * Schedules ads for a VMAP response. On each playlist item, it asks the controller to request the
 * stored VMAP tag. It sets preroll and postroll flags from the cue points the manager reports, and
 * passes only positive cue points on to the controller. rotateCueState moves the current flags
 * into the "last" pair and clears them, once per break. The scheduler stays subscribed to playlist
 * items until unsubscribe.
 */
package ads.ima;

import java.util.List;

import ads.bus.ListenerRegistry;
import app.player.event.PlaylistItemEvent;
import ads.model.AdFormatException;
import ads.model.AdPosition;
import ads.model.AdRequestBase;
import ads.model.PlaylistItem;
import ads.model.VmapAdTag;
import playlist.tags.PlaylistEvent;
import player.listener.PlaylistItemListener;

final class ImaPlaylistScheduler implements AdScheduler2, PlaylistItemListener {

    private final ImaAdController controller;
    private final ListenerRegistry<PlaylistItemEvent> playlistListeners;

    /**
     * Current flags are set by setCuePoints and cleared by rotateCueState; the "last" pair holds
     * their values from before the latest rotation.
     */
    private boolean prerollPending;
    private boolean postrollPending;
    private boolean prerollLastPending;
    private boolean postrollLastPending;
    private VmapAdTag vmapResponse;

    public ImaPlaylistScheduler(ImaAdController controller, ListenerRegistry<PlaylistItemEvent> playlistListeners) {
        this.controller = controller;
        this.playlistListeners = playlistListeners;
        playlistListeners.addListener(PlaylistItemEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void scheduleAds(AdRequestBase response, List<PlaylistItem> playlist) {
        if (response instanceof VmapAdTag) {
            vmapResponse = (VmapAdTag) response;
        } else {
            // Only VMAP responses are accepted; anything else throws AdFormatException.
            throw new AdFormatException("ImaPlaylistScheduler can only schedule VMAPs");
        }
    }

    @Override
    public final boolean isPostrollPending() {
        return postrollPending;
    }

    @Override
    public final boolean isPrerollPending() {
        return postrollLastPending;
    }

    @Override
    public final boolean wasPrerollPending() {
        return prerollLastPending;
    }

    @Override
    public final void rotateCueState() {
        postrollLastPending = postrollPending;
        prerollLastPending = prerollPending;
        postrollPending = false;
        prerollPending = false;
    }

    @Override
    public final void unsubscribe() {
        playlistListeners.removeListener(PlaylistItemEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onPlaylistItem(PlaylistEvent event) {
        // Every playlist item triggers a new request for the same tag, with an unknown position
        // and an empty stream id.
        controller.startAds(vmapResponse.getTagUrl(), AdPosition.UNKNOWN, "");
    }

    @Override
    public final boolean tryStartPlayback() {
        // The first call pauses content and returns false; once content is paused, the call
        // returns true.
        if (!controller.contentPaused) {
            controller.pause();
            return false;
        }
        return true;
    }

    @Override
    public final boolean isSchedulerReady() {
        // Always ready, so the controller's readiness checks never block content here.
        return true;
    }

    @Override
    public final void setCuePoints(List<Float> cuePointList) {
        for (Float cuePoint : cuePointList) {
            // The Float is unboxed and compared as a float. For example, [0, 30, -1] sets both
            // flags.
            if (cuePoint == -1) {
                postrollPending = true;
            } else if (cuePoint == 0) {
                prerollPending = true;
            }
        }
        // Removes every entry at or below 0 from the list it was given; i-- rechecks the index
        // after the shift, so [0, 30, -1] becomes [30].
        for (int i = 0; i < cuePointList.size(); i++) {
            if (cuePointList.get(i) <= 0) {
                cuePointList.remove(i);
                i--;
            }
        }
        controller.setCuePoints(cuePointList);
    }

    @Override
    public final void onCuePointsCleared() {
        // no-op
    }

    @Override
    public final void onCancel() {
        // no-op
    }
}
