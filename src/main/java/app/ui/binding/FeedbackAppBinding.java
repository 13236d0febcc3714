package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.ui2.ViewIds;

/**
 * A {@link ViewBinding} for the view with ID 'feedback_app'.
 *
 * @see FeedbackBinding
 */
public final class FeedbackAppBinding implements ViewBinding {
    private final MaterialCardView rootView;

    /**
     * The view with ID 'btnFeedbackApp'.
     */
    public final MaterialButton feedbackAppButton;

    private FeedbackAppBinding(MaterialCardView rootView, MaterialButton feedbackAppButton) {
        this.rootView = rootView;
        this.feedbackAppButton = feedbackAppButton;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Finds the view with ID 'btnFeedbackApp' in the root view, and wraps it in a
     * {@link ViewBinding}.
     *
     * @see FeedbackAppBinding
     */
    public static FeedbackAppBinding bind(View view) {
        // The ID is kept in a local so the same value drives both the lookup and the resource name
        // in the error message.
        int btnFeedbackApp = ViewIds.btnFeedbackApp;
        // findChildViewById searches the children of the view, not the view itself, so the root
        // never matches its own ID.
        MaterialButton feedbackAppButton = (MaterialButton) ViewBindings.findChildViewById(view, btnFeedbackApp);
        // A missing button fails at bind time with the resource name, rather than later as a bare
        // null on first use.
        if (feedbackAppButton == null) {
            String resourceName = view.getResources().getResourceName(btnFeedbackApp);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            // The root must be a MaterialCardView; any other type fails here with a
            // ClassCastException.
            return new FeedbackAppBinding((MaterialCardView) view, feedbackAppButton);
        }
    }
}
