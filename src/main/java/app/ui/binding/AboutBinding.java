/*
 * Binds the About section of the settings screen. bind looks up five MaterialButtons and one
 * TextView inside a LinearLayout root, in a fixed order, and stores them in final fields of one
 * object. A single int variable holds the ID being looked up. When any lookup returns null, bind
 * stops there and throws with that ID's resource name. SettingsBinding.bind calls bind on the
 * child it finds under 'llMyAccountPreferences'.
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
 * A {@link ViewBinding} for the view with ID 'llMyAccountPreferences'.
 *
 * @see SettingsBinding
 */
public final class AboutBinding implements ViewBinding {
    /**
     * The same view passed to bind, cast to LinearLayout, and returned as is by getRoot.
     */
    private final LinearLayout rootView;

    public final MaterialButton contactUsButton;

    public final MaterialButton privacyPolicyButton;

    public final MaterialButton shareButton;

    public final MaterialButton termsButton;

    public final MaterialButton versionButton;

    /**
     * Looked up under 'tvVersion' last. Like each field here, bind throws if it is absent, so it
     * is never null in a built instance.
     */
    public final TextView versionText;

    /**
     * Private, so every instance comes from bind, and only after all six lookups have returned
     * non-null views.
     */
    private AboutBinding(LinearLayout rootView, MaterialButton contactUsButton,
            MaterialButton privacyPolicyButton, MaterialButton shareButton,
            MaterialButton termsButton, MaterialButton versionButton, LinearLayout about,
            TextView versionText) {
        this.rootView = rootView;
        this.contactUsButton = contactUsButton;
        this.privacyPolicyButton = privacyPolicyButton;
        this.shareButton = shareButton;
        this.termsButton = termsButton;
        this.versionButton = versionButton;
        this.versionText = versionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Finds the views with IDs 'btnContactUs', 'btnPrivacyPolicy', 'btnShare',
     * 'btnTermsAndConditions', 'btnVersion' and 'tvVersion' in the root view, and wraps them in
     * a {@link ViewBinding}.
     *
     * @see AboutBinding
     */
    public static AboutBinding bind(View view) {
        // This variable is reassigned to each ID just before its lookup. On failure it still holds
        // the ID of the first missing view, and the lookups after that one are never tried.
        int btnContactUs = ViewIds.btnContactUs;
        // findChildViewById returns null when no descendant has this ID. The cast throws
        // ClassCastException if the view found is not a MaterialButton.
        MaterialButton contactUsButton = (MaterialButton) ViewBindings.findChildViewById(view, btnContactUs);
        if (contactUsButton != null) {
            btnContactUs = ViewIds.btnPrivacyPolicy;
            MaterialButton privacyPolicyButton = (MaterialButton) ViewBindings.findChildViewById(view, btnContactUs);
            if (privacyPolicyButton != null) {
                btnContactUs = ViewIds.btnShare;
                MaterialButton shareButton = (MaterialButton) ViewBindings.findChildViewById(view, btnContactUs);
                if (shareButton != null) {
                    btnContactUs = ViewIds.btnTermsAndConditions;
                    MaterialButton termsButton = (MaterialButton) ViewBindings.findChildViewById(view, btnContactUs);
                    if (termsButton != null) {
                        btnContactUs = ViewIds.btnVersion;
                        MaterialButton versionButton = (MaterialButton) ViewBindings.findChildViewById(view, btnContactUs);
                        if (versionButton != null) {
                            // This cast throws ClassCastException if the root is not a
                            // LinearLayout, even after all five button lookups have succeeded.
                            LinearLayout about = (LinearLayout) view;
                            btnContactUs = ViewIds.tvVersion;
                            TextView versionText = (TextView) ViewBindings.findChildViewById(view, btnContactUs);
                            if (versionText != null) {
                                return new AboutBinding((LinearLayout) view, contactUsButton, privacyPolicyButton, shareButton, termsButton, versionButton, about, versionText);
                            }
                        }
                    }
                }
            }
        }
        // Example: if 'btnContactUs' and 'btnPrivacyPolicy' are found but 'btnShare' is not, the
        // variable still holds ViewIds.btnShare. The message then ends with its full resource
        // name, in the form package:id/btnShare.
        String resourceName = view.getResources().getResourceName(btnContactUs);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
