/*
 * Each test plays the episode titled TITLE from the podcast list and checks the session, the mini
 * player and the notification. playEpisode taps the row's play button through tapPlayButton, takes
 * the media controller attached to the main activity, and waits in awaitState until it reports
 * playing. The later checks read that same controller, so playEpisode has to finish before them.
 * The last test starts from the splash screen and restarts the main screen before it resumes.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Playing an episode from the podcast list: the podcast service plays the server's audio (its
 * session reports playing with the episode's title), the mini player shows the episode on the
 * main screen, the service's notification shows with its controls, and the mini player's pause
 * pauses the session, as does the list's play button on the playing episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PodcastPlayTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    /**
     * One title both finds the episode's row and is the expected text in the session metadata, the
     * mini player and the notification, so it must match the episode's title as the server gives
     * it.
     */
    private static final String TITLE = "Matchday Talk: derby delight";

    @Test
    public void playingAnEpisodeShowsMiniPlayerAndNotification() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        RecyclerView list = PodcastListTest.openPodcasts(main);
        MediaControllerCompat session = playEpisode(main, list);
        assertEquals(TITLE, session.getMetadata().getDescription().getTitle().toString());

        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_player_container).getVisibility());
        assertEquals(TITLE, ((TextView) main.findViewById(R.id.podcasts_mini_player_title)).getText().toString());

        // Only the first posted notification is read, so the test expects the podcast service's
        // notification to come first.
        Notification notification = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(TITLE, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        List<String> controls = new ArrayList<>();
        for (Notification.Action action : notification.actions) controls.add(action.title.toString());
        // Only the third action is checked (index 2). While the episode plays, its label should be
        // the pause label.
        assertEquals(main.getString(R.string.label_pause), controls.get(2));

        main.findViewById(R.id.podcasts_mini_player_play_pause).performClick();
        awaitState(session, PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void tappingThePlayingEpisodeAgainPausesIt() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        RecyclerView list = PodcastListTest.openPodcasts(main);
        MediaControllerCompat session = playEpisode(main, list);

        // The row is found again by its title, and its play button is tapped a second time. On the
        // playing episode this should pause the session, not restart it.
        tapPlayButton(list);
        awaitState(session, PlaybackStateCompat.STATE_PAUSED);
    }

    // Stopping the main screen while its podcast browser is still connecting, then starting it again.
    @Test
    public void mainScreenRestartedWhileConnectingConnectsThePlayer() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash started builds the main screen, which is created and started but
        // not yet resumed while its podcast browser connects.
        ActivityController<MainMirrorActivity> main = Robolectric.buildActivity(MainMirrorActivity.class,
                AppStartTest.awaitStartedActivity(splash)).create().start();
        // Stopping right after start, before resume, is the case under test. The screen then goes
        // through start, resume and visible again.
        main.stop().start().resume().visible();
        idle(2000);
        // A controller attached to the activity shows that the browser finished connecting after
        // the restart.
        assertNotNull(MediaControllerCompat.getMediaController(main.get()));
    }

    // Taps the episode's play button and waits for the session to play it.
    private static MediaControllerCompat playEpisode(MainMirrorActivity main, RecyclerView list) throws Exception {
        tapPlayButton(list);
        // This can be null if no session is attached yet; awaitState then fails with "no session
        // connected".
        MediaControllerCompat session = MediaControllerCompat.getMediaController(main);
        awaitState(session, PlaybackStateCompat.STATE_PLAYING);
        return session;
    }

    private static void tapPlayButton(RecyclerView list) throws Exception {
        Screens.findRow(list, row -> Screens.texts(row.itemView).contains(TITLE)).itemView.findViewById(R.id.podcast_media_button).performClick();
    }

    static void awaitState(MediaControllerCompat session, int state) throws InterruptedException {
        assertNotNull("no session connected", session);
        // Polls at most 100 times with 100 ms idles each, so it waits up to about 10 s and stops
        // as soon as the state matches. A null playback state counts as not reached yet.
        for (int i = 0; i < 100 && (session.getPlaybackState() == null || session.getPlaybackState().getState() != state); i++) {
            idle(100);
        }
        // The failure message is the state's error message, shown as "null" when there is none, so
        // a failed playback shows its reason.
        assertEquals(String.valueOf(session.getPlaybackState().getErrorMessage()), state, session.getPlaybackState().getState());
    }
}
