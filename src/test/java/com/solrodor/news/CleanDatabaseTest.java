package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.jaltevio.database.MirrorDatabaseHelper;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/**
 * The clean-database broadcast empties the stored articles and starts the app again from its
 * splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanDatabaseTest {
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
    public void cleanDatabaseBroadcastEmptiesArticlesAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Robolectric.buildActivity(MainMirrorActivity.class, awaitStartedActivity(splash)).setup().visible();
        idle(2000);
        assertTrue(articleCount(app) > 0);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities the main screen opened
        }

        app.sendOrderedBroadcast(new Intent("com.solrodor.news.CLEAN_DATABASE_ACTION").setPackage(app.getPackageName()), null);
        idle(500);
        assertEquals(0, articleCount(app));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    private static long articleCount(Application app) {
        return DatabaseUtils.queryNumEntries(new MirrorDatabaseHelper(app).getReadableDatabase(), "article_content_type");
    }
}
