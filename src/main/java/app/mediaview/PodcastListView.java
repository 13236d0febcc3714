/*
 * The contract between the presenter's helpers and the list screen. It supplies click and refresh
 * streams and the host objects, and accepts view models to render. Each ViewModel represents one
 * screen state. The factories each set exactly one of loading, error, snackbar, host-required or
 * podcasts, leaving the others false or null.
 */
package app.mediaview;

import android.app.Activity;

import io.reactivex.Observable;

import java.util.List;

import podcast.model.PodcastListItem;

/**
 * Contract for media lists
 */
public interface PodcastListView {

    Observable<ViewState> playbackEvents();

    Observable<Integer> refreshEvents();

    Activity getHostActivity();

    /**
     * State rendered by the list view.
     */
    class ViewModel {

        final List<PodcastListItem> podcasts;

        final boolean isLoading;

        final boolean isPaymentRequired;

        final boolean isHostRequired;

        final boolean isUpdateRequired;

        final String snackBar;

        final Throwable error;

        /**
         * The constructor is private, so view models come only from the factories below. This
         * keeps each one down to a single populated field.
         */
        private ViewModel(
            boolean isLoading,
            Throwable error,
            String snackBar,
            boolean isPaymentRequired,
            boolean isUpdateRequired,
            boolean isHostRequired,
            List<PodcastListItem> podcasts) {
            this.isLoading = isLoading;
            this.error = error;
            this.snackBar = snackBar;
            this.isPaymentRequired = isPaymentRequired;
            this.isUpdateRequired = isUpdateRequired;
            this.isHostRequired = isHostRequired;
            this.podcasts = podcasts;
        }

        /**
         * Rendered by the fragment as a request to open the host's payment flow. The click handler
         * sends it whenever it starts a podcast.
         */
        public static ViewModel hostRequired() {
            return new ViewModel(false, null, null, false, false, true, null);
        }

        public static ViewModel error(Throwable error) {
            return new ViewModel(false, error, null, false, false, false, null);
        }

        public static ViewModel loading() {
            return new ViewModel(true, null, null, false, false, false, null);
        }

        public static ViewModel snackBar(String snackBar) {
            return new ViewModel(false, null, snackBar, false, false, false, null);
        }

        public static ViewModel podcasts(List<PodcastListItem> podcasts) {
            return new ViewModel(false, null, null, false, false, false, podcasts);
        }

        @Override
        public String toString() {
            // Logs the list size instead of the items. A null list is logged as 0.
            return "ViewModel{" +
                "podcastsSize=" + (podcasts == null ? 0 : podcasts.size()) +
                ", isLoading=" + isLoading +
                ", error=" + error +
                ", snackBarError=" + snackBar +
                ", isPaymentRequired=" + isPaymentRequired +
                "}";
        }

    }

    void render(ViewModel state);

    PodcastListHost getPodcastListHost();

}
