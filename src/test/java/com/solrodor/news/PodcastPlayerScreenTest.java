/*
 * Goes from the main screen's podcast list to the player screen. The tapped row's start intent is
 * checked and then built into the player activity by hand, and the image is polled until loaded.
 * After each press of play/pause, the test waits for the expected state on the media controller
 * read from the main activity.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static com.solrodor.news.PodcastPlayTest.awaitState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tapping an episode opens the full-screen player with the episode's title and image (loaded from
 * the server); its play/pause button starts that episode in the podcast service's session and
 * pauses it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PodcastPlayerScreenTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    private static final String TITLE = "City Desk: the tram vote";

    @Test
    public void episodeOpensPlayerWhoseButtonDrivesTheSession() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        RecyclerView list = PodcastListTest.openPodcasts(main);
        Screens.findRow(list, row -> Screens.texts(row.itemView).contains(TITLE)).itemView.performClick();

        // Robolectric only records the start request, so the intent is taken from the main
        // activity and the player is built from it.
        Intent open = awaitStartedActivity(main);
        assertEquals(PodcastPlayerActivity.class.getName(), open.getComponent().getClassName());
        PodcastPlayerActivity player = Robolectric.buildActivity(PodcastPlayerActivity.class, open).setup().visible().get();
        assertEquals(TITLE, ((TextView) player.findViewById(R.id.activity_podcast_player_title)).getText().toString());
        // The image fades in over its placeholder once loaded.
        ImageView image = player.findViewById(R.id.activity_podcast_player_main_image);
        // Polls up to 100 times, 100 ms apart (about ten seconds), until the shown drawable is a
        // bitmap.
        for (int i = 0; i < 100 && !(shown(image) instanceof BitmapDrawable); i++) idle(100);
        assertTrue(String.valueOf(shown(image)), shown(image) instanceof BitmapDrawable);

        player.findViewById(R.id.activity_podcast_player_play_pause_button).performClick();
        // The controller is read from the main activity; the player screen's button acts on the
        // session it reports.
        MediaControllerCompat session = MediaControllerCompat.getMediaController(main);
        awaitState(session, PlaybackStateCompat.STATE_PLAYING);
        // Once playing, the session's metadata names the tapped episode, showing that the button
        // started that episode and not another.
        assertEquals(TITLE, session.getMetadata().getDescription().getTitle().toString());

        // The same button toggles, so a second click on the playing session pauses it.
        player.findViewById(R.id.activity_podcast_player_play_pause_button).performClick();
        awaitState(session, PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * While fading in, the ImageView holds a TransitionDrawable whose layer 1 is the loaded image.
     * Any other drawable is returned as is, so a placeholder fails the bitmap check.
     */
    private static Drawable shown(ImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable instanceof TransitionDrawable ? ((TransitionDrawable) drawable).getDrawable(1) : drawable;
    }
}
