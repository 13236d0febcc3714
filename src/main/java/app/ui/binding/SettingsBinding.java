/*
 * Binds the settings screen, a ScrollView root. bind looks up an optional divider, then three
 * required layouts. Next it finds three section roots and binds each through its own class:
 * DevOptionsBinding, AboutBinding and AccountPreferencesBinding. Checks run in a fixed order, and
 * the first missing view, at either level, ends binding with a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui2.ViewIds;

/**
 * A {@link ViewBinding} for the settings screen, a {@link ScrollView} root.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ScrollView, returned by getRoot.
     */
    private final ScrollView rootView;

    /**
     * May be null: bind looks it up but never checks the result, so layouts without
     * 'divFirstDivider' still bind.
     */
    public final ImageView firstDivider;

    public final FrameLayout accountContainer;

    public final LinearLayout extrasLayout;

    /**
     * Built by DevOptionsBinding.bind on the child found under 'llMyAccountExtras'.
     */
    public final DevOptionsBinding extrasSection;

    /**
     * Built by AboutBinding.bind on the child found under 'llMyAccountPreferences'.
     */
    public final AboutBinding preferencesSection;

    /**
     * Built by AccountPreferencesBinding.bind on the child found under 'llMyAccountUserOptions'.
     */
    public final AccountPreferencesBinding userOptionsSection;

    /**
     * Private, so every instance comes from bind with all required views and nested sections
     * present.
     */
    private SettingsBinding(ScrollView rootView, ImageView firstDivider, FrameLayout accountContainer,
            LinearLayout extrasLayout, LinearLayout itemsLayout, DevOptionsBinding extrasSection,
            AboutBinding preferencesSection, AccountPreferencesBinding userOptionsSection,
            ScrollView root) {
        this.rootView = rootView;
        this.firstDivider = firstDivider;
        this.accountContainer = accountContainer;
        this.extrasLayout = extrasLayout;
        this.extrasSection = extrasSection;
        this.preferencesSection = preferencesSection;
        this.userOptionsSection = userOptionsSection;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Finds the corresponding views in the root view, wraps them in a {@link ViewBinding} and
     * combines the {@link ViewBinding} into one, returning the result. The divider is optional.
     * <p>
     * See {@link DevOptionsBinding#bind(View)} for the views included
     * in 'llMyAccountExtras'.
     * <p>
     * See {@link AboutBinding#bind(View)} for the views included in
     * 'llMyAccountPreferences'.
     * <p>
     * See {@link AccountPreferencesBinding#bind(View)} for the views
     * included in 'llMyAccountUserOptions'.
     *
     * @see SettingsBinding
     */
    public static SettingsBinding bind(View view) {
        // Looked up before the required chain and without its own ID variable, because a null
        // result here never causes a failure.
        int divFirstDivider = ViewIds.divFirstDivider;
        ImageView firstDivider = (ImageView) ViewBindings.findChildViewById(view, divFirstDivider);
        // Reused for each required lookup, so on failure it holds the ID of the first missing
        // view. Example: if 'llExtras' is absent, it holds ViewIds.llExtras, and 'llItems' is
        // never checked.
        int flSsoAccountContainer = ViewIds.flSsoAccountContainer;
        FrameLayout accountContainer = (FrameLayout) ViewBindings.findChildViewById(view, flSsoAccountContainer);
        if (accountContainer != null) {
            flSsoAccountContainer = ViewIds.llExtras;
            LinearLayout extrasLayout = (LinearLayout) ViewBindings.findChildViewById(view, flSsoAccountContainer);
            if (extrasLayout != null) {
                flSsoAccountContainer = ViewIds.llItems;
                // 'llItems' must exist for bind to succeed, even though no public field holds it.
                LinearLayout itemsLayout = (LinearLayout) ViewBindings.findChildViewById(view, flSsoAccountContainer);
                if (itemsLayout != null) {
                    flSsoAccountContainer = ViewIds.llMyAccountExtras;
                    View llMyAccountExtras = ViewBindings.findChildViewById(view, flSsoAccountContainer);
                    if (llMyAccountExtras != null) {
                        // The nested bind runs before the next section is looked up. So a view
                        // missing inside 'llMyAccountExtras', such as 'tvApiEndpoint', throws from
                        // DevOptionsBinding with that inner ID before any later outer ID is
                        // checked.
                        DevOptionsBinding extrasSection = DevOptionsBinding.bind(llMyAccountExtras);
                        flSsoAccountContainer = ViewIds.llMyAccountPreferences;
                        View preferencesSection = ViewBindings.findChildViewById(view, flSsoAccountContainer);
                        if (preferencesSection != null) {
                            AboutBinding preferencesBinding = AboutBinding.bind(preferencesSection);
                            flSsoAccountContainer = ViewIds.llMyAccountUserOptions;
                            View userOptionsSection = ViewBindings.findChildViewById(view, flSsoAccountContainer);
                            if (userOptionsSection != null) {
                                AccountPreferencesBinding userOptionsBinding = AccountPreferencesBinding.bind(userOptionsSection);
                                // The root is cast to ScrollView here, so a root of another type
                                // throws ClassCastException only after all three sections have
                                // been bound.
                                return new SettingsBinding((ScrollView) view, firstDivider, accountContainer, extrasLayout, itemsLayout, extrasSection, preferencesBinding, userOptionsBinding, (ScrollView) view);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after an outer lookup returned null. Failures inside nested sections throw
        // from their own bind with their own IDs instead.
        String resourceName = view.getResources().getResourceName(flSsoAccountContainer);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
