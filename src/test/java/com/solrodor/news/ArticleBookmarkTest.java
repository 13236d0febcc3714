package com.solrodor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaltevio.leedslive.R;
import com.jaltevio.sso.data.email.LoginEmailActivity;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A signed-out reader bookmarks an article from the article screen's toolbar and logs in through
 * the prompt: the article is bookmarked and the bookmarks tab lists it; after a logout the
 * bookmarks tab shows its signed-out view, whose login (no prompt) brings the bookmark back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleBookmarkTest {
    @ClassRule
    public static final NewsServerRule NEWS = new NewsServerRule();
    @ClassRule
    public static final SignInServerRule SIGN_IN = new SignInServerRule();

    @Test
    public void articleBookmarkedAfterLoginIsListedUntilLogout() throws Exception {
        // The reader starts signed out, so the bookmark tap must raise the login prompt instead of
        // bookmarking at once.
        MainMirrorActivity main = SignIn.signedOutReader();

        // The title is read before the article opens; the bookmarks tab is later checked for this
        // same teaser's title.
        String title = Screens.teaserTitle(main, 0);
        ArticleDetailActivity article = Screens.openArticle(main, 0);
        View bookmark = article.findViewById(R.id.article_detail_bottom_toolbar_bookmarks);
        assertEquals(View.VISIBLE, bookmark.getVisibility());
        // The prompt's title string pins which prompt must appear; logging in through it completes
        // the bookmark.
        SignIn.logInThroughPrompt(bookmark, article, R.string.login_dialog_title_bookmarks);
        assertTrue(SignIn.shows(article, article.getString(R.string.teaser_list_bookmarked)));

        Screens.select(main, R.id.navigation_bookmarks);
        assertTrue(SignIn.shows(main, title));
        Screens.select(main, R.id.navigation_account);
        // The account tab is selected first so that the "MyAccountFragment" fragment exists to
        // sign out from.
        SignIn.signOut(main.getSupportFragmentManager().findFragmentByTag("MyAccountFragment"));
        Screens.select(main, R.id.navigation_bookmarks);
        assertTrue(SignIn.shows(main, main.getString(R.string.bookmarks_empty_not_logged)));

        // The signed-out view's button opens the email login; logged in again, the tab lists the article.
        main.findViewById(R.id.bookmarks_empty_list_not_logged_button).performClick();
        // The click only records an intent; Robolectric starts no activity itself, so the login
        // screen is built from that intent.
        LoginEmailActivity login = Robolectric.buildActivity(LoginEmailActivity.class, AppStartTest.awaitStartedActivity(main)).setup().get();
        SignIn.submitLogin(login, SignIn.EMAIL, SignIn.PASSWORD);
        // The login screen finishing marks the login as done; the list is checked only after that.
        SignIn.await(login::isFinishing);
        assertTrue(SignIn.shows(main, title));
    }
}
