/*
 * Pairs a DiffUtil result with the item list it was computed for, and is handed to
 * TeaserView.bindTeasers.
 */
package advert;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.teaser.model.Article;

public class TeaserBatch {

    final DiffUtil.DiffResult anchor;

    final List<Article> items;

    public TeaserBatch(DiffUtil.DiffResult anchor, List<Article> items) {
        this.anchor = anchor;
        this.items = items;
    }
}
