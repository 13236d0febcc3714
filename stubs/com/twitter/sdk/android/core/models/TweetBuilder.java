// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.TweetBuilder (Twitter Kit is not
// served by any registry): builds a Tweet locally, e.g. a placeholder shown instead of a tweet.
package com.twitter.sdk.android.core.models;

public class TweetBuilder {

    private long id;
    private String text;

    public TweetBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public TweetBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public Tweet build() {
        return new Tweet(id, text);
    }
}
