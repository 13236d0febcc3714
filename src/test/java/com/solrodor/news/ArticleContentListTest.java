/*
 * Checks how ArticleContentList orders an article's rows, as a plain JUnit test with no
 * Robolectric runner. One test fills a list with a lead image and four text paragraphs, compares
 * the class of every row in order, and then checks where the MPU advert lands. The other starts
 * from an empty list and switches it to web content. The two private helpers build text paragraphs
 * and read each row's class out through getContentCount and getContent, so the assertions compare
 * plain lists of classes.
 */
package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltevio.model.Content;
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMpuAdvert;
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent;
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleWebContent;
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent;
import com.solrodor.news.ui.article.fragment.adapter.content.CommentCountContent;
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent;
import com.solrodor.news.ui.article.fragment.adapter.content.ImageCreditContent;
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent;
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent;
import com.solrodor.news.ui.article.fragment.adapter.content.MoreTagsContent;
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article3.ArticleContentList;

/**
 * The order of an article's rows: the lead, the body, then the closing items; adverts go after
 * their paragraph of the body, and only once there is a body.
 */
public class ArticleContentListTest {

    @Test
    public void bodyIsFollowedByClosingItemsAndTheMpuGoesAfterTheThirdParagraph() {
        // Built with the first three flags on and the last off; the closing rows expected below
        // are what the list gives for this setting.
        ArticleContentList list = new ArticleContentList(true, true, true, false);
        // The lead is an image Content whose fields include the credit "City Council"; setContents
        // is expected to turn it into the ArticleLeadContent at row 0.
        Content lead = new Content(1, "image", "1", 0, null, null, null, "img.png", 10, 10, null, null, null,
                null, null, "City Council", 0, null);
        list.setContents(Arrays.asList(lead, paragraph(2), paragraph(3), paragraph(4), paragraph(5)));

        // Twelve rows are expected: the lead at 0, the four paragraphs at 1 to 4, then seven
        // closing rows in a fixed order ending with BottomSpacingContent.
        assertEquals(Arrays.asList(ArticleLeadContent.class, Content.class, Content.class, Content.class, Content.class,
                ImageCreditContent.class, CommentCountContent.class, MoreTagsContent.class,
                LastParagraphSpacingContent.class, TaboolaContent.class, FooterContent.class, BottomSpacingContent.class),
                classes(list));
        // The paragraphs sit at rows 1, 2 and 3 before the fourth, so the third paragraph is at
        // row 3 and the advert is inserted right after it, at 4.
        assertEquals(4, list.addMpuAdvert());
        assertTrue(list.getMpuAdvert() instanceof ArticleContentMpuAdvert);
        // The last paragraph, built with id 5, sat at row 4 until the advert pushed it down to 5.
        assertEquals(5, list.getContent(5).getGeneratedId());
    }

    @Test
    public void advertsWaitForTheBodyAndTheWebViewReplacesTheLoadingRow() {
        // With every flag off and no contents set, row 1 holds only the loading placeholder.
        ArticleContentList list = new ArticleContentList(false, false, false, false);
        assertTrue(list.getContent(1) instanceof LoadingContent);
        assertFalse(list.hasArticleContent());
        // Without a body, adding a banner is refused and reported as -1 rather than a position.
        assertEquals(-1, list.addBannerAdvert());

        // Web contents take the loading row's place; a count of 2 means no closing rows are added
        // in this setting.
        list.setWebContents();
        assertTrue(list.hasArticleContent());
        assertTrue(list.getContent(1) instanceof ArticleWebContent);
        assertEquals(2, list.getContentCount());
    }

    /**
     * Builds a text paragraph whose id is the given number.
     */
    private static Content paragraph(int id) {
        return new Content("text", id);
    }

    /**
     * Collects each row's class in list order, so an extra, missing or misplaced row makes the
     * comparison fail.
     */
    private static List<Class<?>> classes(ArticleContentList list) {
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < list.getContentCount(); i++) classes.add(list.getContent(i).getClass());
        return classes;
    }
}
