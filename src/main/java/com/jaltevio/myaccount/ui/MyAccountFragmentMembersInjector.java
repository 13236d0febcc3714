package com.jaltevio.myaccount.ui;

import app.common.SchedulerTransformers;

import app.ui2.ContextService;

public final class MyAccountFragmentMembersInjector implements uf.a_2<MyAccountFragment> {

    public static void injectViewModel(MyAccountFragment instance,
                                       ContextService viewModel) {
        // Assigns the ContextService to the fragment's navigation field.
        instance.navigation = viewModel;
    }

    public static void injectFactory(MyAccountFragment instance, SchedulerTransformers navigationScheduler) {
        // Assigns the SchedulerTransformers to the fragment's schedulerProvider field.
        instance.schedulerProvider = navigationScheduler;
    }
}
