package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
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
        // Texts are gathered from the whole window, so the headline and paragraph are found in
        // whichever views hold them.
        List<String> texts = Screens.texts(article.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("New tram line approved after decade of debate"));
        assertTrue(texts.toString(), texts.contains(
                "The city council has approved plans for a new tram line linking the station with the eastern suburbs."));
    }

    // Scrolling the article down hides the bottom navigation; scrolling back up shows it again.
    @Test
    public void scrollingBackUpShowsTheBottomNavigation() throws Exception {
        ArticleDetailActivity article = Screens.openArticle(Screens.openMain(), 0);
        RecyclerView page = article.findViewById(R.id.rvArticleDetail);
        View navigation = article.findViewById(R.id.article_detail_bottom_navigation_layout);
        // nestedScrollBy sends the scroll through nested-scroll dispatch, as a finger drag would.
        page.nestedScrollBy(0, 300);
        // Lets the hiding animation finish before the visibility is read.
        idle(1000);
        assertEquals(View.INVISIBLE, navigation.getVisibility());
        page.nestedScrollBy(0, -300);
        idle(1000);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        // A zero offset shows the navigation fully back in place, not just visible while still
        // shifted down.
        assertEquals(0f, navigation.getTranslationY(), 0f);
    }
}
