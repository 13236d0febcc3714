/*
 * Fills the navigation field of a FeedbackFragment with a ContextService taken from a provider.
 */
package com.jaltevio.myaccount.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.ui2.ContextService;

public final class FeedbackFragmentMembersInjector implements MembersInjector<FeedbackFragment> {

    private final Provider<ContextService> navigationProvider;

    public FeedbackFragmentMembersInjector(Provider<ContextService> navigationProvider) {
        this.navigationProvider = navigationProvider;
    }

    @Override
    public void injectMembers(FeedbackFragment instance) {
        // Calls get() on every injection, so each fragment receives whatever the provider returns
        // at that moment.
        injectViewModel(instance, navigationProvider.get());
    }

    public static void injectViewModel(FeedbackFragment instance,
                                       ContextService viewModel) {
        // Writes the field directly, so it must be visible from this package.
        instance.navigation = viewModel;
    }
}
