package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.splash.SplashActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The ways into the app's screens that the job tests share, as a reader takes them. */
final class Screens {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private Screens() {
    }

    /** The main screen opened by the splash, with its stories loaded and the first-run tutorial already opened. */
    static MainMirrorActivity openMain() throws Exception {
        // The splash is built first so that the main screen is built from the intent the splash
        // itself starts, with whatever that intent carries.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainMirrorActivity main = Robolectric.buildActivity(MainMirrorActivity.class, awaitStartedActivity(splash))
                .setup().visible().get();
        // Gives the stories time to load before the started intents are drained.
        idle(2000);
        // Each call pops one started intent without building its screen. Draining them all means a
        // later awaitStartedActivity on this screen sees only what the test's own taps start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run tutorial
        }
        return main;
    }

    /** The account tab of the main screen. */
    static Fragment openAccountTab() throws Exception {
        MainMirrorActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(R.id.navigation_account);
        idle(500);
        // This is null if no fragment was added under this tag, for example when the tab has not
        // switched yet.
        return main.getSupportFragmentManager().findFragmentByTag("MyAccountFragment");
    }

    /** Selects the main screen's bottom tab. */
    static void select(MainMirrorActivity main, int tab) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(tab);
        // Lets the selected tab load and lay out its content before the caller reads it.
        idle(2000);
    }

    /** The title of the stories tab's teaser at the position. */
    static String teaserTitle(MainMirrorActivity main, int teaser) {
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        // The teaser must already be laid out. findViewHolderForAdapterPosition returns null for a
        // row off screen, and then this line throws.
        return ((TextView) teasers.findViewHolderForAdapterPosition(teaser).itemView.findViewById(R.id.teaser_title)).getText().toString();
    }

    /** The article screen opened by tapping the stories tab's teaser at the position, once its article has loaded. */
    static ArticleDetailActivity openArticle(MainMirrorActivity main, int teaser) throws Exception {
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        // As with the title, the row must be laid out or there is no holder to click.
        teasers.findViewHolderForAdapterPosition(teaser).itemView.performClick();
        Intent open = awaitStartedActivity(main);
        // Checks that the tap started the article screen before it is built from that intent.
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, open)
                .setup().visible().get();
        idle(3000);
        return article;
    }

    /** The article screen opened by tapping the stories tab's teaser with the title. */
    static ArticleDetailActivity openArticle(MainMirrorActivity main, String title) throws Exception {
        RecyclerView teasers = main.findViewById(R.id.rvTopicFragment);
        RecyclerView.ViewHolder teaser = findRow(teasers, holder -> texts(holder.itemView).contains(title));
        assertNotNull("no teaser titled " + title, teaser);
        // The position comes from the holder findRow scrolled to. The list must stay at that
        // scroll, because the call looks the row up again without scrolling.
        return openArticle(main, teaser.getAdapterPosition());
    }

    /** The first row of the list that matches, scrolling to each row in turn; null when none does. */
    static RecyclerView.ViewHolder findRow(RecyclerView list, Predicate<RecyclerView.ViewHolder> matches) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling lays the row out. Without this, rows beyond the first
            // screen would have no holder and could never match.
            list.scrollToPosition(i);
            idle(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row may still have no holder after the scroll, and then it is skipped rather than
            // tested.
            if (holder != null && matches.test(holder)) return holder;
        }
        return null;
    }

    /** The texts of the visible text views under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** The visible text view under the view that shows the text, or null. */
    static TextView findText(View view, String text) {
        // A hidden view hides its whole subtree, so a visible text view under a hidden parent is
        // not found.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView found = findText(group.getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons count too. Texts come depth-first, each parent
        // before its children.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
