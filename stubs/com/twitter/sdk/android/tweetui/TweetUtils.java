// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetui.TweetUtils (Twitter Kit is not served
// by any registry): loads a tweet by id from the Twitter API. This stand-in has no connection to
// the Twitter API, so every request is answered through the callback's failure, as the real
// loader answers a request it cannot complete.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetUtils {

    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> cb) {
        if (cb != null) {
            cb.failure(new TwitterException("Twitter API unavailable: cannot load tweet " + tweetId));
        }
    }
}
