/*
 * Starts article downloads off the calling thread and reports each outcome as an event on
 * MainThreadDispatcher: a content event carrying the result, or an error event carrying the
 * requested id and the throwable.
 */
package com.solrodor.library.data.network.article;

import com.solrodor.library.ObjectGraph;
import com.solrodor.library.event.ArticleRequestContentEvent;
import com.solrodor.library.event.ArticleRequestErrorEvent;
import com.jaltevio.news.data.config.ConfigurationStorage;
import com.jaltevio.shared.FlavorConfig;
import com.jaltevio.shared.MainThreadDispatcher;
import com.alsazo.remote.util.UrlBuilder;

import app.common.SchedulerTransformers;

import io.reactivex.Scheduler;

public class ArticleRequestManager {
    public static final String TAG = "ArticleRequestManager";
    private final ArticleRequest articleRequest;
    private final Scheduler ioScheduler;
    private final ObjectGraph objectGraph;

    public ArticleRequestManager(ObjectGraph objectGraph) {
        this.objectGraph = objectGraph;
        articleRequest = new ArticleRequest(objectGraph);
        ioScheduler = objectGraph.get(SchedulerTransformers.class).ioScheduler();
    }

    /**
     * Rebuilt on every call from the configured article API base URL, the flavor's platform, its
     * refresh interval as a decimal string and the article id, so configuration changes apply to
     * the next request.
     */
    private String buildArticleUrl(String articleId) {
        final FlavorConfig flavorConfig = objectGraph.get(FlavorConfig.class);
        return UrlBuilder
                .buildArticleUrl(objectGraph.get(ConfigurationStorage.class).getArticleApiUrl(),
                        flavorConfig.getPlatform(),
                        String.valueOf(flavorConfig.getRefreshInterval()), articleId);
    }

    private void onErrorResponse(String articleId, Throwable e) {
        MainThreadDispatcher.INSTANCE.getDispatcher().post(new ArticleRequestErrorEvent(articleId, e));
    }

    private void onResponse(ArticleRequestResult articleResponse) {
        MainThreadDispatcher.INSTANCE.getDispatcher().post(new ArticleRequestContentEvent(articleResponse));
    }

    /**
     * Returns at once; the chain runs on the I/O scheduler, and with no observeOn the events are
     * posted from the thread that finishes it.
     */
    public void requestArticle(String articleId) {
        final String articleRequestUrl = buildArticleUrl(articleId);
        articleRequest.execute(articleRequestUrl, articleId)
                .subscribeOn(ioScheduler)
                .subscribe(this::onResponse, e -> onErrorResponse(articleId, e));
    }
}
