/*
 * After the main screen is opened, reads the dynamic shortcuts from the system ShortcutManager,
 * checks their labels and order, and replays the third one's intent through SplashActivity. The
 * intent the splash starts is built as MainMirrorActivity. That activity's own intent must still
 * be recognised by ShortcutPublisher.isShortcutIntent and carry the topicKey extra.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import shortcuts.ShortcutPublisher;

/**
 * After the app's start the launcher holds a shortcut per topic (at most four); opening one goes
 * through the splash to the main screen, which knows it was opened from a shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class LauncherShortcutTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void topicShortcutOpensMainScreenThroughSplash() throws Exception {
        Screens.openMain();
        Context context = RuntimeEnvironment.getApplication();
        // The shortcuts are read only after Screens.openMain(), the one step here that could have
        // published them.
        List<ShortcutInfo> shortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        List<String> names = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts) names.add(shortcut.getShortLabel().toString());
        assertEquals("[Top Stories, News, Sport, Podcasts]", names.toString());

        // Index 2 is the third label, Sport, which is why the topicKey checked below is
        // sections_sport; reordering the labels changes which topic this replays.
        Intent open = shortcuts.get(2).getIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        Intent next = awaitStartedActivity(splash);
        assertEquals(MainMirrorActivity.class.getName(), next.getComponent().getClassName());
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, next).setup().get();
        // The check is on main.getIntent(), the intent the splash passed on, so the shortcut
        // marker must survive the splash hop.
        assertTrue(ShortcutPublisher.isShortcutIntent(main.getIntent()));
        assertEquals("sections_sport", main.getIntent().getStringExtra("topicKey"));
    }
}
