/*
 * Opens the first story against the local news server, then searches the article's RecyclerView
 * for three kinds of view holder by their class with Screens.findRow, and reads the texts inside
 * each one with Screens.texts. Each row is checked for null before its texts are read, so a
 * missing row fails with its own message rather than with a NullPointerException.
 */
package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import article.holder.ArticleFooterHolder;
import article.holder.CreditHolder;
import article.holder.TaboolaHolder;

/**
 * The rows an article shows below its text once this flavour's settings are on: the lead image's
 * credit, the recommendations the recommendations service answers (other articles, not this one)
 * and the footer of next articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleExtrasTest {
    /**
     * As a class rule, the server runs once around the whole class.
     */
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void articleShowsCreditRecommendationsAndNextArticles() throws Exception {
        ArticleDetailActivity article = Screens.openArticle(Screens.openMain(), 0);
        RecyclerView body = article.findViewById(R.id.rvArticleDetail);

        RecyclerView.ViewHolder credit = Screens.findRow(body, holder -> holder instanceof CreditHolder);
        assertNotNull("no credit row", credit);
        // The credit row shows "Image: " followed by the credit carried by the lead image.
        assertEquals(List.of("Image: City Council"), Screens.texts(credit.itemView));

        RecyclerView.ViewHolder recommendations = Screens.findRow(body, holder -> holder instanceof TaboolaHolder);
        assertNotNull("no recommendations row", recommendations);
        List<String> recommended = Screens.texts(recommendations.itemView);
        assertTrue(recommended.toString(), recommended.contains("Storm warning issued for the weekend"));
        // The opened article is the first story, so its own headline must not come back among its
        // recommendations.
        assertFalse(recommended.toString(), recommended.contains("New tram line approved after decade of debate"));

        RecyclerView.ViewHolder footer = Screens.findRow(body, holder -> holder instanceof ArticleFooterHolder);
        assertNotNull("no next-articles footer", footer);
        // The footer is expected to list the third story as one of the next articles.
        assertTrue(Screens.texts(footer.itemView).contains("United come from behind to win derby"));
    }
}
