/*
 * Drives one YouTube playback for YoutubeActivity and reports its life cycle to analytics. start
 * reads the video id, seek time and article details from the intent, builds a VideoItem, records
 * an attempt and asks the view to initialise. On success the player is forced into fullscreen,
 * loads the video and gets state and fullscreen listeners whose callbacks map to dispatcher
 * events. Leaving fullscreen records completion and closes the activity; release frees the player
 * and drops the activity reference.
 */
package com.solrodor.news.ui.video.youtube;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.solrodor.library.ObjectGraph;
import com.jaltevio.leedslive.R;

import app.analytics.Tracker2;
import app.analytics.VideoItem;

public class YoutubePlayerController implements YouTubePlayer.OnInitializedListener {

    private String videoId;
    /**
     * Start offset passed to loadVideo; Bundle.getInt yields 0 when the extra is absent.
     */
    private int seekTime;
    /**
     * Set only by a successful initialisation; releasePlayer skips release while it is still null.
     */
    private YouTubePlayer youTubePlayer;

    private VideoItem analytics;
    /**
     * Every track method dispatches through component and analytics, which are assigned only in
     * initAnalytics, that is, when the intent carried extras.
     */
    private Tracker2 component;

    private YoutubeActivity activity;

    public YoutubePlayerController(YoutubeActivity activity) {
        this.activity = activity;
    }

    private void readExtras(Bundle extras) {
        videoId = extras.getString("youtube_video_id");
        seekTime = extras.getInt("youtube_video_seek_time");
    }

    private void initializePlayer(YouTubePlayerView youTubePlayerView, String devKey) {
        youTubePlayerView.initialize(devKey, this);
    }

    private void releasePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
    }

    /**
     * Stores whole seconds, truncating: 90500 ms becomes 90, and 0 stays 0.
     */
    private void recordDuration(int durationInMillis) {
        analytics.duration = durationInMillis == 0 ? 0 : durationInMillis / 1000;
    }


    private void initAnalytics(Bundle extras) {
        String publisherId = activity.getString(R.string.publisher_name);

        analytics = new VideoItem(extras.getString("topic_name"), extras.getInt("order_in_parent"),
                extras.getString("video_title"), "youtube");

        analytics.publisherId = publisherId;
        analytics.articleId = extras.getString("article_short_id");
        analytics.headline = extras.getString("article_headline");
        analytics.authors = extras.getString("authors");
        analytics.tagsList = extras.getString("tags_list");

        // Resolved before trackVideoOpened, which needs it to dispatch the attempt event.
        component = new ObjectGraph().get(Tracker2.class);
        trackVideoOpened();
    }

    private void trackAdStarted() {
        component.analyticsEvents().dispatcher().videoAdStart(analytics);
    }

    private void trackVideoEnded() {
        component.analyticsEvents().dispatcher().onRenderCompleted(analytics);
    }

    private void trackVideoStarted() {
        component.analyticsEvents().dispatcher().onRenderStarted(analytics);
    }

    private void trackError(String error) {
        component.analyticsEvents().dispatcher().onError(analytics, error);
    }

    private void trackVideoOpened() {
        component.analyticsEvents().dispatcher().onAttempt(analytics);
    }

    private void trackVideoLoaded() {
        component.analyticsEvents().dispatcher().onPrepared(analytics);
    }

    public void start(YouTubePlayerView youTubePlayerView, String devKey) {
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            readExtras(extras);
            initAnalytics(extras);
        }
        // Runs even without extras, in which case videoId is still null when the player loads it.
        initializePlayer(youTubePlayerView, devKey);
    }

    public void release() {
        releasePlayer();
        // Cleared so the controller no longer references the activity once it is destroyed.
        activity = null;
    }


    final YouTubePlayer.PlayerStateChangeListener playerStateListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
            trackAdStarted();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            trackError(reason.name());
        }

        @Override
        public void onLoaded(String videoId) {
            trackVideoLoaded();
        }

        @Override
        public void onVideoEnded() {
            trackVideoEnded();
        }

        @Override
        public void onVideoStarted() {
            trackVideoStarted();
        }

        // Loading progress is not reported; onLoaded covers the prepared state.
        @Override
        public void onLoading() {
        }
    };

    private final YouTubePlayer.OnFullscreenListener fullscreenListener = new YouTubePlayer.OnFullscreenListener() {
        @Override
        public void onFullscreen(boolean isFullscreen) {
            // Only the switch out of fullscreen matters: it is reported like a natural end of the
            // video, then the activity closes through its onBackPressed, which finishes it.
            if (!isFullscreen) {
                component.analyticsEvents().dispatcher().onRenderCompleted(analytics);
                activity.onBackPressed();
            }
        }
    };


    /**
     * The failure's enum name is sent as the error text, in the same way player errors are
     * reported through ErrorReason.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        trackError(error.name());
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        youTubePlayer.setFullscreen(true);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.setFullscreenControlFlags(10);

        // The second argument is the start position in milliseconds.
        youTubePlayer.loadVideo(videoId, seekTime);
        youTubePlayer.setOnFullscreenListener(fullscreenListener);
        youTubePlayer.setPlayerStateChangeListener(playerStateListener);
        recordDuration(player.getDurationMillis());
    }
}
