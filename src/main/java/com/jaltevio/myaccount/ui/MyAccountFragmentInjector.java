/*
 * Declares the single injection entry point the component offers for MyAccountFragment.
 */
package com.jaltevio.myaccount.ui;

public interface MyAccountFragmentInjector {
    void inject(MyAccountFragment feedbackFragment);
}
