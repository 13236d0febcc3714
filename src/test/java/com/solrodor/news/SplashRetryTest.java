/*
 * Tests the splash's recovery from a failed session check by replacing the app's sign-in account
 * with a dynamic proxy registered in the app's object graph. The proxy always reports that
 * validation is needed. Its first validate call fails with an IOException and later calls
 * complete, and every other method goes to the real account. The test polls until the error view
 * is visible, taps the first button inside it, and expects the main screen to start after exactly
 * two checks.
 */
package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.sso.SsoServiceProvider;
import com.jaltevio.leedslive.R;
import com.jaltevio.sharedui.view.GeneralErrorView;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import io.reactivex.Completable;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sso.SsoAccount;

/**
 * The splash's load fails when the signed-in session can't be checked: the error view shows and
 * nothing starts; its refresh runs the load again, which now passes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRetryTest {

    @Test
    public void loadErrorShowsErrorViewAndRefreshRetries() throws Exception {
        MirrorApp app = (MirrorApp) RuntimeEnvironment.getApplication();
        // The real account is read before its provider is replaced, so the proxy can still forward
        // to it.
        SsoAccount account = ((SsoServiceProvider) app.getObjectGraph().get(SsoServiceProvider.class)).getSsoService();
        AtomicInteger checks = new AtomicInteger();
        SsoAccount offlineOnce = (SsoAccount) Proxy.newProxyInstance(SsoAccount.class.getClassLoader(),
                new Class<?>[]{SsoAccount.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "needsValidation":
                            return true;
                        case "validate":
                            // incrementAndGet returns 1 on the first call, which gives the offline
                            // error, and 2 on the retry, which completes.
                            return checks.incrementAndGet() == 1
                                    ? Completable.error(new IOException("offline"))
                                    : Completable.complete();
                        default:
                            // Every method other than the two named ones keeps the real account's
                            // behaviour.
                            return method.invoke(account, args);
                    }
                });
        // This happens before the splash is built, so the splash's load meets the proxy.
        app.getObjectGraph().register(SsoServiceProvider.class, (SsoServiceProvider) () -> offlineOnce);

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        GeneralErrorView error = splash.findViewById(R.id.general_error_view);
        // The failure arrives asynchronously, so this runs up to 100 rounds of idle(100) until the
        // error view turns visible.
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) AppStartTest.idle(100);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // This clicks the first Button found under the error view.
        button(error).performClick();
        Intent next = AppStartTest.awaitStartedActivity(splash);
        assertEquals(MainMirrorActivity.class.getName(), next.getComponent().getClassName());
        // A count of 2 shows that the refresh ran validation again instead of going on without it.
        assertEquals(2, checks.get());
    }

    /**
     * Depth-first search that returns the first Button, including subclasses, whatever its
     * visibility, or null if the tree has none.
     */
    private static Button button(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
