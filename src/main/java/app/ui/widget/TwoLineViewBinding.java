package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import app.theme2.WidgetIds;
import app.theme2.WidgetLayouts;

/**
 * A {@link ViewBinding} for the two-line text view layout.
 */
public final class TwoLineViewBinding implements ViewBinding {
    private final View rootView;

    public final AppCompatTextView firstLineText;

    public final AppCompatTextView secondLineText;

    private TwoLineViewBinding(View rootView, AppCompatTextView firstLineText,
            AppCompatTextView secondLineText) {
        this.rootView = rootView;
        this.firstLineText = firstLineText;
        this.secondLineText = secondLineText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates 'view_two_line' into the given parent and binds the parent.
     * <p>
     * See {@link #bind(View)} for the views included in 'view_two_line'.
     */
    public static TwoLineViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Parent must be non-null, because the layout is inflated into it and the parent itself
        // becomes the root of the binding.
        Objects.requireNonNull(parent, "parent");
        // The layout is attached to the parent, so the bind below finds its views as the parent's
        // children.
        inflater.inflate(WidgetLayouts.view_two_line, parent);
        // Binding the parent means getRoot returns the parent, not a view from the inflated
        // layout.
        return bind(parent);
    }

    /**
     * Finds the views with IDs 'lblTwoLineViewFirstLine' and 'lblTwoLineViewSecondLine' in the
     * root view, and wraps them in a {@link ViewBinding}.
     */
    public static TwoLineViewBinding bind(View view) {
        // The reused variable holds the current ID, so the shared throw names the label that was
        // not found.
        int lblTwoLineViewFirstLine = WidgetIds.lblTwoLineViewFirstLine;
        AppCompatTextView firstLineText = (AppCompatTextView) ViewBindings.findChildViewById(view, lblTwoLineViewFirstLine);
        if (firstLineText != null) {
            lblTwoLineViewFirstLine = WidgetIds.lblTwoLineViewSecondLine;
            AppCompatTextView secondLineText = (AppCompatTextView) ViewBindings.findChildViewById(view, lblTwoLineViewFirstLine);
            if (secondLineText != null) {
                // The root is stored without a cast, so any View type is accepted as the root.
                return new TwoLineViewBinding(view, firstLineText, secondLineText);
            }
        }
        // Reached if either label is missing. A missing first label skips the second lookup.
        String resourceName = view.getResources().getResourceName(lblTwoLineViewFirstLine);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
