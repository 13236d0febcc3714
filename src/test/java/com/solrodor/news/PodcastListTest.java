package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The podcast topic: its tab on the stories tab lists the server's episodes with their titles and
 * durations (75 s and 50 s).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PodcastListTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void podcastTabListsTheEpisodes() throws Exception {
        RecyclerView list = openPodcasts(Screens.openMain());
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of(
                "Matchday Talk: derby delight", "01:15", "City Desk: the tram vote", "00:50")));
    }

    /**
     * Pulled down to refresh, the list asks for its topic again with the ETag stored from the first
     * load; the topic is unchanged, so the server answers 304 Not Modified (the app's HTTP log).
     */
    @Test
    public void pullToRefreshAsksWithTheStoredETag() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        openPodcasts(main);
        List<String> answers = new CopyOnWriteArrayList<>();
        Handler http = new Handler() {
            @Override public void publish(LogRecord record) { answers.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger okHttp = Logger.getLogger("okhttp3.OkHttpClient");
        okHttp.addHandler(http);
        try {
            ViewGroup swipe = main.findViewById(R.id.podcasts_list_swipe_to_refresh_layout);
            long now = SystemClock.uptimeMillis();
            float x = swipe.getWidth() / 2f;
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
            for (int y = 60; y <= 610; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 610, 0));
            idle(500);
            // Robolectric runs the spinner's animation but never calls its view's onAnimationEnd,
            // which on a device starts the refresh the pull asked for.
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (swipe.getChildAt(i) instanceof ImageView) animationEnd.invoke(swipe.getChildAt(i));
            }
            idle(2000);
        } finally {
            okHttp.removeHandler(http);
        }
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.startsWith("<-- 304") && a.contains("/topics/podcasts")));
    }

    /** The list of the stories tab's "Podcasts" tab, once it has rows. */
    static RecyclerView openPodcasts(MainMirrorActivity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Podcasts".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // The page asks for its topic when it starts and lists the episodes once they are stored.
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            idle(100);
            list = main.findViewById(R.id.podcasts_list_recycler_view);
        }
        idle(500);
        return list;
    }
}
