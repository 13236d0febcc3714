/*
 * Opens the first story, checks that the author line under the headline ends with the author's
 * name, and clicks it. It then finds the bio dialog by its fragment tag in the article's fragment
 * manager and reads every text in the dialog's own window.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The author's bio: tapping the author's name under an article's headline opens the author bio
 * dialog, which shows the author's name and bio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class AuthorBioTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void tappedAuthorNameOpensBioDialog() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        ArticleDetailActivity article = Screens.openArticle(main, 0);

        TextView author = article.findViewById(R.id.article_lead_media_author_name);
        // endsWith leaves room for other words before the name in the author line.
        assertTrue(author.getText().toString(), author.getText().toString().endsWith("Alex Morgan"));
        author.performClick();
        // The wait lets the dialog fragment be committed and shown before it is looked up.
        idle(2000);

        // The dialog is found by the tag "authorDialog", so a change to that tag makes this lookup
        // return null.
        DialogFragment dialog = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("authorDialog");
        assertNotNull("no author dialog", dialog);
        assertTrue(dialog.getDialog().isShowing());
        // The dialog draws in its own window, so its texts are read from that window's decor view
        // and not from the activity's view.
        List<String> texts = Screens.texts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alex Morgan"));
        assertTrue(texts.toString(), texts.contains("Alex covers city hall, transport and everything in between."));
    }
}
