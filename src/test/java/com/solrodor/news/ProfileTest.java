/*
 * Starts from SignIn's registered reader and clicks the tab's details button. It checks that the
 * recorded start intent names ProfileActivity and builds that activity from it. It then waits
 * until the window's texts hold the first name, last name and email.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;
import com.jaltevio.sso.profile.ProfileActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The profile screen, opened from the account tab of a signed-in reader, shows the reader's name and email. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void profileShowsNameAndEmail() throws Exception {
        Fragment tab = SignIn.registeredReader();

        tab.requireView().findViewById(R.id.btnMyDetails).performClick();
        Intent open = awaitStartedActivity(tab.requireActivity());
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().visible().get();
        // The check is retried through SignIn.await, so the fields may fill in after setup. First
        // and last name are matched as separate texts, not as one joined string.
        SignIn.await(() -> {
            List<String> texts = Screens.texts(profile.getWindow().getDecorView());
            return texts.contains("Ada") && texts.contains("Lovelace") && texts.contains("ada@example.com");
        });
    }
}
