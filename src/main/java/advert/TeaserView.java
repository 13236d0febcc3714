/*
 * Contract between the taco teaser presenter and the per-taco presenter kept in PresenterCache;
 * TeaserViewCallbacks is what that presenter drives on the list.
 */
package advert;

public interface TeaserView {

    interface TeaserViewCallbacks {
        void showNewArticles();

        int getVisiblePosition();

        void hideLoading();

        void showLoading();
    }

    boolean isVisible();

    void bindTeasers(TeaserBatch diffAdapter);

    void stopLoading();

    void detach(TeaserViewCallbacks callbacks);

    void startLoading();

    void attach(TeaserViewCallbacks callbacks);
}
