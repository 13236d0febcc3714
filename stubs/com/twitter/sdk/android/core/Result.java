// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Result (Twitter Kit is not served by any
// registry): the data a successful request returned.
package com.twitter.sdk.android.core;

/**
 * Holds only the data; Twitter Kit's Result also carries the HTTP response.
 */
public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
