package com.solrodor.news;

import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.text.UserPrefManager;

/**
 * The article's text size dialog: a size chosen on its bar stays after the confirm button, and a
 * size previewed and then cancelled goes back to the one from before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class TextSizeTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void confirmKeepsChosenSizeAndCancelRestoresIt() throws Exception {
        // The text size is set from the first teaser's article.
        ArticleDetailActivity article = Screens.openArticle(Screens.openMain(), 0);
        UserPrefManager prefs = new UserPrefManager(article);

        // The bar's progress is not the stored value: progress 6, confirmed, reads back as an
        // extra size of 2.
        chooseSize(article, 6, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, prefs.getTextExtraSize());

        // Moving to 1 and cancelling leaves the stored 2, so the cancel undoes the preview.
        chooseSize(article, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, prefs.getTextExtraSize());
    }

    /** Opens the dialog from the toolbar, moves its bar to the progress and presses the button. */
    private static void chooseSize(ArticleDetailActivity article, int progress, int button) throws Exception {
        article.findViewById(R.id.article_detail_bottom_toolbar_text_resize).performClick();
        idle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.text_size_seekbar)).setProgress(progress);
        // Setting the progress fires the bar's change listener. The idle lets that preview take
        // effect before the button is pressed.
        idle(200);
        // The button is BUTTON_POSITIVE to confirm or BUTTON_NEGATIVE to cancel.
        dialog.getButton(button).performClick();
        idle(200);
    }
}
