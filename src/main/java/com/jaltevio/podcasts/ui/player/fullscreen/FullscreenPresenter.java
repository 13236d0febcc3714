/*
 * Drives the fullscreen player screen: it turns the metadata, playback state and progress that a
 * PlaybackConnector reports into PlayerView calls, and turns user actions into transport-control
 * calls on the media controller attached to the host activity. Callers run open() first, which
 * creates the media browser, then start() and stop() to connect and disconnect it, and destroy()
 * to shut the connector's timer down. The openedFromCard flag is the state the callbacks and
 * actions share. While it is set, connector callbacks are ignored and the view keeps showing the
 * episode passed to open() with its controls locked. It clears when matching metadata arrives or
 * the user presses play.
 */
package com.jaltevio.podcasts.ui.player.fullscreen;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;

import app.podcasts.PodcastAnalytics;
import episode.ImageUrlResolver;
import logging.Logger;
import podcast.PlaybackMapper;
import podcast.PlayerView;

public class FullscreenPresenter {
    /**
     * Receives the connector's callbacks. Each one returns early while openedFromCard is set
     * (onMetadata only after its matching check), so the session's current episode does not
     * overwrite the one opened from a card.
     */
    private final PlaybackConnector.PlaybackListener playbackListener = new PlaybackConnector.PlaybackListener() {
        // Does a null check
        private boolean matchesDescription(MediaMetadataCompat metadata) {
            // Without an opened media id there is nothing to compare, so the result is false.
            if (description == null || description.getMediaId() == null) {
                return false;
            }
            MediaDescriptionCompat metaDescription = metadata.getDescription();
            if (metaDescription == null) {
                return false;
            }
            String mediaId = metaDescription.getMediaId();
            if (mediaId == null) {
                return false;
            }
            // Equal ids mean the session is already on the episode this screen was opened with.
            return mediaId.equals(description.getMediaId());
        }

        @Override
        public void onMetadata(MediaMetadataCompat metadata) {
            if (metadata == null) {
                return;
            }

            // A match clears the card flag and unlocks the controls, so this same call goes on to
            // show the session's data. Without it a card-opened screen stays locked until play is
            // pressed.
            if (matchesDescription(metadata)) {
                openedFromCard = false;
                view.setControlsLocked(false);
            }

            if (openedFromCard) {
                Logger.log("#onMetadataChanged: Opened from card, doing nothing");
                return;
            }

            // The duration is read in milliseconds and narrowed to int. formatElapsedTime wants
            // seconds, so 3,725,000 ms becomes 3725 s and shows as 1:02:05.
            int durationMs = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            String durationText = DateUtils.formatElapsedTime(durationMs / 1000);

            // Read as epoch milliseconds under the custom "__TIMESTAMP__" key.
            // MediaMetadataCompat.getLong gives 0 when the key is absent.
            long timeStamp = metadata.getLong("__TIMESTAMP__");
            String dateText = dateFormat.format(new Date(timeStamp));

            MediaDescriptionCompat metaDescription = metadata.getDescription();
            view.showTitleInfo(metaDescription.getTitle(), metaDescription.getDescription(), dateText);
            // Artwork gets both a resolved URL and any bitmap carried in the description.
            view.setArtwork(resolveIconUrl(metaDescription), metaDescription.getIconBitmap());
            view.setDuration(durationMs, durationText);
        }

        @Override
        public void onState(PlaybackStateCompat state) {
            Logger.log("#onStateChanged: %s", state.getState());
            if (openedFromCard) {
                Logger.log("#onStateChanged: Opened from card, doing nothing");
                return;
            }

            // Maps each session state to one view mode. ERROR shows a message that playbackMapper
            // builds from the state; states not listed are only logged.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_ERROR:
                    view.showMessage(playbackMapper.getErrorMessage(state));
                    break;
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                    view.showEmptyState();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    view.showPlaying();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    view.showPaused();
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                case PlaybackStateCompat.STATE_CONNECTING:
                    view.showLoading();
                    break;
                default:
                    Logger.log("Unhandled state %s", state.getState());
            }

            // The skip buttons follow the actions the session advertises as bit flags: a nonzero
            // AND with a flag means that action is offered.
            long actions = state.getActions();
            boolean canSkipNext = (actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0;
            boolean canSkipPrevious = (actions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0;

            view.setSkipNextEnabled(canSkipNext);
            view.setSkipPreviousEnabled(canSkipPrevious);
        }

        @Override
        public void onProgress(int progress) {
            if (openedFromCard) {
                Logger.log("#onProgressChanged: Opened from card, doing nothing");
                return;
            }

            // progress is the position in milliseconds as extrapolated by the connector, sent
            // about once a second while it ticks.
            view.setProgress(progress);
        }
    };

    private final PlayerView view;
    private final ImageUrlResolver urlResolver;
    private final PlaybackMapper playbackMapper;
    private final PlaybackConnector connector;
    private final PodcastAnalytics tracker;
    private final DateFormat dateFormat;
    /**
     * The episode passed to open(). Its media id is what onMetadata matches against and what a
     * play press starts when the screen was opened from a card.
     */
    private MediaDescriptionCompat description;
    // This is set to true if the user has opened the player from a card.
    // We should then wait for the metadata to be set
    // At such time we'll enable the player
    private boolean openedFromCard;

    FullscreenPresenter(PlayerView view, ImageUrlResolver urlResolver, PlaybackMapper playbackMapper, PodcastAnalytics tracker) {
        this.view = view;
        this.urlResolver = urlResolver;
        this.playbackMapper = playbackMapper;
        // The connector gets the host activity, where it later attaches the media controller. The
        // presenter reaches that controller through MediaControllerCompat.getMediaController on
        // the same activity.
        this.connector = new PlaybackConnector(view.getHostActivity(), playbackListener);
        this.tracker = tracker;
        // Date-only format in the default locale, used for the episode date under the title.
        dateFormat = DateFormat.getDateInstance();
    }

    /**
     * Returns the resolved artwork URL, or "" when the description has no icon URI to resolve, so
     * urlResolver is only called with a non-empty value.
     */
    private String resolveIconUrl(MediaDescriptionCompat mediaDescription) {
        Uri iconUri = mediaDescription.getIconUri();
        String albumUri = iconUri != null ? iconUri.toString() : "";
        return !TextUtils.isEmpty(albumUri) ? urlResolver.resolve(albumUri) : "";
    }

    /**
     * Must run before start(): it creates the browser that connectBrowser() later connects, and it
     * sets description and the card flag before any callback can read them.
     */
    public void open(MediaDescriptionCompat description, boolean openedFromCard) {
        this.description = description;
        this.openedFromCard = openedFromCard;

        connector.createBrowser();
        tracker.playerOpened();

        // Shows the passed episode straight away with no date, since the date only comes from
        // session metadata.
        view.showTitleInfo(description.getTitle(), description.getDescription(), null);
        view.setArtwork(resolveIconUrl(description), description.getIconBitmap());
        // Controls stay locked for a card-opened episode until matching metadata or a play press
        // unlocks them.
        view.setControlsLocked(openedFromCard);
    }

    /**
     * Stops the progress timer and shuts its executor down; after this the connector can no longer
     * tick.
     */
    public void destroy() {
        connector.shutdown();
    }


    //region FRONT-END INTERACTIONS (FROM USER ACTIONS)
    void onPlayOrPause() {
        // A controller is attached only once the browser has connected; without one the screen is
        // closed.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(view.getHostActivity());

        if (controller == null) {
            view.finish();
            return;
        }

        // While the flag is still set, the session is not on this episode. So the first press
        // starts it by media id instead of toggling whatever the session holds.
        if (openedFromCard) {
            Logger.log("#onPlayOrPause: Opened from card, play from media id");
            openedFromCard = false;
            controller.getTransportControls().playFromMediaId(description.getMediaId(), Bundle.EMPTY);
            view.setControlsLocked(false);
            return;
        }

        PlaybackStateCompat state = controller.getPlaybackState();


        if (state != null) {
            MediaControllerCompat.TransportControls controls = controller.getTransportControls();

            // Toggles on the live state. Playing or buffering pauses and stops the progress timer;
            // paused or stopped plays and starts it. Other states are only logged, and a null
            // state does nothing.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_BUFFERING:
                    controls.pause();
                    connector.stopTicking();

                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_STOPPED:
                    controls.play();
                    connector.startTicking();
                    break;
                default:
                    Logger.log("onClick with state %s", state.getState());
            }
        }

    }

    void rewind() {
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(view.getHostActivity()).getTransportControls();
        // Goes back 10,000 ms from the extrapolated position, clamped at 0: a position of 62,000
        // seeks to 52,000, and one of 4,000 seeks to 0.
        long newPos = currentPosition(MediaControllerCompat.getMediaController(view.getHostActivity()).getPlaybackState()) - (10 * 1000);
        if (newPos < 0) {
            newPos = 0;
        }

        controls.seekTo(newPos);
    }

    void stopTicking() {
        connector.stopTicking();
    }

    /**
     * Extrapolates the position while playing. For example, a reported 60,000 ms, last updated
     * 2,000 ms ago at speed 1.5, gives 63,000 ms. In any other state the reported position is
     * returned as is.
     */
    private static long currentPosition(PlaybackStateCompat state) {
        long position = state.getPosition();
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
        }
        return position;
    }

    /**
     * progress is the target position in ms from the view; ticking restarts so the display moves
     * on from the new position.
     */
    void seekTo(int progress) {
        MediaControllerCompat.getMediaController(view.getHostActivity())
                .getTransportControls()
                .seekTo(progress);
        connector.startTicking();
    }

    void fastForward() {
        // Seeks 10,000 ms past the position extrapolated by currentPosition(), so 62,000 becomes
        // 72,000.
        MediaControllerCompat.getMediaController(view.getHostActivity()).getTransportControls().seekTo(currentPosition(MediaControllerCompat.getMediaController(view.getHostActivity()).getPlaybackState()) + (10 * 1000));
    }

    void skipToPrevious() {
        MediaControllerCompat.getMediaController(view.getHostActivity()).getTransportControls().skipToPrevious();
    }

    void skipToNext() {
        MediaControllerCompat.getMediaController(view.getHostActivity()).getTransportControls().skipToNext();
    }
    //endregion

    //region LIFECYCLE

    public void start() {
        // Connects the browser created in open(); what the session reports then flows back through
        // the connector's callbacks.
        connector.connectBrowser();
    }

    public void stop() {
        // Disconnects the browser and detaches the controller callback, so session changes stop
        // reaching the listener. The progress timer is not stopped here.
        connector.disconnect();
    }

}
