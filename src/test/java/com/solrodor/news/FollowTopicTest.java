/*
 * Follows and unfollows a topic from the discover tab and reads the stories tab's titles in
 * between: Columns must be absent at first, present after one toggle click and absent again after
 * a second. toggleOnDiscover and storiesTabs each select their own bottom-navigation item, so they
 * can be called in any order. Both work on the MainMirrorActivity behind the registered reader's
 * fragment.
 */
package com.solrodor.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in reader follows a topic (Columns, not a default one) on the discover tab: its tab
 * appears on the stories tab; unfollowing it removes the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class FollowTopicTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void followedTopicHasAStoriesTabUntilUnfollowed() throws Exception {
        MainMirrorActivity main = (MainMirrorActivity) SignIn.registeredReader().requireActivity();
        // Starting without Columns is what gives the later presence check its meaning.
        assertFalse(storiesTabs(main).contains("Columns"));

        toggleOnDiscover(main, "Columns");
        assertTrue(storiesTabs(main).toString(), storiesTabs(main).contains("Columns"));
        toggleOnDiscover(main, "Columns");
        assertFalse(storiesTabs(main).toString(), storiesTabs(main).contains("Columns"));
    }

    private static void toggleOnDiscover(MainMirrorActivity main, String topic) throws Exception {
        Screens.select(main, R.id.navigation_discover);
        RecyclerView list = main.findViewById(R.id.discover_recycler_view);
        // Rows match only when discover_topic_name equals the topic text in full; rows lacking
        // that view are skipped by the null check.
        Screens.findRow(list, holder -> {
            TextView name = holder.itemView.findViewById(R.id.discover_topic_name);
            return name != null && name.getText().toString().equals(topic);
        }).itemView.findViewById(R.id.discover_topic_toggle).performClick();
        // The one-second idle follows every toggle, so the next storiesTabs call reads the tabs
        // after the follow change has had time to apply.
        AppStartTest.idle(1000);
    }

    private static List<String> storiesTabs(MainMirrorActivity main) throws Exception {
        Screens.select(main, R.id.navigation_stories);
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        // A tab whose getText is null becomes the string "null" through String.valueOf rather than
        // throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }
}
