package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A signed-out reader bookmarks a teaser on the stories tab: the login prompt shows; after logging
 * in through it the teaser is bookmarked and the bookmarks tab lists it; removing it there empties
 * the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class TeaserBookmarkTest {
    /**
     * Class rules start the two servers once for the whole class, not per test.
     */
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void teaserBookmarkedAfterLoginIsListedAndRemoved() throws Exception {
        MainMirrorActivity main = SignIn.signedOutReader();

        // The title is taken now because the row's position on the bookmarks tab need not match
        // its position here.
        String title = Screens.teaserTitle(main, 0);
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        View bookmark = teasers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.teaser_bookmark_button);
        assertTrue(bookmark.isShown());
        SignIn.logInThroughPrompt(bookmark, main, R.string.login_dialog_title_bookmarks);
        assertTrue(SignIn.shows(main, main.getString(R.string.teaser_list_bookmarked)));

        Screens.select(main, R.id.navigation_bookmarks);
        RecyclerView bookmarks = main.findViewById(R.id.bookmarks_list_recycler_view);
        // findRow over an empty adapter returns null at once, so the list must be filled first.
        SignIn.await(() -> bookmarks.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = Screens.findRow(bookmarks, holder -> Screens.texts(holder.itemView).contains(title));
        assertNotNull(title + " not listed", row);
        row.itemView.findViewById(R.id.teaser_bookmark_button).performClick();
        SignIn.await(() -> Screens.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.bookmarks_empty_logged)));
        // With no bookmarks left, the list is hidden and only the empty message remains.
        assertEquals(View.GONE, bookmarks.getVisibility());
    }
}
