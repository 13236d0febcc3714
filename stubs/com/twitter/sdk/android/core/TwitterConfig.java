// Stand-in for Twitter Kit's TwitterConfig (Twitter Kit is not served by any registry).
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Settings Twitter.initialize takes: the application context, the auth config and the debug flag.
 */
public class TwitterConfig {

    final Context context;
    final TwitterAuthConfig twitterAuthConfig;
    final boolean debug;

    private TwitterConfig(Context context, TwitterAuthConfig twitterAuthConfig, boolean debug) {
        this.context = context;
        this.twitterAuthConfig = twitterAuthConfig;
        this.debug = debug;
    }

    public static class Builder {

        private final Context context;
        private TwitterAuthConfig twitterAuthConfig;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.twitterAuthConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, twitterAuthConfig, debug);
        }
    }
}
