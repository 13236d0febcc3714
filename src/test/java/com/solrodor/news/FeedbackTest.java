/*
 * Follows the account tab's contact button to FeedbackActivity, confirms that it hosts a
 * FeedbackFragment in fcvFeedbackFragment, and checks that its send button starts a chooser
 * intent. Each hop is captured with awaitStartedActivity, and the next activity is built from that
 * intent by Robolectric.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaltevio.leedslive.R;
import com.jaltevio.myaccount.ui.FeedbackFragment;
import com.solrodor.news.integration.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback: the account tab's contact button opens the feedback screen, whose send button writes an e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void contactUsOpensFeedbackThatSendsAnEmail() throws Exception {
        Fragment tab = Screens.openAccountTab();
        View account = tab.requireView();
        account.findViewById(R.id.btnContactUs).performClick();
        Intent open = awaitStartedActivity(tab.requireActivity());
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());

        // The fragment check comes before the send click, so a missing FeedbackFragment fails on
        // this assertion rather than as a null feedback_send view.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().visible().get();
        idle(300);
        assertTrue(feedback.getSupportFragmentManager().findFragmentById(R.id.fcvFeedbackFragment) instanceof FeedbackFragment);
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent email = awaitStartedActivity(feedback);
        // Only the action is compared: ACTION_CHOOSER, not the wrapped e-mail intent or its
        // extras.
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
    }
}
