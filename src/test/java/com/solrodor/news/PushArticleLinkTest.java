/*
 * Each link goes through openPushLink. It resolves the view intent to the deep-link activity,
 * builds that activity, takes the article intent it starts and builds the article screen from it.
 * The known id is then checked through the screen's texts, and the unknown id through the latest
 * dialog, whose texts must hold the app's no-article message.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltevio.notifications.UAirshipDeepLinkActivity;
import com.solrodor.news.ui.article.single.SingleArticleActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A push notification's article link (newsapp://article/{id}), once the app has been started, opens
 * that article's screen with its title and paragraphs; an id the server does not know opens the
 * screen with its own error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PushArticleLinkTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void pushLinkOpensTheArticleOrItsError() throws Exception {
        // Pushes reach an app that has been started once (a stopped app receives none).
        Screens.openMain();
        SingleArticleActivity article = openPushLink("newsapp://article/1001");
        List<String> texts = Screens.texts(article.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("New tram line approved after decade of debate"));
        assertTrue(texts.toString(), texts.contains(
                "The city council has approved plans for a new tram line linking the station with the eastern suburbs."));

        openPushLink("newsapp://article/9999");
        // The unknown id still builds the article screen but shows an error dialog. ShadowDialog
        // hands back the most recently created dialog, so it is read straight after the second
        // open.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(Screens.texts(error.getWindow().getDecorView()).toString(),
                Screens.texts(error.getWindow().getDecorView()).contains(
                        RuntimeEnvironment.getApplication().getString(com.jaltevio.leedslive.R.string.dialog_error_no_article_with_retry)));
    }

    private static SingleArticleActivity openPushLink(String uri) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage keeps resolution inside the app. The next check confirms that the manifest
        // routes the link to the deep-link activity before that activity is built by hand.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.getPackageName());
        assertEquals(UAirshipDeepLinkActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        UAirshipDeepLinkActivity push = Robolectric.buildActivity(UAirshipDeepLinkActivity.class, link).setup().get();
        Intent open = awaitStartedActivity(push);
        assertEquals(SingleArticleActivity.class.getName(), open.getComponent().getClassName());
        // The deep-link activity finishes itself once it has forwarded the link as an intent for
        // the article screen.
        assertTrue(push.isFinishing());
        SingleArticleActivity article = Robolectric.buildActivity(SingleArticleActivity.class, open).setup().visible().get();
        // Three seconds of idle time let the article load from the server, or fail, before the
        // caller reads the screen or its dialog.
        idle(3000);
        return article;
    }
}
