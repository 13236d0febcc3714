/*
 * Supplies the FeedbackViewModel class name as a String key through a Dagger factory.
 */
package com.jaltevio.myaccount.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackViewModelKeyProvider implements Factory<String> {

    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        // Throws if the name is null, since a provided value must not be null.
        return Preconditions.checkNotNullFromProvides(FeedbackViewModelName.getViewModelName());
    }
}
