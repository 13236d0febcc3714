package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.solrodor.news.ui.video.youtube.YoutubeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import article.holder.ShareHolder2;

/**
 * Video in an article: tapping the YouTube video's cover in the article body opens the YouTube
 * player screen for that video, which sets up and shows its player view (the stand-in player has
 * no YouTube service, so nothing plays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleVideoTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void videoCoverOpensPlayerWithTheVideo() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        // The third story, "United come from behind to win derby", ends with a video.
        ArticleDetailActivity article = Screens.openArticle(main, 2);

        RecyclerView body = article.findViewById(R.id.rvArticleDetail);
        // YouTube videos are shown by the YouTube cover row.
        RecyclerView.ViewHolder cover = Screens.findRow(body, holder -> holder instanceof ShareHolder2);
        assertNotNull("no video cover in the article", cover);
        cover.itemView.performClick();

        Intent open = awaitStartedActivity(article);
        assertEquals(YoutubeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Xk3vR9pQ", open.getStringExtra("youtube_video_id"));
        assertEquals("United come from behind to win derby", open.getStringExtra("article_headline"));
        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, open).setup().visible().get();
        idle(500);
        YouTubePlayerView playerView = player.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertFalse(player.isFinishing());
    }

    /** The YouTube player screen is opened with the video's own title, as the news server gives it. */
    @Test
    public void videoCoverPassesTheVideoTitle() throws Exception {
        ArticleDetailActivity article = Screens.openArticle(Screens.openMain(), 2);
        RecyclerView body = article.findViewById(R.id.rvArticleDetail);
        Screens.findRow(body, holder -> holder instanceof ShareHolder2).itemView.performClick();

        Intent open = awaitStartedActivity(article);
        assertEquals("Watch: both late goals", open.getStringExtra("video_title"));
    }
}
