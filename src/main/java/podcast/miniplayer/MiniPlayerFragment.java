/*
 * Shows the current episode's title, subtitle and artwork from the activity's
 * MediaControllerCompat and mirrors the session's playback state on a play/pause button. Tapping
 * that button sends play or pause through the controller's transport controls, tapping the bar
 * opens the full-screen player, and the close button asks the host to disconnect its browser.
 * While started, the fragment registers its controller callback at once if a controller exists,
 * and again on each event from the host's playerStateEvents stream; onStop disposes that
 * subscription and unregisters the callback. The host activity must implement PodcastListHost,
 * since several methods cast to it.
 */
package podcast.miniplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import episode.ImageUrlResolver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import io.reactivex.disposables.Disposable;
import logging.Logger;
import app.mediaview.PodcastListHost;
import app.podcasts.PodcastsManager;
import com.jaltevio.leedslive.R;

/**
 * Mini player bar showing the current podcast episode with play/pause and close controls.
 */
public class MiniPlayerFragment extends Fragment {


    private static final String TAG = MiniPlayerFragment.class.getSimpleName();

    private ImageButton playPauseButton;
    private ImageButton closeButton;
    private TextView titleView;
    private TextView artistView;
    private ImageView albumArtView;
    /**
     * Solid colour drawable built in onViewCreated, shown while remote artwork loads through
     * Glide.
     */
    private Drawable placeholderDrawable;
    /**
     * Lazily filled cache for the app logo shown when metadata has no icon URI; read it through
     * getDefaultArtwork.
     */
    private Drawable defaultArtDrawable;

    private ImageUrlResolver imageUrlResolver;

    /**
     * Subscription to the host's player-state events, created in onStart and disposed in onStop,
     * so onStop relies on onStart having run first.
     */
    private Disposable connections;

    /**
     * Fetches the configured placeholder logo on first use and returns the cached drawable
     * afterwards; a null result is fetched again on the next call.
     */
    private Drawable getDefaultArtwork() {
        if (defaultArtDrawable == null) {
            defaultArtDrawable = PodcastsManager.getConfig().getPlaceHolderAppLogo();
        }
        return defaultArtDrawable;
    }

    public static MiniPlayerFragment newInstance() {
        return new MiniPlayerFragment();
    }


    /**
     * Returns early when detached or when the activity is finishing, so disconnectBrowser is not
     * called on a closing host.
     */
    private void onCloseClicked(View view) {
        final Activity lifecycleActivity = getActivity();
        if (lifecycleActivity == null || lifecycleActivity.isFinishing()) {
            // already closed
            return;
        }
        ((PodcastListHost) lifecycleActivity).disconnectBrowser();
    }

    /**
     * Registered on the activity's controller so that each metadata or playback-state change from
     * the session is forwarded to the matching update method.
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (metadata == null) {
                        return;
                    }
                    MediaDescriptionCompat description = metadata.getDescription();
                    if (description != null) {
                        Logger.debug(
                                "Received metadata state change to mediaId= %s" + "  song= %s",
                                description.getMediaId(), description.getTitle());
                    }
                    updateMetadata(metadata);
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {


                    Logger.debug("Received playback state change to state %s", state.getState());
                    updatePlaybackState(state);
                }
            };

    /**
     * Fills the title, subtitle and artwork views; when detached, not added, or given null
     * metadata or a null description it returns with the views unchanged.
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        Logger.debug("onMetadataChanged %s", metadata);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.warn(
                    "onMetadataChanged called when getActivity null, "
                            + "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }
        if (!isAdded() || metadata == null) {
            return;
        }

        MediaDescriptionCompat description = metadata.getDescription();
        if (description == null) {
            Logger.warn("Metadata description is null =/");
            return;
        }

        titleView.setText(description.getTitle());
        artistView.setText(description.getSubtitle());

        Uri albumArtUri = description.getIconUri();
        // A missing icon URI becomes an empty string, so the single isEmpty check below covers
        // both null and empty.
        String artUrl = (albumArtUri != null ) ? albumArtUri.toString() : "";
        if (!TextUtils.isEmpty(artUrl)) {
            // Background and scale type are reset because the fallback branch sets a black
            // background and FIT_CENTER, and the same ImageView can switch between the two
            // branches.
            albumArtView.setImageDrawable(placeholderDrawable);
            albumArtView.setBackground(null);
            albumArtView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The icon URL goes through the resolver before loading; Glide is bound to this
            // fragment, so the load follows the fragment's lifecycle and cross-fades in from the
            // placeholder.
            String resolvedArtUrl = imageUrlResolver.resolve(artUrl);
            Glide.with(this)
                    .load(resolvedArtUrl)
                    .placeholder(placeholderDrawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(albumArtView);
        } else {
            // Fallback shows the whole app logo fitted inside a black square.
            albumArtView.setImageDrawable(getDefaultArtwork());
            albumArtView.setBackgroundColor(Color.BLACK);
            albumArtView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Button click handler.
     *
     * @param view - the view clicked
     */
    private void onPlayPauseClicked(View view) {

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller == null) {
            return;
        }
        PlaybackStateCompat stateObj = controller.getPlaybackState();
        // A missing playback state counts as 0, so a press before the session reports any state
        // starts playback.
        final int state =
                stateObj == null ? 0 : stateObj.getState();
        Logger.debug("Button pressed, in state %s", state);
        // Any state outside the two groups below, such as 7 (error) or 4 (fast forwarding), sends
        // no command at all.
        if (view.getId() == R.id.podcasts_mini_player_play_pause) {
            Logger.debug("Play button pressed, in state %s", state);
            // paused, stopped or no state
            if (state == 2
                    || state == 1
                    || state == 0) {
                startPlayback();
            // playing, buffering or connecting
            } else if (state == 3
                    || state == 6
                    || state == 8) {
                pausePlayback();
            }
        }
    }

    /**
     * Shows the play icon only for states 1 and 2; every other state, including 0 and 7, shows the
     * pause icon. Returns early when detached or when the state is null.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        Logger.debug("onPlaybackStateChanged %s", state);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.warn(
                    TAG, "onPlaybackStateChanged called when getActivity null, this should not "
                    + "happen if the callback was properly unregistered. Ignoring.");
            return;
        }
        if (state == null) {
            return;
        }

        boolean showPlay = false;
        switch (state.getState()) {
            case 1: // stopped
            case 2: // paused
                showPlay = true;
                break;

            // Error has no break and leaves showPlay false, so state 7 shows a toast with the
            // session's message and then the pause icon.
            case 7: // error
                Logger.warn(
                        "Error code %s, error message: %s", state.getErrorCode(), state.getErrorMessage());
                Toast.makeText(activity, state.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
        if (showPlay) {
            playPauseButton.setImageResource(R.drawable.ic_mini_player_play);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_mini_player_pause);
        }
    }

    /**
     * SINGLE_TOP keeps a second copy of the player from stacking when it is already on top; the
     * current media description is attached only when the controller has metadata.
     */
    private void onOpenPlayerClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PodcastPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        MediaMetadataCompat mediaMetadata =
                controller == null ? null : controller.getMetadata();
        if (mediaMetadata != null) {
            intent.putExtra(
                    "extra_media_description",
                    mediaMetadata.getDescription());
        }
        startActivity(intent);
    }

    /**
     * Sends pause through the transport controls; does nothing when detached or when no controller
     * is set.
     */
    private void pausePlayback() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            MediaControllerCompat.TransportControls transportControls =
                    controller.getTransportControls();
            transportControls.pause();
        }
    }

    /**
     * Sends play through the transport controls; does nothing when detached or when no controller
     * is set.
     */
    private void startPlayback() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            MediaControllerCompat.TransportControls transportControls =
                    controller.getTransportControls();
            transportControls.play();
        }
    }

    /**
     * Closing the mini player stops the session's playback. Returns without doing anything when
     * detached or when no controller is set.
     */
    public void disconnect() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.getTransportControls().stop();
        }
    }

    /**
     * Pushes the controller's current metadata and state into the views before registering, so the
     * bar is correct immediately instead of waiting for the next change.
     */
    public void registerControllerCallback() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        Logger.debug("onConnected, mediaController==null? %s", mediaController == null);
        if (mediaController != null) {
            updateMetadata(mediaController.getMetadata());
            updatePlaybackState(mediaController.getPlaybackState());
            mediaController.registerCallback(controllerCallback);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and listeners attached in onViewCreated, not here.
        View rootView = inflater.inflate(R.layout.podcast_miniplayer_fragment, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("fragment.onStart");
        // Registers immediately when a controller already exists, such as on a restart after
        // onStop; later controllers arrive through the host's event stream.
        if (MediaControllerCompat.getMediaController(getActivity()) != null) {
            registerControllerCallback();
        }
        // The host's browser connects after this start; each connection sets a new controller.
        connections = ((PodcastListHost) getActivity()).playerStateEvents()
                .subscribe(controller -> registerControllerCallback());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("fragment.onStop");
        // Disposing first stops any further host event from registering the callback again after
        // it is removed below.
        connections.dispose();
        // Only the controller currently set on the activity is unregistered.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The resolver and placeholder are created before the first metadata update, which runs no
        // earlier than onStart.
        imageUrlResolver = new ImageUrlResolver(getActivity());
        placeholderDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorSurfaceVariant));


        playPauseButton = view.findViewById(R.id.podcasts_mini_player_play_pause);
        playPauseButton.setOnClickListener(this::onPlayPauseClicked);

        closeButton = view.findViewById(R.id.podcasts_mini_player_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        titleView =
                view.findViewById(R.id.podcasts_mini_player_title);
        artistView =
                view.findViewById(R.id.podcasts_mini_player_artist);
        albumArtView =
                view.findViewById(
                        R.id.podcasts_mini_player_album_art);

        // The root view opens the full-screen player; the two buttons have their own listeners and
        // handle their own taps.
        view.setOnClickListener(this::onOpenPlayerClicked);
    }
}
