// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterException (Twitter Kit is not
// served by any registry): why a Twitter request failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
