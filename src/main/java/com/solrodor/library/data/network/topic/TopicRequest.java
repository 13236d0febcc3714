/*
 * Fetches one topic with a request carrying the stored ETag. It turns the HTTP outcome into one of
 * three things: completion, a typed error, or a database update through RemoteTopicProcessor using
 * the response's new ETag.
 */
package com.solrodor.library.data.network.topic;

import android.text.TextUtils;

import com.solrodor.library.ObjectGraph;
import com.alsazo.remote.RemoteService;
import com.alsazo.remote.model.TopicResponse;

import io.reactivex.Completable;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

public class TopicRequest {
    private final RemoteService.Endpoints remoteService;
    private final RemoteTopicProcessor remoteTopicProcessor;

    /**
     * An IOException with no message that carries the HTTP status and topic key, so callers can
     * tell a 4xx answer from other I/O failures.
     */
    class HttpClientError extends IOException {
        final int code;
        final String topicKey;

        HttpClientError(int code, String topicKey) {
            this.code = code;
            this.topicKey = topicKey;
        }
    }

    public static class Input {
        public final String url;
        public final String topicKey;
        public final String eTag;

        public Input(String url, String topicKey, String eTag) {
            this.url = url;
            this.topicKey = topicKey;
            this.eTag = eTag;
        }

        public boolean hasValidUrl() {
            return !TextUtils.isEmpty(url);
        }
    }

    public TopicRequest(ObjectGraph objectGraph) {
        this.remoteService = RemoteService.create();
        this.remoteTopicProcessor = new RemoteTopicProcessor(objectGraph);
    }

    public Completable execute(TopicRequest.Input input) {
        // retry(2) resubscribes only when the stream from getTopic itself errors. Errors built
        // inside flatMapCompletable from the response, or raised while processing it, are not
        // retried.
        return remoteService.getTopic(input.eTag, input.url)
                .retry(2)
                .flatMapCompletable(response -> {
                    if (response.isError()) {
                        // A call that failed without producing an HTTP response is passed on with
                        // its original error.
                        return Completable.error(response.error());
                    } else {
                        Response<TopicResponse> r = response.response();
                        if (r == null) {
                            return Completable.error(new IOException("Null response for: " + input.topicKey));
                        }

                        int code = r.code();
                        if (code >= 400 && code < 500) {
                            return Completable.error(new HttpClientError(code, input.topicKey));
                        }
                        // 304 means the stored copy is current, so nothing is written.
                        if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            return Completable.complete();
                        }

                        // Other non-4xx codes, including 5xx, reach this point. Retrofit gives a
                        // null body for unsuccessful codes, so a 503 ends in the null-body
                        // IOException below.
                        TopicResponse body = r.body();
                        if (body == null) {
                            return Completable.error(new IOException("Null response body for: " + input.topicKey));
                        }

                        // This is null when the header is absent, and the null is passed on to
                        // updateEtag.
                        String eTag = r.headers().get("ETag");

                        return remoteTopicProcessor.process(input.topicKey, body, eTag);
                    }
                });
    }
}
