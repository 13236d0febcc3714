package com.solrodor.news;

import static org.junit.Assert.assertTrue;

import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Reading an article: a teaser tapped on the stories tab opens the article pager, which loads the
 * article from the server and shows its lead (headline) and its paragraphs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleReadingTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void tappedTeaserOpensArticleWithItsParagraphs() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        ArticleDetailActivity article = Screens.openArticle(main, 0);
        List<String> texts = Screens.texts(article.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("New tram line approved after decade of debate"));
        assertTrue(texts.toString(), texts.contains(
                "The city council has approved plans for a new tram line linking the station with the eastern suburbs."));
    }
}
