package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.detail.TopicDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.NewsServer;

/**
 * The discover tab: it lists the server's topics under their group names, and tapping a topic
 * (Sport) opens that topic's page with the topic's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class DiscoverTopicsTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void discoverListsTopicsAndOpensATappedOne() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, awaitStartedActivity(splash))
                .setup().visible().get();
        idle(2000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run tutorial
        }
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(R.id.navigation_discover);
        idle(2000);

        RecyclerView list = main.findViewById(R.id.discover_recycler_view);
        List<String> texts = new ArrayList<>();
        int sport = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            collectTexts(row, texts);
            TextView name = row.findViewById(R.id.discover_topic_name);
            if (name != null && name.getText().toString().equals("Sport")) sport = i;
        }
        assertTrue(texts.toString(), texts.containsAll(List.of("Sections", "News", "Sport", "Opinion", "Columns")));
        list.scrollToPosition(sport);
        idle(100);
        list.findViewHolderForAdapterPosition(sport).itemView.performClick();

        Intent open = awaitStartedActivity(main);
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().visible().get();
        idle(3000);
        texts.clear();
        collectTexts(topic.getWindow().getDecorView(), texts);
        // 1007 is only in the Sport topic.
        assertTrue(texts.toString(), texts.contains("Academy graduate signs first professional deal"));
        assertTrue(texts.toString(), !texts.contains("Storm warning issued for the weekend"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
