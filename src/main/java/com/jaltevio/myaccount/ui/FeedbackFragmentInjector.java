/*
 * Declares the single injection entry point the component offers for FeedbackFragment.
 */
package com.jaltevio.myaccount.ui;

public interface FeedbackFragmentInjector {
    void inject(FeedbackFragment feedbackFragment);
}
