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

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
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
 * The tag page: tapping an article's lead tag ("Transport") opens the tag's topic screen, which
 * loads the tag's article list from the server and shows the articles carrying that tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class TagTopicPageTest {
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
    public void tappedTagOpensTopicPageWithTheTagsArticles() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, awaitStartedActivity(splash))
                .setup().visible().get();
        idle(2000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run tutorial
        }
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        teasers.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, awaitStartedActivity(main))
                .setup().visible().get();
        idle(3000);

        TextView tag = article.findViewById(R.id.btnArticleDetailTag);
        assertEquals("Transport", tag.getText().toString());
        tag.performClick();

        Intent open = awaitStartedActivity(article);
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().visible().get();
        idle(3000);
        List<String> texts = new ArrayList<>();
        collectTexts(topic.getWindow().getDecorView(), texts);
        // 1006 carries the tag but is in no section shown on the stories tab.
        assertTrue(texts.toString(), texts.contains("Roadworks to close bridge for three nights"));
        assertTrue(texts.toString(), texts.contains("New tram line approved after decade of debate"));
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
