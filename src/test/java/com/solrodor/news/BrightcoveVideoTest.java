package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.video.brightcove.BrightcoveVideoActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import article.holder.ArticleClickHolder;

/**
 * The Brightcove screen opens from the videos of "Riverside festival returns with a new light
 * show": a Brightcove video leads it and is in its body, next to one that the Brightcove catalogue
 * does not know, whose cover shows that it is not available.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class BrightcoveVideoTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void brightcoveVideosOpenBrightcoveScreenAndAnUnknownOneIsNotAvailable() throws Exception {
        ArticleDetailActivity article = Screens.openArticle(Screens.openMain(), "Riverside festival returns with a new light show");
        RecyclerView body = article.findViewById(R.id.rvArticleDetail);

        // Both covers use ArticleClickHolder, so they are told apart by their captions.
        RecyclerView.ViewHolder unknown = Screens.findRow(body, holder -> holder instanceof ArticleClickHolder
                && Screens.texts(holder.itemView).contains("Last year's opening night"));
        assertNotNull("no cover for the unknown Brightcove video", unknown);
        // Availability is known only after the catalogue lookup, so the label is read after a
        // wait.
        idle(1000);
        // The unknown video's cover shows the not-available label.
        assertEquals(View.VISIBLE, unknown.itemView.findViewById(R.id.lblContentNotAvailable).getVisibility());

        RecyclerView.ViewHolder cover = Screens.findRow(body, holder -> holder instanceof ArticleClickHolder
                && Screens.texts(holder.itemView).contains("Festival highlights"));
        assertNotNull("no cover for the Brightcove video", cover);
        idle(1000);
        // GONE, not INVISIBLE: a known video's cover keeps no room for the label.
        assertEquals(View.GONE, cover.itemView.findViewById(R.id.lblContentNotAvailable).getVisibility());
        cover.itemView.performClick();
        // The body cover must open the same catalogue video as the lead.
        assertPlays(awaitStartedActivity(article));

        // The lead media: the screen finds the video in the catalogue by its id.
        body.scrollToPosition(0);
        // Lets the list lay out position 0 before its holder is looked up; otherwise the holder
        // may be null.
        idle(500);
        body.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.article_lead_media_image_view).performClick();
        Intent lead = awaitStartedActivity(article);
        // The lead hands over the video id, and the screen looks the video up by it.
        assertEquals("6300000000001", lead.getStringExtra(BrightcoveVideoActivity.EXTRA_VIDEO_ID));
        assertPlays(lead);
    }

    /** The Brightcove screen opened by the intent sets the festival video on its video view. */
    private static void assertPlays(Intent open) throws Exception {
        assertEquals(BrightcoveVideoActivity.class.getName(), open.getComponent().getClassName());
        BrightcoveVideoActivity player = Robolectric.buildActivity(BrightcoveVideoActivity.class, open).setup().visible().get();
        idle(1000);
        // Expects the video view as the first child of the content view; a layout change breaks
        // this cast.
        Video video = ((BaseVideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getCurrentVideo();
        assertNotNull("no video set on the video view", video);
        assertEquals("6300000000001", video.getId());
        // The name comes from the catalogue entry, not from the article.
        assertEquals("Festival highlights", video.getProperties().get("name"));
    }
}
