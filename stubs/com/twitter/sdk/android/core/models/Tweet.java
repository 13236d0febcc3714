// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.Tweet (Twitter Kit is not served
// by any registry): one tweet, as far as the app reads it (its id and text).
package com.twitter.sdk.android.core.models;

public class Tweet {

    public final long id;

    public final String text;

    public Tweet(long id, String text) {
        this.id = id;
        this.text = text;
    }

    public long getId() {
        return id;
    }
}
