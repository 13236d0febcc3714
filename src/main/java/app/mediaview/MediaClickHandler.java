/*
 * Turns taps on a podcast's play button into media-session commands for the host activity's media
 * controller. The click stream from the view is narrowed to play-button states and unwrapped to
 * the podcast item. The session's current playback state then picks the action: start this item,
 * pause, resume, or show a message. Starting an item also renders a host-required view model,
 * which the list view handles by opening the host's payment flow. Playback errors are worded
 * through the injected formatter.
 */
package app.mediaview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import io.reactivex.disposables.Disposable;

import podcast.PlaybackMapper;

import podcast.model.PodcastListItem;

import logging.Logger;

public class MediaClickHandler {

    private final PodcastListView host;

    private final PlaybackMapper statusFormatter;

    public MediaClickHandler(PodcastListView host, PlaybackMapper statusFormatter) {
        this.host = host;
        this.statusFormatter = statusFormatter;
    }

    /**
     * Only MediaButton view states pass the filter. Teaser taps on the same stream are handled by
     * the presenter, not here. A failure in the chain is logged and ends the subscription, so no
     * later clicks are handled until subscribeClicks is called again.
     */
    public Disposable subscribeClicks() {
        return
            host.playbackEvents()
                .filter(MediaClickHandler::isPlayClick)
                .map(ViewState::getViewModel)
                .subscribe(this::handleClick, Logger::error);
    }

    private static boolean isPlayClick(ViewState viewState) throws Exception {
        return viewState instanceof ViewState.MediaButton;
    }

    /**
     * Example: podcast A is playing and the user taps B while B's media status is 0. The state is
     * PLAYING, so the session is paused. B's id differs from the session's media id, so B is then
     * started. Tapping A instead only pauses. With a null playback state, the value falls back to
     * STATE_NONE and the item is started. States not listed here, such as skipping, do nothing.
     */
    private void handleClick(PodcastListItem.PodcastItem item) {
        Activity activity = host.getHostActivity();
        if (activity == null) {
            return;
        }
        Logger.debug("onMediaClicked[%s] #1: %s", item.getMediaStatus(), item.getHeadline());

        String podcastId = item.getId();

        // Before we attempt to play - always check if we're playing the same item.
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (mediaController == null) {
            return;
        }
        final PlaybackStateCompat playbackState = mediaController.getPlaybackState();

        final int playbackStateValue = playbackState == null ? PlaybackStateCompat.STATE_NONE : playbackState.getState();
        Logger.debug("Play button pressed, in state %s", playbackStateValue);

        if (playbackStateValue == PlaybackStateCompat.STATE_STOPPED
            || playbackStateValue == PlaybackStateCompat.STATE_PAUSED
            || playbackStateValue == PlaybackStateCompat.STATE_NONE) {
            playMedia(podcastId);
        } else if (playbackStateValue == PlaybackStateCompat.STATE_PLAYING
            || playbackStateValue == PlaybackStateCompat.STATE_BUFFERING) {

            // The pause is sent first in every playing or buffering case. A second playFromMediaId
            // follows only when a different podcast was tapped, so tapping the current one acts as
            // a pause toggle.
            mediaController.getTransportControls().pause();
            if (isOtherPodcast(item, mediaController)) {
                playMedia(item.getId());
            }

        } else if (playbackStateValue == PlaybackStateCompat.STATE_CONNECTING) {
            playCurrent();
            showConnecting();
        } else if (playbackStateValue == PlaybackStateCompat.STATE_ERROR) {
            showPlaybackError(playbackState);
        }
    }

    private void playCurrent() {

        Activity activity = host.getHostActivity();
        if (activity == null) {
            return;
        }

        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (mediaController != null) {
            mediaController.getTransportControls().play();
        }
    }

    /**
     * The host-required render is sent even when the controller is null, so the list still reacts
     * to a play request that could not reach the session.
     */
    private void playMedia(String podcastId) {
        Activity activity = host.getHostActivity();
        if (activity == null) {
            return;
        }

        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (mediaController != null) {
            mediaController.getTransportControls().playFromMediaId(podcastId, Bundle.EMPTY);
        }
        host.render(PodcastListView.ViewModel.hostRequired());
    }

    private void showPlaybackError(PlaybackStateCompat playbackState) {
        String formattedStateError = statusFormatter.getErrorMessage(playbackState);
        host.render(PodcastListView.ViewModel.snackBar(formattedStateError));
    }

    private void showConnecting() {
        host.render(PodcastListView.ViewModel.snackBar("Connecting..."));
    }

    /**
     * Compares against the session's current metadata. A tap only counts as switching podcasts
     * when the item's own status is 0 and its id differs from the playing media id.
     */
    private boolean isOtherPodcast(PodcastListItem.PodcastItem item, MediaControllerCompat mediaController) {
        return item.getMediaStatus() == 0 &&
            !item.getId().equals(mediaController.getMetadata().getDescription().getMediaId());
    }

}
