// Stand-in for Twitter Kit's Twitter entry point (Twitter Kit is not served by any registry).
package com.twitter.sdk.android.core;

/**
 * Holds the configuration the app started Twitter with; nothing is contacted.
 */
public class Twitter {

    private static volatile Twitter instance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        synchronized (Twitter.class) {
            if (instance == null) {
                instance = new Twitter(config);
            }
        }
    }
}
