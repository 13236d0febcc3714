package com.jaltevio.myaccount.ui;

import app.ui2.ContextService;

public final class FeedbackFragmentMembersInjector implements uf.a_2<FeedbackFragment> {

    public static void injectViewModel(FeedbackFragment instance,
                                       ContextService viewModel) {
        // Assigns the ContextService to the fragment's navigation field.
        instance.navigation = viewModel;
    }
}
