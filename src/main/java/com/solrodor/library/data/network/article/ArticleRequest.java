/*
 * Fetches one article from the remote service, stores it through RemoteArticleProcessor, and reads
 * the stored row back as an ArticleUi paired with the caller's article id. execute chains the
 * steps in this order: download with retries, build an Input from the current flags and the
 * writable mirror database, process, then look up the article by the response's id.
 */
package com.solrodor.library.data.network.article;

import com.solrodor.library.ObjectGraph;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.model.ArticleUi;
import com.alsazo.remote.RemoteService;
import com.alsazo.remote.model.ArticleResponse;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class ArticleRequest {

    /**
     * Topic key under which every article fetched here is processed and stored.
     */
    private static final String TOPIC_KEY = "general_taco";

    private final RemoteService.Endpoints remoteService;
    private final ArticleHelper articleHelper;
    private final MirrorDatabaseHelper mirrorDatabaseHelper;
    private final RemoteArticleProcessor remoteArticleProcessor;

    public ArticleRequest(ObjectGraph objectGraph) {
        this(RemoteService.create(),
                objectGraph.get(ArticleHelper.class),
                objectGraph.get(MirrorDatabaseHelper.class),
                RemoteArticleProcessor.create(objectGraph));
    }

    ArticleRequest(RemoteService.Endpoints remoteService,
                   ArticleHelper articleHelper,
                   MirrorDatabaseHelper mirrorDatabaseHelper,
                   RemoteArticleProcessor remoteArticleProcessor) {
        this.remoteService = remoteService;
        this.articleHelper = articleHelper;
        this.mirrorDatabaseHelper = mirrorDatabaseHelper;
        this.remoteArticleProcessor = remoteArticleProcessor;
    }

    private long getArticleId(RemoteArticleProcessor.Input input) {
        return input.getResponse().getData().getId();
    }

    /**
     * The flags map is read lazily, once the download has emitted, not when execute is called. The
     * five-argument Input.create sets index 0 and no content hashes.
     */
    private Single<RemoteArticleProcessor.Input> createInput(String articleRequestUrl,
                                                             ArticleResponse articleResponse) {
        return Single.fromCallable(articleHelper::getFlagsByArticle)
                .map(flagsMap ->
                        RemoteArticleProcessor.Input.create(
                                mirrorDatabaseHelper.getWritableDatabase(),
                                TOPIC_KEY,
                                articleResponse,
                                flagsMap,
                                articleRequestUrl));
    }

    /**
     * A null from findArticle makes the Maybe complete empty instead of emitting.
     */
    private Maybe<ArticleUi> getArticleUiFromDb(Long id) {
        final String cleanId = String.valueOf(id);
        return Maybe.fromCallable(() -> articleHelper.findArticle(cleanId));
    }

    private Completable processArticle(RemoteArticleProcessor.Input input) {
        return remoteArticleProcessor.process(input);
    }

    /**
     * retry(2L) resubscribes up to twice, so there are at most three download attempts. The id
     * looked up is the response's own; articleId is only echoed into the result. Invalid or failed
     * articles still complete processing, so they reach singleOrError as an empty lookup and fail
     * with NoSuchElementException unless the row already existed.
     */
    public Single<ArticleRequestResult> execute(final String articleRequestUrl, final String articleId) {
        return remoteService.getArticle(articleRequestUrl)
                .retry(2L)
                .flatMapSingle(articleResponse -> createInput(articleRequestUrl, articleResponse))
                .flatMapSingle(input -> processArticle(input).toSingle(() -> getArticleId(input)))
                .flatMapMaybe(this::getArticleUiFromDb)
                .map(articleUi -> new ArticleRequestResult(articleId, articleUi)).singleOrError();
    }

}
