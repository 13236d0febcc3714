package mainview;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * What the main screen presenter asks of the main screen: snackbar messages, the new articles
 * button of the stories tab, and the view events it forwards to the presenter. A topic list pulled
 * to refresh calls onRefresh on it.
 */
public interface MainView extends SwipeRefreshLayout.OnRefreshListener {

    void showMessage(String message);

    void showErrorMessage(String message);

    /**
     * Shows the message with one action. The listener runs when the user taps that action.
     */
    void showActionMessage(String message, String actionLabel, View.OnClickListener actionClickListener);

    /** The user asked to sign in. */
    void onLoginRequested();

    /**
     * topicKey names the topic whose button is shown. hideNewArticlesButton takes the same key.
     */
    void showNewArticlesButton(String topicKey);

    void hideNewArticlesButton(String topicKey);
}
