package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.robolectric.Robolectric;

/** Opens the app from its splash screen and shows the account tab, for the tests of its screens. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** The account tab, in a main screen whose first-run tutorial has been opened already. */
    static Fragment openAccountTab() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, awaitStartedActivity(splash))
                .setup().visible().get();
        idle(500);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run tutorial
        }
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(R.id.navigation_account);
        idle(500);
        return main.getSupportFragmentManager().findFragmentByTag("MyAccountFragment");
    }
}
