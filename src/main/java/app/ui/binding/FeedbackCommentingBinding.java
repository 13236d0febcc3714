/*
 * Binds the commenting card of the feedback screen, whose root is a MaterialCardView. bind
 * requires two MaterialButtons and a TextView, checked in order. It throws a NullPointerException
 * naming the first one missing. FeedbackBinding.bind calls it on the child found under
 * 'feedback_commenting'.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.ui2.ViewIds;

/**
 * A {@link ViewBinding} for the view with ID 'feedback_commenting'.
 *
 * @see FeedbackBinding
 */
public final class FeedbackCommentingBinding implements ViewBinding {
    /**
     * The card passed to bind, returned by getRoot.
     */
    private final MaterialCardView rootView;

    /**
     * The view with ID 'btnFeedbackCommenting'.
     */
    public final MaterialButton commentingButton;

    /**
     * The view with ID 'btnFeedbackCommentingRules'.
     */
    public final MaterialButton commentingRulesButton;

    /**
     * Private, so only bind creates instances, and only after all three lookups succeed.
     */
    private FeedbackCommentingBinding(MaterialCardView rootView, MaterialButton commentingButton,
            MaterialButton commentingRulesButton, TextView commentingText) {
        this.rootView = rootView;
        this.commentingButton = commentingButton;
        this.commentingRulesButton = commentingRulesButton;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Finds the views with IDs 'btnFeedbackCommenting', 'btnFeedbackCommentingRules' and
     * 'tvFeedbackText' in the root view, and wraps them in a {@link ViewBinding}.
     *
     * @see FeedbackCommentingBinding
     */
    public static FeedbackCommentingBinding bind(View view) {
        // This variable moves through the three IDs in order, so when a lookup returns null it
        // identifies exactly that view.
        int btnFeedbackCommenting = ViewIds.btnFeedbackCommenting;
        MaterialButton commentingButton = (MaterialButton) ViewBindings.findChildViewById(view, btnFeedbackCommenting);
        if (commentingButton != null) {
            btnFeedbackCommenting = ViewIds.btnFeedbackCommentingRules;
            MaterialButton commentingRulesButton = (MaterialButton) ViewBindings.findChildViewById(view, btnFeedbackCommenting);
            if (commentingRulesButton != null) {
                // 'tvFeedbackText' is required as well: if it is absent, bind throws naming it,
                // after both buttons were found.
                btnFeedbackCommenting = ViewIds.tvFeedbackText;
                TextView commentingText = (TextView) ViewBindings.findChildViewById(view, btnFeedbackCommenting);
                if (commentingText != null) {
                    return new FeedbackCommentingBinding((MaterialCardView) view, commentingButton, commentingRulesButton, commentingText);
                }
            }
        }
        // Example: with both buttons present but no 'tvFeedbackText', the variable holds
        // ViewIds.tvFeedbackText, and the message ends with that resource name.
        String resourceName = view.getResources().getResourceName(btnFeedbackCommenting);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
