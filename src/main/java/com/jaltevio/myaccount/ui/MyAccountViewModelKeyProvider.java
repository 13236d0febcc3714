package com.jaltevio.myaccount.ui;

import dg.c_2;

public final class MyAccountViewModelKeyProvider  implements dg.b_2<String> {

    public static String getViewModelKey() {
        // The key is derived from the fully qualified view model name.
        return c_2.d(MyAccountViewModelName.getViewModelName());
    }
}
