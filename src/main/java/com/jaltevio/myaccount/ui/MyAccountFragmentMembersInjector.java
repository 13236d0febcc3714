/*
 * Fills two fields of a MyAccountFragment from providers: schedulerProvider gets a
 * SchedulerTransformers and navigation gets a ContextService. The static helpers each write one
 * field, so a caller can set either field without going through the providers.
 */
package com.jaltevio.myaccount.ui;

import app.common.SchedulerTransformers;
import dagger.MembersInjector;
import javax.inject.Provider;

import app.ui2.ContextService;

public final class MyAccountFragmentMembersInjector implements MembersInjector<MyAccountFragment> {

    private final Provider<SchedulerTransformers> schedulerProvider;

    private final Provider<ContextService> navigationProvider;

    public MyAccountFragmentMembersInjector(Provider<SchedulerTransformers> schedulerProvider,
                                           Provider<ContextService> navigationProvider) {
        this.schedulerProvider = schedulerProvider;
        this.navigationProvider = navigationProvider;
    }

    @Override
    public void injectMembers(MyAccountFragment instance) {
        // The scheduler is written before navigation, and each call asks both providers for values
        // again.
        injectFactory(instance, schedulerProvider.get());
        injectViewModel(instance, navigationProvider.get());
    }

    public static void injectViewModel(MyAccountFragment instance,
                                       ContextService viewModel) {
        // Writes the navigation field directly, so it must be visible from this package.
        instance.navigation = viewModel;
    }

    public static void injectFactory(MyAccountFragment instance, SchedulerTransformers navigationScheduler) {
        // Stores the given SchedulerTransformers in the fragment's schedulerProvider field.
        instance.schedulerProvider = navigationScheduler;
    }
}
