package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Bookmarking while signed out: a teaser's bookmark button on the stories tab and the bookmark item
 * of the article screen's toolbar are offered, and each opens the login prompt for saved articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class BookmarkPromptTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void bookmarkingTeaserOrArticleAsksToLogIn() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        View teaserBookmark = teasers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.teaser_bookmark_button);
        assertEquals(View.VISIBLE, teaserBookmark.getVisibility());
        teaserBookmark.performClick();
        idle(500);
        assertLoginPrompt(main.getString(R.string.login_dialog_title_bookmarks));
        ShadowDialog.getLatestDialog().dismiss();

        ArticleDetailActivity article = Screens.openArticle(main, 0);
        View articleBookmark = article.findViewById(R.id.article_detail_bottom_toolbar_bookmarks);
        assertEquals(View.VISIBLE, articleBookmark.getVisibility());
        articleBookmark.performClick();
        idle(500);
        assertLoginPrompt(main.getString(R.string.login_dialog_title_bookmarks));
    }

    private static void assertLoginPrompt(String title) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("no login prompt", prompt);
        assertTrue(prompt.isShowing());
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains(title));
    }
}
