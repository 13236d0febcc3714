/*
 * Binds the developer-options block: one MaterialButton and one TextView inside a LinearLayout
 * root, both required. SettingsBinding.bind uses it for the child under 'llMyAccountExtras'.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.ui2.ViewIds;

/**
 * A {@link ViewBinding} for the view with ID 'llMyAccountExtras'.
 *
 * @see SettingsBinding
 */
public final class DevOptionsBinding implements ViewBinding {
    /**
     * The bound view itself, cast to LinearLayout, returned by getRoot.
     */
    private final LinearLayout rootView;

    public final MaterialButton devOptionsButton;

    public final TextView apiEndpointText;

    private DevOptionsBinding(LinearLayout rootView, MaterialButton devOptionsButton,
            LinearLayout extras, TextView apiEndpointText) {
        this.rootView = rootView;
        this.devOptionsButton = devOptionsButton;
        this.apiEndpointText = apiEndpointText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Finds the views with IDs 'btnDevOptions' and 'tvApiEndpoint' in the root view, and wraps
     * them in a {@link ViewBinding}.
     *
     * @see DevOptionsBinding
     */
    public static DevOptionsBinding bind(View view) {
        // The button is checked first. If it is missing, the variable still holds
        // ViewIds.btnDevOptions, and 'tvApiEndpoint' is never looked up.
        int btnDevOptions = ViewIds.btnDevOptions;
        MaterialButton devOptionsButton = (MaterialButton) ViewBindings.findChildViewById(view, btnDevOptions);
        if (devOptionsButton != null) {
            // This cast throws ClassCastException if the root is not a LinearLayout.
            LinearLayout extras = (LinearLayout) view;
            btnDevOptions = ViewIds.tvApiEndpoint;
            TextView apiEndpointText = (TextView) ViewBindings.findChildViewById(view, btnDevOptions);
            if (apiEndpointText != null) {
                return new DevOptionsBinding((LinearLayout) view, devOptionsButton, extras, apiEndpointText);
            }
        }
        // Reached only when one lookup returned null. The message names whichever ID the variable
        // held at that moment.
        String resourceName = view.getResources().getResourceName(btnDevOptions);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
