/*
 * Feeds JSON strings to one ArticleResponse adapter from RemoteService's Moshi and checks the
 * result: a well-formed article yields its id, title and typed content items, and a malformed one
 * becomes ArticleResponse.IGNORED.
 */
package com.alsazo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alsazo.remote.model.ArticleResponse;
import com.alsazo.remote.model.content.ContentIgnored;
import com.alsazo.remote.model.content.ContentParagraph;
import com.squareup.moshi.JsonAdapter;

import org.junit.Test;

/** The app's Moshi reads the article API's replies into its Kotlin models. */
public class RemoteServiceMoshiTest {
    private final JsonAdapter<ArticleResponse> adapter = RemoteService.INSTANCE.getMoshi().adapter(ArticleResponse.class);

    /**
     * Fixed article with id 1001 whose included list is the raw JSON passed in, so each test
     * varies only the content items.
     */
    private static String article(String included) {
        return "{\"data\":{\"type\":\"news\",\"id\":1001,\"attributes\":{\"createdDate\":\"2026-12-12T06:10:00Z\","
                + "\"publishedDate\":\"2026-12-12T06:30:00Z\",\"lastModifiedDate\":\"2026-12-12T07:05:00Z\","
                + "\"comments\":true,\"title\":\"New tram line approved\"},"
                + "\"links\":{\"ownerUrl\":\"http://localhost/news/article-1001\"}},\"included\":[" + included + "]}";
    }

    @Test
    public void readsAnArticleAndTellsItsContentItemsApartByType() throws Exception {
        ArticleResponse response = adapter.fromJson(article(
                "{\"data\":{\"type\":\"text\",\"attributes\":{\"body\":\"The council approved the plans.\"}}},"
                        + "{\"data\":{\"type\":\"poll\",\"attributes\":{}}}"));

        assertEquals(1001L, response.getData().getId());
        assertEquals("New tram line approved", response.getData().getAttributes().getTitle());
        assertEquals("The council approved the plans.", ((ContentParagraph) response.getIncluded().get(0)).getBody());
        // The poll item, with empty attributes, is read as ContentIgnored while the article around
        // it still parses.
        assertTrue(response.getIncluded().get(1) instanceof ContentIgnored);
    }

    @Test
    public void anArticleThatDoesNotMatchTheModelBecomesTheIgnoredArticle() throws Exception {
        // An id that is a string where a number is expected yields the shared IGNORED instance
        // rather than an exception.
        assertSame(ArticleResponse.IGNORED, adapter.fromJson("{\"data\":{\"type\":\"news\",\"id\":\"not a number\"},\"included\":[]}"));
    }
}
