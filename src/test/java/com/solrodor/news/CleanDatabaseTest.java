/*
 * Opens the main screen so that the stored articles are filled, sends the clean-database action as
 * an ordered broadcast limited to the app's own package, and then counts the rows again through a
 * new MirrorDatabaseHelper. The restart is read as the next activity started on the application's
 * shadow.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.jaltevio.database.MirrorDatabaseHelper;
import com.solrodor.news.ui.splash.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The clean-database broadcast empties the stored articles and starts the app again from its
 * splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanDatabaseTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void cleanDatabaseBroadcastEmptiesArticlesAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.openMain();
        // Rows must exist before the broadcast, otherwise a count of zero afterwards would prove
        // nothing.
        assertTrue(articleCount(app) > 0);

        // setPackage limits delivery to this app's receivers; the null argument sets no receiver
        // permission.
        app.sendOrderedBroadcast(new Intent("com.solrodor.news.CLEAN_DATABASE_ACTION").setPackage(app.getPackageName()), null);
        idle(500);
        assertEquals(0, articleCount(app));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    /**
     * Counts every row of the article_content_type table with DatabaseUtils.queryNumEntries.
     */
    private static long articleCount(Application app) {
        return DatabaseUtils.queryNumEntries(new MirrorDatabaseHelper(app).getReadableDatabase(), "article_content_type");
    }
}
