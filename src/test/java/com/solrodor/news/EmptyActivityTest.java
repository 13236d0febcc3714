/*
 * Checks that EmptyActivity, given two views with the same id through addView, makes findViewById
 * return the later one once the main looper has run.
 */
package com.solrodor.news;

import static org.junit.Assert.assertSame;

import android.view.View;

import com.jaltevio.leedslive.R;
import com.solrodor.news.utils.test.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {
    @Test
    public void hostsTheLatestViewAndFindsItById() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        View first = new View(activity);
        first.setId(R.id.fragment_article_detail_external_WebView);
        View second = new View(activity);
        second.setId(R.id.fragment_article_detail_external_WebView);

        // Both views carry the same id, so assertSame passes only if the lookup reaches the second
        // view first; idleMainLooper runs any posted work before that lookup.
        activity.addView(first);
        activity.addView(second);
        ShadowLooper.idleMainLooper();

        assertSame(second, activity.findViewById(R.id.fragment_article_detail_external_WebView));
    }
}
