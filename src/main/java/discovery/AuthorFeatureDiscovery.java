/*
 * Decides whether an author-focused feature discovery prompt may appear for an article, and
 * dismisses the prompt if the article view is not ready when it is shown. canShow layers its own
 * checks after the base class verdict: phones only, not while the single-article screen is
 * redirecting to comments, and only for articles with exactly one named author and a title and
 * summary of at most 120 characters. The article arrives in a Bundle built by createArguments,
 * under the same key that getArticle reads.
 */
package discovery;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.ViewUtils;
import app.reader.ArticleDetailView2;
import app.resources3.BaseFeature;
import app.resources3.FeaturePrefs;

import com.solrodor.news.ui.article.single.SingleArticleActivity;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Author;

import java.util.List;

import logging.Logger;

public class AuthorFeatureDiscovery extends BaseFeature {

    public AuthorFeatureDiscovery(FeaturePrefs featurePrefs) {
        super(DiscoveryType.AUTHOR.getValue(), featurePrefs);
    }

    /**
     * Pairs with getArticle; canShow throws if the bundle lacks this entry.
     */
    public static Bundle createArguments(ArticleUi articleUi) {
        Bundle args = new Bundle();
        args.putParcelable("args_article_ui", articleUi);
        return args;
    }

    private boolean hasAuthorName(final List<Author> authorList) {
        return !TextUtils.isEmpty(authorList.get(0).getName());
    }

    private boolean isTitleShort(final ArticleUi articleUi) {
        return articleUi.getTitle().length() <= 120;
    }

    private boolean isSummaryShort(final ArticleUi articleUi) {
        String summary = articleUi.getSummary();
        // A null summary counts as length 0, so articles without a summary pass this check.
        return (summary == null ? 0 : summary.length()) <= 120;
    }

    private boolean isTablet(final Activity activity) {
        return ViewUtils.isTablet(activity.getResources());
    }

    private boolean hasMultipleAuthors(final List<Author> authorList) {
        // Returns true for zero authors as well as for several, so only a list of exactly one
        // author passes.
        return authorList.size() != 1;
    }

    private static ArticleUi getArticle(Bundle args) {
        return args.getParcelable("args_article_ui");
    }

    @Override
    public void show(Activity activity) {
        Logger.log("Show FeatureDiscoveryAuthor");

        // Assumes the activity implements ArticleDetailView2; any other activity causes a
        // ClassCastException here.
        ArticleDetailView2 detailView = (ArticleDetailView2) activity;
        if (!detailView.isContentReady()) {
            super.dismiss();
        }
    }

    @Override
    public boolean canShow(Activity activity, Bundle args) {
        // The base class result comes first; if it rejects, no further checks or bundle reads
        // happen.
        boolean discovered = super.canShow(activity, args);
        if (!discovered) {
            return false;
        }
        if (isTablet(activity)) {
            return false;
        }
        if (activity instanceof com.solrodor.news.ui.article.single.SingleArticleActivity) {
            SingleArticleActivity singleArticleActivity = (SingleArticleActivity) activity;
            if (singleArticleActivity.isRedirectToComments()) {
                return false;
            }
        }

        ArticleUi articleUi = getArticle(args);
        if (articleUi == null) {
            throw new IllegalArgumentException("Missing ArticleUi in the Bundle!");
        }
        final List<Author> authorList = articleUi.getAuthors();
        // The && chain short-circuits, so the get(0) inside hasAuthorName runs only after the list
        // is known to hold exactly one author.
        final boolean isValidData = !hasMultipleAuthors(authorList) && hasAuthorName(authorList) && isSummaryShort(articleUi) && isTitleShort(articleUi);
        return isValidData;
    }
}
