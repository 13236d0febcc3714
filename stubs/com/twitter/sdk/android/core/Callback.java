// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Callback (Twitter Kit is not served by
// any registry): the answer to an asynchronous Twitter request.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
