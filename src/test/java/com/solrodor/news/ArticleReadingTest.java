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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.splash.SplashActivity;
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
 * Reading an article: a teaser tapped on the stories tab opens the article pager, which loads the
 * article from the server and shows its lead (headline) and its paragraphs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleReadingTest {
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
    public void tappedTeaserOpensArticleWithItsParagraphs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, awaitStartedActivity(splash))
                .setup().visible().get();
        idle(2000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run tutorial
        }
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        View teaser = teasers.findViewHolderForAdapterPosition(0).itemView;
        teaser.performClick();

        Intent open = awaitStartedActivity(main);
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, open)
                .setup().visible().get();
        idle(3000);
        List<String> texts = new ArrayList<>();
        collectTexts(article.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("New tram line approved after decade of debate"));
        assertTrue(texts.toString(), texts.contains(
                "The city council has approved plans for a new tram line linking the station with the eastern suburbs."));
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
