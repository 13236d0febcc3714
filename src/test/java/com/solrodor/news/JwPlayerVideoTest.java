/*
 * Opens the article with a JW video in its body and clicks the first body row whose holder is an
 * ArticleClickHolder2. The started JwPlayerActivity is then checked: the first playlist item of
 * its player view points at the news server's video file, the player and cast button are visible,
 * the loading view is gone, and back finishes the screen. The class config fixes the screen size
 * and adds ShadowCastContext as a shadow.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.video.jwplayer.JwPlayerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import article.holder.ArticleClickHolder2;

/**
 * The JW Player screen opens from the JW video in the body of "Riverside festival returns with a
 * new light show", with the video's address on the news server on its player view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp", shadows = ShadowCastContext.class)
public class JwPlayerVideoTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void jwVideoOpensJwPlayerWithItsAddress() throws Exception {
        ArticleDetailActivity article = Screens.openArticle(Screens.openMain(), "Riverside festival returns with a new light show");
        RecyclerView body = article.findViewById(R.id.rvArticleDetail);
        // The body row is picked by holder type, not by text; if findRow yields null,
        // assertNotNull fails with its message before the click would throw.
        RecyclerView.ViewHolder cover = Screens.findRow(body, holder -> holder instanceof ArticleClickHolder2);
        assertNotNull("no JW video in the article", cover);
        cover.itemView.performClick();

        Intent open = awaitStartedActivity(article);
        assertEquals(JwPlayerActivity.class.getName(), open.getComponent().getClassName());
        JwPlayerActivity player = Robolectric.buildActivity(JwPlayerActivity.class, open).setup().visible().get();
        idle(500);
        JWPlayerView playerView = player.findViewById(R.id.jw_playerview);
        // Only the first playlist entry's file is compared, against the full address including
        // localhost:8080.
        assertEquals("http://localhost:8080/videos/Rv5KpL2w.mp4", playerView.getConfig().getPlaylist().get(0).getFile());
        // Shown once the player reported ready.
        assertEquals(View.VISIBLE, playerView.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.jw_cast_button).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.jw_loading_view).getVisibility());
        // onBackPressed is called directly on the activity; isFinishing confirms back closes the
        // player screen.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
