package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.ui2.ViewIds;

/**
 * A {@link ViewBinding} for the view with ID 'feedback_editorial'.
 *
 * @see FeedbackBinding
 */
public final class FeedbackEditorialBinding implements ViewBinding {
    private final MaterialCardView rootView;

    /**
     * The view with ID 'btnFeedbackEditorial'.
     */
    public final MaterialButton editorialButton;

    private FeedbackEditorialBinding(MaterialCardView rootView, MaterialButton editorialButton) {
        this.rootView = rootView;
        this.editorialButton = editorialButton;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Finds the view with ID 'btnFeedbackEditorial' in the root view, and wraps it in a
     * {@link ViewBinding}.
     *
     * @see FeedbackEditorialBinding
     */
    public static FeedbackEditorialBinding bind(View view) {
        // The same ID feeds the lookup and the error message, so the two cannot drift apart.
        int btnFeedbackEditorial = ViewIds.btnFeedbackEditorial;
        MaterialButton editorialButton = (MaterialButton) ViewBindings.findChildViewById(view, btnFeedbackEditorial);
        // A missing button fails at bind time, naming the resource.
        if (editorialButton == null) {
            String resourceName = view.getResources().getResourceName(btnFeedbackEditorial);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            // The cast requires the root to be a MaterialCardView.
            return new FeedbackEditorialBinding((MaterialCardView) view, editorialButton);
        }
    }
}
