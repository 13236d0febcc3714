/*
 * Robolectric test that drives a first launch by hand, building each activity from the intent its
 * predecessor started, because Robolectric only records started activities and does not launch
 * them. It goes from splash to main to tutorial, steps through three pages to the register step,
 * and checks that sign-in starts LoginOrRegisterActivity and finishes the tutorial. It then
 * rebuilds the main screen from the same intent and checks that it starts nothing.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.LoginOrRegisterActivity;
import com.jaltevio.tutorial.ui.TutorialActivity;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * First run: the main screen opens the tutorial once; its three pages lead to the register step,
 * whose sign-in button opens the login screen and ends the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void firstRunWalksTutorialToSignIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent mainIntent = awaitStartedActivity(splash);
        // Reuses the intent the splash started, so whatever the splash put in it reaches
        // MainMirrorActivity here and again at the end.
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, mainIntent).setup().get();
        Intent tutorialIntent = awaitStartedActivity(main);
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        // Three Next clicks are what reach the register step, so a change in the tutorial's page
        // count must change this bound.
        for (int page = 0; page < 3; page++) {
            idle(200);
            tutorial.findViewById(R.id.btnTutorialNext).performClick();
        }
        idle(200);
        // Reaching the register step must not finish the tutorial; only the sign-in click below
        // may, as the isFinishing check after it shows.
        assertFalse(tutorial.isFinishing());
        tutorial.findViewById(R.id.btnTutorialRegisterSignIn).performClick();
        idle(200);
        Intent login = awaitStartedActivity(tutorial);
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());
        // With true as the default, this fails both when the extra is absent and when it is true,
        // so the tutorial must put GoogleSignIn=false explicitly.
        assertFalse(login.getBooleanExtra("GoogleSignIn", true));
        assertTrue(tutorial.isFinishing());

        // The second opening of the main screen shows no tutorial.
        ActivityController<MainMirrorActivity> again = Robolectric.buildActivity(MainMirrorActivity.class, mainIntent).setup();
        idle(500);
        // The intent is the same as on the first run, so only state the tutorial left outside the
        // intent can stop the second start; null means nothing was started after 500 ms of idling.
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }
}
