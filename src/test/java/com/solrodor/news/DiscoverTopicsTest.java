package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.topic.detail.TopicDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover tab: it lists the server's topics under their group names, and tapping a topic
 * (Sport) opens that topic's page with the topic's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class DiscoverTopicsTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void discoverListsTopicsAndOpensATappedOne() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(R.id.navigation_discover);
        idle(2000);

        RecyclerView list = main.findViewById(R.id.discover_recycler_view);
        List<String> texts = new ArrayList<>();
        Screens.findRow(list, holder -> {
            texts.addAll(Screens.texts(holder.itemView));
            return false;
        });
        assertTrue(texts.toString(), texts.containsAll(List.of("Sections", "News", "Sport", "Opinion", "Columns")));
        Screens.findRow(list, holder -> {
            TextView name = holder.itemView.findViewById(R.id.discover_topic_name);
            return name != null && name.getText().toString().equals("Sport");
        }).itemView.performClick();

        Intent open = awaitStartedActivity(main);
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().visible().get();
        idle(3000);
        texts.clear();
        texts.addAll(Screens.texts(topic.getWindow().getDecorView()));
        // 1007 is only in the Sport topic.
        assertTrue(texts.toString(), texts.contains("Academy graduate signs first professional deal"));
        assertTrue(texts.toString(), !texts.contains("Storm warning issued for the weekend"));
    }

    /**
     * On a tablet the discover tab shows each group's topics in one row: after a signed-in reader
     * taps the toggles of two topics of a group (News, then Sport) right away, the first toggle
     * can be tapped again once the half-second pause is over.
     */
    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void firstToggleOfAGroupIsEnabledAgainAfterASecondTap() throws Exception {
        MainMirrorActivity main = (MainMirrorActivity) SignIn.registeredReader().requireActivity();
        Screens.select(main, R.id.navigation_discover);
        RecyclerView list = main.findViewById(R.id.discover_recycler_view);

        View news = toggle(list, "News");
        View sport = toggle(list, "Sport");
        news.performClick();
        sport.performClick();
        idle(1000);
        assertTrue("the News toggle is still disabled", toggle(list, "News").isEnabled());
    }

    private static View toggle(RecyclerView list, String topic) throws Exception {
        View group = Screens.findRow(list, holder -> Screens.texts(holder.itemView).contains(topic)).itemView;
        return ((View) Screens.findText(group, topic).getParent()).findViewById(R.id.discover_topic_toggle);
    }
}
