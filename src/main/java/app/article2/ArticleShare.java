/*
 * Shares an article as plain text through the system chooser and then records the share in
 * analytics. The URL and headline come from the article. The headline becomes the subject, and the
 * body is headline, a blank line, the URL and a suffix string resource. Tracking picks its event
 * from the origin type.
 */
package app.article2;

import android.content.Context;
import android.content.Intent;

import com.solrodor.library.ObjectGraph;
import com.jaltevio.leedslive.R;
import com.jaltevio.model.ArticleUi;

import app.analytics.Tracker2;

public class ArticleShare {

    /**
     * The resource string is appended straight after the URL with no separator, so any spacing
     * between them has to come from the resource text itself.
     */
    private static String buildShareText(Context context, String title, String url) {
        return title
            + "\n\n"
            + url
            + context.getString(R.string.share_id_type);
    }

    private static Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    private static Tracker2.AnalyticsEvents createShareTracker() {
        // A new ObjectGraph is built on every call and asked for the Tracker2 instance; nothing is
        // held between shares.
        return new ObjectGraph().get(Tracker2.class).analyticsEvents();
    }

    public static void shareArticle(Context context, ArticleUi article, int originType) {
        startShare(context, article.getUrl(), article.getHeadline(), originType);
    }

    private static void startShare(Context context, String articleUrl, String title, int originType) {
        Intent shareIntent = createShareIntent();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, title, articleUrl));
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_article_title)));
        // Tracking runs once startActivity returns, so the event counts the chooser being shown,
        // not a target being picked or the share completing.
        trackShare(articleUrl, originType);
    }

    private static void trackShare(String articleUrl, int originType) {
        // Only origin type 0 counts as an article share; every other value, negative ones
        // included, is reported as an other share.
        if (originType == 0) {
            createShareTracker().trackArticleShare(articleUrl);
        } else {
            createShareTracker().trackOtherShare(articleUrl);
        }
    }
}
