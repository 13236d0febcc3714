/*
 * Opens a story by its headline, finds the paragraph row whose text contains the link words, and
 * taps those words with synthetic touch events at their position on screen, so the text's own
 * touch handling runs instead of a performClick on the whole view. The intent that gets started is
 * then expected to carry the link's address under EXTERNAL_ARTICLE_URL. The class uses
 * Robolectric's native graphics mode, and tapText relies on the view's text Layout to find where
 * the words are drawn.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.externallink.ExternalLinkActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Links inside an article: tapping a link to another site in a paragraph of the article's body
 * opens that address in the app's external-link web screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleLinkTest {
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void tappedExternalLinkOpensExternalLinkScreen() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        ArticleDetailActivity article = Screens.openArticle(main, "Library reopens after refurbishment");

        RecyclerView body = article.findViewById(R.id.rvArticleDetail);
        // A paragraph row is one whose item view is itself a TextView containing the link words.
        RecyclerView.ViewHolder row = Screens.findRow(body, holder -> holder.itemView instanceof TextView
                && ((TextView) holder.itemView).getText().toString().contains("architect's plans"));
        assertNotNull("no paragraph with the link", row);
        tapText((TextView) row.itemView, "architect's plans");

        Intent open = awaitStartedActivity(article);
        assertEquals(ExternalLinkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.example.org/library-plans", open.getStringExtra("EXTERNAL_ARTICLE_URL"));
    }

    /** Presses and releases a finger on the first occurrence of the words, where the text's layout puts them. */
    private static void tapText(TextView view, String words) {
        // The row was chosen because it contains the words, so indexOf finds them here rather than
        // returning -1.
        int start = view.getText().toString().indexOf(words);
        Layout layout = view.getLayout();
        // The line is the one holding the words' middle character, so a link that wraps is tapped
        // on that line. For example, the 17-character phrase starting at offset 40 gives offset
        // 48.
        int line = layout.getLineForOffset(start + words.length() / 2);
        float x = layout.getLineLeft(line);
        while (layout.getOffsetForHorizontal(line, x) <= start && x < layout.getLineRight(line)) x++;
        // Layout coordinates start at the text area, so the padding is added to turn them into the
        // view's coordinates.
        x += view.getTotalPaddingLeft();
        // The tap falls at the vertical middle of the line.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A press and a release at the same point, 50 ms apart, make up one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
