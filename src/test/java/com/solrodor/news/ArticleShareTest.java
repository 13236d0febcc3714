package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sharing an article: the share item of the article screen's bottom toolbar starts the system
 * share chooser around a plain-text send of the article's headline and web address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleShareTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void shareItemStartsChooserWithHeadlineAndUrl() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        ArticleDetailActivity article = Screens.openArticle(main, 0);

        article.findViewById(R.id.article_detail_bottom_toolbar_share).performClick();

        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent chooser = awaitStartedActivity(article);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The subject is the headline alone.
        assertEquals("New tram line approved after decade of debate", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the headline, a blank line, then the address.
        assertTrue(text, text.startsWith("New tram line approved after decade of debate\n\n"));
        // The address is the article's links.url as the server gives it.
        assertTrue(text, text.contains("http://localhost:8080/android/1/articles/1001"));
    }
}
