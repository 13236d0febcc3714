/*
 * Binds the views of the article more-tags layout into typed fields and fails fast if any required
 * child is absent. inflate adds the layout under the given parent and then binds against that
 * parent, so the parent becomes the root. bind can also be called on a view that is already
 * inflated. The lookups run in a fixed order, and the first missing id stops binding.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.jaltevio.leedslive.R;

import java.util.Objects;

public final class ArticleMoreTagsBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final View  divArticleMore;

    @NonNull
    public final View divArticleMoreTop;

    @NonNull
    public final FlexboxLayout tagsLayout;

    private ArticleMoreTagsBinding(@NonNull View root,
                                   @NonNull View divArticleMore,
                                   @NonNull View divArticleMoreTop,
                                   @NonNull FlexboxLayout tagsLayout,
                                   @NonNull TextView lblArticleMoreTagsTitle) {
        this.root = root;
        this.divArticleMore = divArticleMore;
        this.divArticleMoreTop = divArticleMoreTop;
        this.tagsLayout = tagsLayout;

    }

    @NonNull
    public static ArticleMoreTagsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_article_more_tags, parent);
        return bind(parent);
    }

    @NonNull
    public static ArticleMoreTagsBinding bind(@NonNull View view) {

        int idArticleMoreTop = R.id.divArticleMore;
        View divArticleMore = ViewBindings.findChildViewById(view, idArticleMoreTop);
        if (divArticleMore == null) {
            String resourceName = view.getResources().getResourceName(idArticleMoreTop);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }


        int idArticleMore = R.id.divArticleMoreTop;
        View divArticleMoreTop = ViewBindings.findChildViewById(view, idArticleMore);
        if (divArticleMoreTop == null) {
            String resourceName = view.getResources().getResourceName(idArticleMore);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }


        int idtagsLayout = R.id.fblArticleMoreTags;
        FlexboxLayout tagsLayout = ViewBindings.findChildViewById(view, idtagsLayout);
        if (tagsLayout == null) {
            String resourceName = view.getResources().getResourceName(idtagsLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }


        int idtagsTitleView = R.id.lblArticleMoreTagsTitle;
        TextView tagsTitleView = ViewBindings.findChildViewById(view, idtagsTitleView);
        if (tagsTitleView == null) {
            String resourceName = view.getResources().getResourceName(idtagsTitleView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The passed view becomes the root as it is, with no cast, so any View type is accepted.
        return new ArticleMoreTagsBinding(view, divArticleMore, divArticleMoreTop, tagsLayout, tagsTitleView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
