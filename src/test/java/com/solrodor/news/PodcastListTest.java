package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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
        // Durations show as mm:ss: 75 s is "01:15" and 50 s is "00:50".
        assertTrue(texts.toString(), texts.containsAll(List.of(
                "Matchday Talk: derby delight", "01:15", "City Desk: the tram vote", "00:50")));
    }

    /** The list of the stories tab's "Podcasts" tab, once it has rows. */
    static RecyclerView openPodcasts(MainMirrorActivity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab is matched by its label, not its position.
            if ("Podcasts".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // The page asks for its topic when it starts and lists the episodes once they are stored.
        RecyclerView list = null;
        // Polls up to 100 times, 100 ms apart. The list is looked up again on each pass because
        // the page may not exist yet. If the rows never come, the list is returned empty.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            idle(100);
            list = main.findViewById(R.id.podcasts_list_recycler_view);
        }
        // A further 500 ms lets the rows settle before callers read their texts.
        idle(500);
        return list;
    }
}
