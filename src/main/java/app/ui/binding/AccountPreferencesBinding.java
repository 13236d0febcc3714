/*
 * Binds the account user-options section: four MaterialButtons and one SwitchCompat found inside a
 * LinearLayout root. bind checks them one at a time in a fixed order and throws on the first one
 * that is absent. SettingsBinding.bind applies it to the child found under
 * 'llMyAccountUserOptions'.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.ui2.ViewIds;

/**
 * A {@link ViewBinding} for the view with ID 'llMyAccountUserOptions'.
 *
 * @see SettingsBinding
 */
public final class AccountPreferencesBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout and handed back unchanged by getRoot.
     */
    private final LinearLayout rootView;

    public final MaterialButton darkModeButton;

    public final MaterialButton myDetailsButton;

    public final MaterialButton myPrivacyButton;

    public final MaterialButton notificationsButton;

    /**
     * A SwitchCompat, not a button. The cast at its lookup throws ClassCastException if the view
     * with 'switchNotifications' is some other widget.
     */
    public final SwitchCompat notificationsSwitch;

    /**
     * Private, so instances exist only after bind has found every required view.
     */
    private AccountPreferencesBinding(LinearLayout rootView, MaterialButton darkModeButton,
            MaterialButton myDetailsButton, MaterialButton myPrivacyButton,
            MaterialButton notificationsButton, LinearLayout userOptions,
            SwitchCompat notificationsSwitch) {
        this.rootView = rootView;
        this.darkModeButton = darkModeButton;
        this.myDetailsButton = myDetailsButton;
        this.myPrivacyButton = myPrivacyButton;
        this.notificationsButton = notificationsButton;
        this.notificationsSwitch = notificationsSwitch;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Finds the views with IDs 'btnDarkMode', 'btnMyDetails', 'btnMyPrivacy', 'btnNotifications'
     * and 'switchNotifications' in the root view, and wraps them in a {@link ViewBinding}.
     *
     * @see AccountPreferencesBinding
     */
    public static AccountPreferencesBinding bind(View view) {
        // Reused for each lookup in turn, so after a null result it names the view that was
        // missing. Lookups later in the chain are skipped.
        int btnDarkMode = ViewIds.btnDarkMode;
        MaterialButton darkModeButton = (MaterialButton) ViewBindings.findChildViewById(view, btnDarkMode);
        if (darkModeButton != null) {
            btnDarkMode = ViewIds.btnMyDetails;
            MaterialButton myDetailsButton = (MaterialButton) ViewBindings.findChildViewById(view, btnDarkMode);
            if (myDetailsButton != null) {
                btnDarkMode = ViewIds.btnMyPrivacy;
                MaterialButton myPrivacyButton = (MaterialButton) ViewBindings.findChildViewById(view, btnDarkMode);
                if (myPrivacyButton != null) {
                    btnDarkMode = ViewIds.btnNotifications;
                    MaterialButton notificationsButton = (MaterialButton) ViewBindings.findChildViewById(view, btnDarkMode);
                    if (notificationsButton != null) {
                        // This cast fails with ClassCastException if the bound root is not a
                        // LinearLayout, even though the four buttons were found.
                        LinearLayout userOptions = (LinearLayout) view;
                        btnDarkMode = ViewIds.switchNotifications;
                        SwitchCompat notificationsSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, btnDarkMode);
                        if (notificationsSwitch != null) {
                            return new AccountPreferencesBinding((LinearLayout) view, darkModeButton, myDetailsButton, myPrivacyButton, notificationsButton, userOptions, notificationsSwitch);
                        }
                    }
                }
            }
        }
        // Example: if 'btnDarkMode' and 'btnMyDetails' exist but 'btnMyPrivacy' does not, the
        // variable holds ViewIds.btnMyPrivacy. The exception message names that resource.
        String resourceName = view.getResources().getResourceName(btnDarkMode);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
