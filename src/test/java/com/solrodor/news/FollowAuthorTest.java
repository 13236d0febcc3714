package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.integration.discover.FollowedContentActivity;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.topic.detail.TopicDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Following authors: a signed-out reader follows the article's author from the author bio and
 * logs in through the prompt, then follows the other author of a two-author article from the
 * authors dialog, and follows the article's tag from its topic page. The followed authors and
 * followed tags screens, opened from the discover tab's counters, list them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class FollowAuthorTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void followedAuthorsAreListed() throws Exception {
        // The reader starts signed out, so the first follow has to go through the login prompt.
        MainMirrorActivity main = SignIn.signedOutReader();

        ArticleDetailActivity article = Screens.openArticle(main, 0);
        article.findViewById(R.id.article_lead_media_author_name).performClick();
        idle(2000);
        // A one-author byline opens the bio dialog, which is found by this tag.
        DialogFragment bio = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("authorDialog");
        SignIn.logInThroughPrompt(bio.requireView().findViewById(R.id.author_follow_button), article, R.string.login_dialog_title_authors);
        // Waits for the bio dialog to close after the login before the next article is opened.
        SignIn.await(() -> bio.getDialog() == null);

        // 1005 has two authors: the byline opens the authors dialog, where Sam Patel is followed.
        article = Screens.openArticle(main, "Cup draw pairs rivals in fourth round");
        article.findViewById(R.id.article_lead_media_author_name).performClick();
        idle(1000);
        // A byline with more than one author opens this list dialog instead of the bio.
        DialogFragment authors = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("authorsListDialog");
        ViewGroup rows = authors.requireView().findViewById(R.id.authors_list_container);
        // Only the row holding Sam Patel is clicked, leaving the other author's follow state
        // untouched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains("Sam Patel")) rows.getChildAt(i).findViewById(R.id.author_follow_checkbox).performClick();
        }
        idle(1000);

        // The tag's topic page: its action follows the tag and then reads "Unfollow".
        article = Screens.openArticle(main, 0);
        ((TextView) article.findViewById(R.id.btnArticleDetailTag)).performClick();
        // The tag button starts the topic page, which is built from the recorded intent.
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, awaitStartedActivity(article)).setup().visible().get();
        idle(1000);
        // The button is found by its text. After the click the same page must read "Unfollow".
        Screens.findText(topic.getWindow().getDecorView(), "Follow").performClick();
        idle(1000);
        assertTrue(Screens.texts(topic.getWindow().getDecorView()).contains("Unfollow"));

        // followed() reads its card from the discover list, so that tab must be selected first.
        Screens.select(main, R.id.navigation_discover);
        List<String> followed = followed(main, R.id.discover_followed_authors_card);
        assertTrue(followed.toString(), followed.containsAll(List.of("Alex Morgan", "Sam Patel")));
        followed = followed(main, R.id.discover_followed_tags_card);
        assertTrue(followed.toString(), followed.contains("Transport"));
    }

    /** The texts of the followed content screen opened by the discover tab's counter card. */
    private static List<String> followed(MainMirrorActivity main, int card) throws Exception {
        RecyclerView list = main.findViewById(R.id.discover_recycler_view);
        // The counters card is at adapter position 0. The holder is null if that row is not laid
        // out.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(card).performClick();
        Intent open = awaitStartedActivity(main);
        assertEquals(FollowedContentActivity.class.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FollowedContentActivity.class, open).setup().visible().get();
        // Gives the followed list time to load before its texts are read.
        idle(2000);
        return Screens.texts(screen.getWindow().getDecorView());
    }
}
