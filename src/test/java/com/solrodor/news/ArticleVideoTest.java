package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.google.android.youtube.player.YouTubePlayerView;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.solrodor.news.ui.video.youtube.YoutubeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;

/**
 * Video in an article: tapping the YouTube video's cover in the article body opens the YouTube
 * player screen for that video, which sets up and shows its player view (the stand-in player has
 * no YouTube service, so nothing plays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleVideoTest {
    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void videoCoverOpensPlayerWithTheVideo() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, awaitStartedActivity(splash))
                .setup().visible().get();
        idle(2000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run tutorial
        }
        // The third story, "United come from behind to win derby", ends with a video.
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        teasers.findViewHolderForAdapterPosition(2).itemView.performClick();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, awaitStartedActivity(main))
                .setup().visible().get();
        idle(3000);

        RecyclerView body = article.findViewById(R.id.rvArticleDetail);
        View cover = null;
        for (int i = 0; i < body.getAdapter().getItemCount() && cover == null; i++) {
            body.scrollToPosition(i);
            idle(100);
            RecyclerView.ViewHolder holder = body.findViewHolderForAdapterPosition(i);
            // YouTube videos are shown by the YouTube cover row.
            if (holder != null && holder.getClass().getSimpleName().equals("ShareHolder2")) cover = holder.itemView;
        }
        assertNotNull("no video cover in the article", cover);
        cover.performClick();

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
}
