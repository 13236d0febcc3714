/*
 * Finds the prompt by its fragment tag on the first main screen and clicks its accept button. It
 * checks that the dialog is no longer showing and that the fragment is gone. It then builds a
 * second main activity from the first one's intent and, after letting it settle, checks that no
 * fragment with that tag exists.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The privacy prompt: on first start the main screen asks for privacy consent; accepting closes
 * the prompt and records the acceptance, so the main screen opened again does not ask again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class PrivacyPromptTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    private static final String PROMPT = "PrivacySetupDialogFragment";

    @Test
    public void acceptedPromptIsNotShownAgain() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PROMPT);
        assertNotNull("no privacy prompt on first start", prompt);
        assertTrue(prompt.getDialog().isShowing());

        prompt.getDialog().findViewById(R.id.privacy_accept_button).performClick();
        idle(500);
        // The dialog may already be null after dismissal, so the null test comes first and
        // isShowing is only called on a live dialog.
        assertFalse(prompt.getDialog() != null && prompt.getDialog().isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(PROMPT));

        MainMirrorActivity again = Robolectric.buildActivity(MainMirrorActivity.class, main.getIntent())
                .setup().visible().get();
        // The idle time gives the new screen a chance to add the prompt if it were going to, so
        // the null check below is meaningful.
        idle(1000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(PROMPT));
    }
}
