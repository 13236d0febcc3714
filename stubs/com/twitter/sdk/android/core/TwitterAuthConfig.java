// Stand-in for Twitter Kit's TwitterAuthConfig (Twitter Kit is not served by any registry).
package com.twitter.sdk.android.core;

/**
 * The consumer key and secret the app signs its Twitter API calls with.
 */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
