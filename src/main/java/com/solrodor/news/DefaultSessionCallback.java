package com.solrodor.news;

import app.date.WebviewNavigator;

/**
 * The app's navigator for the web pages of the sign-in flow; the shared instance is handed to the
 * SSO configuration.
 */
public final class DefaultSessionCallback implements WebviewNavigator {

    public static final DefaultSessionCallback INSTANCE = new DefaultSessionCallback();

    /**
     * Private so that INSTANCE is the only navigator.
     */
    private DefaultSessionCallback() {
    }
}
