/*
 * Robolectric tests of app start-up against a NewsServer on port 8080, which the class starts once
 * before its tests and stops once after. Robolectric only records the intents an activity starts,
 * so the first test builds each next activity itself; waits go through idle, which steps the main
 * looper and real time together. The second test raises an RxJava error after disposal and checks
 * that no error reaches the thread's uncaught handler.
 */
package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import server.NewsServer;

/**
 * Starts the app as its launcher does, with the news server stand-in serving the data: the launcher
 * intent opens the splash screen, which loads and then starts the main screen with its tabs. The
 * main screen is left as a PNG and a text dump in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class AppStartTest {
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
    public void launcherOpensMainScreenWithItsTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry is checked before any activity runs.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = awaitStartedActivity(splash.get());
        assertEquals(MainMirrorActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself after handing over to the main screen.
        assertTrue(splash.get().isFinishing());

        // visible() attaches the window so its views can be laid out for the screenshot and the
        // locations read below.
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, next).setup().visible().get();
        BottomNavigationView tabs = main.findViewById(R.id.main_bottom_nav);
        assertEquals(4, tabs.getMenu().size());
        // 2000 ms is 40 steps of 50 ms, time for the stories tab to add topics_pager.
        idle(2000);
        assertNotNull(fragment(main, "topics_pager"));

        // Each tab then gets 500 ms before its fragment must be found by tag.
        tabs.setSelectedItemId(R.id.navigation_discover);
        idle(500);
        assertNotNull(fragment(main, "discover_fragment"));
        tabs.setSelectedItemId(R.id.navigation_bookmarks);
        idle(500);
        assertNotNull(fragment(main, "bookmarks_fragment"));
        tabs.setSelectedItemId(R.id.navigation_account);
        idle(500);
        assertNotNull(fragment(main, "MyAccountFragment"));
        tabs.setSelectedItemId(R.id.navigation_stories);
        idle(2000);
        assertNotNull(fragment(main, "topics_pager"));
        Bitmap screen = save(main, "screen");

        // The selected topic's title is drawn in a colour of its own, not in the bar's colour.
        TabLayout topics = main.findViewById(R.id.tabs);
        View selected = ((ViewGroup) topics.getChildAt(0)).getChildAt(topics.getSelectedTabPosition());
        int[] at = new int[2];
        // Window coordinates match bitmap pixels, since the bitmap is the decor view drawn from
        // its origin.
        selected.getLocationInWindow(at);
        // The pixel one in from the tab's top-left corner is taken as the bar colour.
        int bar = screen.getPixel(at[0] + 1, at[1] + 1);
        boolean titleDrawn = false;
        for (int x = at[0]; x < at[0] + selected.getWidth(); x++) {
            // Any pixel more than 128 from it counts as title; e.g. white against (0,0,128) gives
            // 255+255+127=637.
            for (int y = at[1]; y < at[1] + selected.getHeight(); y++) titleDrawn |= contrast(screen.getPixel(x, y), bar) > 128;
        }
        assertTrue("the selected topic's title can't be seen", titleDrawn);
    }

    // An I/O error that reaches RxJava after its stream was disposed is dropped, not a crash.
    @Test
    public void lateIoErrorIsNoCrash() throws Exception {
        Screens.openMain();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // RxJava hands errors it can't deliver to the current thread's uncaught handler, which
        // here only collects them; finally restores the old one.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            AtomicReference<ObservableEmitter<Object>> source = new AtomicReference<>();
            // The emitter is captured on subscribe and is already disposed when the error is sent.
            Observable.create(source::set).subscribe().dispose();
            source.get().onError(new IOException("connection reset"));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    private static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 s, before failing.
        for (int i = 0; i < 600; i++) {
            // Each call takes the intent off Robolectric's list, so a started activity is returned
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            idle(50);
        }
        throw new AssertionError("no activity started");
    }

    static void idle(long millis) throws InterruptedException {
        // A wait that is not a multiple of 50 rounds up: 120 ms gives steps at 0, 50 and 100.
        for (long t = 0; t < millis; t += 50) {
            // Runs main-looper tasks due within the step, then sleeps as long so other threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The summed difference of two colours' red, green and blue. */
    private static int contrast(int a, int b) {
        // Ranges 0 to 765; e.g. (200,10,0) against (0,0,0) gives 210.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static Bitmap save(Activity activity, String name) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            dumpTexts(root, out);
        }
        return bitmap;
    }

    private static void dumpTexts(View view, PrintWriter out) {
        // A view that isn't VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked depth first in index order, so the dump follows the view tree.
            for (int i = 0; i < group.getChildCount(); i++) dumpTexts(group.getChildAt(i), out);
        }
    }
}
