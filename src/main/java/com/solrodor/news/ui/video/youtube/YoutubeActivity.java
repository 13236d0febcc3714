/*
 * Hosts a YouTube player view and hands it, with a developer key read from string resources, to a
 * controller that reads the launch intent and drives playback; the controller is released when the
 * activity is destroyed.
 */
package com.solrodor.news.ui.video.youtube;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.jaltevio.leedslive.R;

/**
 * An activity that plays a YouTube video.
 * <p>
 * The video plays in fullscreen mode and the activity finishes on click-back.
 */
public class YoutubeActivity extends YouTubeBaseActivity {

    @BindView(R.id.youtube_player_view) YouTubePlayerView youTubePlayerView;

    private YoutubePlayerController playerController;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // Binding must come before the controller starts, because youTubePlayerView stays null
        // until ButterKnife assigns it.
        ButterKnife.bind(this);

        playerController = new YoutubePlayerController(this);
        playerController.start(youTubePlayerView, getResources().getString(R.string.youtube_dev_key));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerController.release();
    }
}
