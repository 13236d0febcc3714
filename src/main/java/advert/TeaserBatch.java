package advert;

import androidx.recyclerview.widget.f_2;

import java.util.List;

import model.Article;

/**
 * Pairs a diff result with the list it was computed against, so an observer can compare insert
 * ranges to that list.
 */
public class TeaserBatch {

    final f_2.e_2 anchor;

    final List<Article> items;

    public TeaserBatch(f_2.e_2 anchor, List<Article> items) {
        this.anchor = anchor;
        this.items = items;
    }
}
