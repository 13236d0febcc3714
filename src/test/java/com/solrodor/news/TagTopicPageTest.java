package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.topic.detail.TopicDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The tag page: tapping an article's lead tag ("Transport") opens the tag's topic screen, which
 * loads the tag's article list from the server and shows the articles carrying that tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class TagTopicPageTest {
    /**
     * One server, started once, serves both tests of the class.
     */
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void tappedTagOpensTopicPageWithTheTagsArticles() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        // The first teaser's article is expected to carry the tag, so the test depends on the
        // server's article order.
        ArticleDetailActivity article = Screens.openArticle(main, 0);

        TextView tag = article.findViewById(R.id.btnArticleDetailTag);
        assertEquals("Transport", tag.getText().toString());
        tag.performClick();

        Intent open = awaitStartedActivity(article);
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, open).setup().visible().get();
        // Gives the topic screen time to load the tag's list from the server.
        idle(3000);
        List<String> texts = Screens.texts(topic.getWindow().getDecorView());
        // 1006 carries the tag but is in no section shown on the stories tab.
        assertTrue(texts.toString(), texts.contains("Roadworks to close bridge for three nights"));
        assertTrue(texts.toString(), texts.contains("New tram line approved after decade of debate"));
        // An article without the tag must be absent. This shows the screen lists the tag's
        // articles and not the whole feed.
        assertTrue(texts.toString(), !texts.contains("Storm warning issued for the weekend"));
    }

    // A teaser of an article without tags shows the fallback tag; tapping it opens the article.
    @Test
    public void fallbackTagOfUntaggedTeaserOpensTheArticle() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        // The row must exist among the teasers, or the next line throws on a null holder.
        RecyclerView.ViewHolder teaser = Screens.findRow(teasers, holder -> Screens.texts(holder.itemView).contains("Library reopens after refurbishment"));
        TextView tag = teaser.itemView.findViewById(R.id.teaser_tag);
        // An untagged teaser shows this fallback text in its tag slot.
        assertEquals("News", tag.getText().toString());
        tag.performClick();

        // The fallback tag leads to the article, not to a topic screen as a real tag does.
        assertEquals(ArticleDetailActivity.class.getName(), awaitStartedActivity(main).getComponent().getClassName());
    }
}
