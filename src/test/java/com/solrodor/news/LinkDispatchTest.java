/*
 * Builds three view intents and feeds each to a new LinkDispatcherActivity: an article address on
 * the local server, a section address on the same server, and the same article path on another
 * host. The first must resolve to the dispatcher through the package manager and lead to
 * SingleArticleActivity with its id. The second must lead to MainMirrorActivity. The third must
 * start no activity and leave the dispatcher finishing.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrodor.news.ui.article.single.SingleArticleActivity;
import com.solrodor.news.ui.link_dispatcher.LinkDispatcherActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web links to the app's domain open in the app: a link with an article id opens that article,
 * any other link on the domain opens the main screen, and a link to another site opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkDispatchTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void appLinksOpenTheArticleOrTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so resolveActivity tests the app's own link
        // handling rather than choosing among other installed apps.
        Intent articleLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8080/news/article-1001"))
                .setPackage(context.getPackageName());
        assertEquals(LinkDispatcherActivity.class.getName(),
                context.getPackageManager().resolveActivity(articleLink, 0).activityInfo.name);

        LinkDispatcherActivity dispatcher = Robolectric.buildActivity(LinkDispatcherActivity.class, articleLink).setup().get();
        Intent article = awaitStartedActivity(dispatcher);
        assertEquals(SingleArticleActivity.class.getName(), article.getComponent().getClassName());
        // The extra must read "1001", matching the article-1001 segment of the link's path.
        assertEquals("1001", article.getStringExtra("article_id"));

        Intent sectionLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8080/news/sport"));
        dispatcher = Robolectric.buildActivity(LinkDispatcherActivity.class, sectionLink).setup().get();
        assertEquals(MainMirrorActivity.class.getName(), awaitStartedActivity(dispatcher).getComponent().getClassName());

        // Same path as the article link but a different host, so only the host decides that
        // nothing opens.
        Intent foreignLink = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/news/article-1001"));
        dispatcher = Robolectric.buildActivity(LinkDispatcherActivity.class, foreignLink).setup().get();
        // idle(1000) runs before checking, so a start posted for later would also be seen; a null
        // getNextStartedActivity means no activity was started.
        idle(1000);
        assertNull(shadowOf(dispatcher).getNextStartedActivity());
        assertTrue(dispatcher.isFinishing());
    }
}
