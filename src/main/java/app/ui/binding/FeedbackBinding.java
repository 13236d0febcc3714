package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui2.ViewIds;

/**
 * A {@link ViewBinding} for the feedback screen, a {@link ScrollView} holding three sections.
 */
public final class FeedbackBinding implements ViewBinding {
    private final ScrollView rootView;

    public final FeedbackAppBinding feedbackAppSection;

    public final FeedbackCommentingBinding commentingSection;

    public final FeedbackEditorialBinding editorialSection;

    private FeedbackBinding(ScrollView rootView, FeedbackAppBinding feedbackAppSection,
            FeedbackCommentingBinding commentingSection, FeedbackEditorialBinding editorialSection) {
        this.rootView = rootView;
        this.feedbackAppSection = feedbackAppSection;
        this.commentingSection = commentingSection;
        this.editorialSection = editorialSection;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Finds the corresponding views in the root view, wraps them in a {@link ViewBinding} and
     * combines the {@link ViewBinding} into one, returning the result.
     * <p>
     * See {@link FeedbackAppBinding#bind(View)} for the views included
     * in 'feedback_app'.
     * <p>
     * See {@link FeedbackCommentingBinding#bind(View)} for the views
     * included in 'feedback_commenting'.
     * <p>
     * See {@link FeedbackEditorialBinding#bind(View)} for the views
     * included in 'feedback_editorial'.
     *
     * @see FeedbackBinding
     */
    public static FeedbackBinding bind(View view) {
        FeedbackAppBinding feedbackAppSection;
        FeedbackCommentingBinding commentingSection;
        FeedbackEditorialBinding editorialSection;

        // Each section is looked up by its container ID, and that container is then bound on its
        // own. Any missing view, at either level, throws.
        int feedback_app = ViewIds.feedback_app;
        View feedback_app_child = ViewBindings.findChildViewById(view, feedback_app);
        if (feedback_app_child != null) {
            // The child binding runs its own checks, so a view missing inside this section throws
            // from FeedbackAppBinding with that view's ID.
            feedbackAppSection = FeedbackAppBinding.bind(feedback_app_child);
        } else {
            String resourceName = view.getResources().getResourceName(feedback_app);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The variable is reused for the next section, so each error message names the container
        // that was not found.
        feedback_app = ViewIds.feedback_commenting;
        feedback_app_child = ViewBindings.findChildViewById(view, feedback_app);
        if (feedback_app_child != null) {
            commentingSection = FeedbackCommentingBinding.bind(feedback_app_child);
        } else {
            String resourceName = view.getResources().getResourceName(feedback_app);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The sections are bound in a fixed order: app, then commenting, then editorial. The first
        // failure ends the bind.
        feedback_app = ViewIds.feedback_editorial;
        feedback_app_child = ViewBindings.findChildViewById(view, feedback_app);
        if (feedback_app_child != null) {
            editorialSection = FeedbackEditorialBinding.bind(feedback_app_child);
        } else {
            String resourceName = view.getResources().getResourceName(feedback_app);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root must be a ScrollView. Sections are passed as already-bound child bindings.
        return new FeedbackBinding((ScrollView) view, feedbackAppSection, commentingSection, editorialSection);
    }
}
