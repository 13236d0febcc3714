/*
 * Returns the fully qualified MyAccountViewModel class name as a fixed string.
 */
package com.jaltevio.myaccount.ui;

public final class MyAccountViewModelName {

    public static String getViewModelName() {
        return "com.jaltevio.myaccount.ui.MyAccountViewModel";
    }
}
