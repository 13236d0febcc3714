/*
 * Writes a downloaded topic into the local mirror database as one transaction. When process is
 * called it reads a snapshot of stored flags, page info and item count. On subscription it runs
 * four steps in order inside the transaction: store each included article with its position
 * through RemoteArticleProcessor, save the ETag, write back the topic's saved flags, and delete
 * leftover articles to correct the stored count. The snapshot in MetadataParserInput is shared by
 * every step and by each per-article input, and failures are logged with the topic key and
 * response before reaching the caller.
 */
package com.solrodor.library.data.network.topic;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.network.article.RemoteArticleProcessor;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.dbhelper.ArticleFlags;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.shared.CrashlyticsLogger;
import com.alsazo.remote.model.ArticleResponse;
import com.alsazo.remote.model.TopicResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import logging.Logger;

public class RemoteTopicProcessor {

    /**
     * Pairs an article with its position among the non-ignored articles of the response. The
     * constructor takes (article, index), so it fits zipWith directly.
     */
    public static class IndexedArticleResponse {
        public final Integer index;
        public final ArticleResponse articleResponse;

        public IndexedArticleResponse(ArticleResponse articleResponse, Integer index) {
            this.index = index;
            this.articleResponse = articleResponse;
        }
    }

    /**
     * Carries everything the steps need. flagsList, contentHashes and topicArticlesCount are read
     * before the transaction opens, so they describe the topic as stored before this update.
     */
    public static class MetadataParserInput {
        public final SQLiteDatabase db;
        public final String topicKey;
        public final Map<String, List<ArticleFlags>> flagsList;
        public final Map<String, Pair<Integer, String>> contentHashes;
        public final TopicResponse topicResponse;
        public final String eTag;
        public final int topicArticlesCount;

        public MetadataParserInput(SQLiteDatabase db,
                                   String topicKey,
                                   Map<String, List<ArticleFlags>> flagsList,
                                   Map<String, Pair<Integer, String>> contentHashes,
                                   TopicResponse topicResponse,
                                   String eTag,
                                   int topicArticlesCount) {
            this.db = db;
            this.topicKey = topicKey;
            this.flagsList = flagsList;
            this.contentHashes = contentHashes;
            this.topicResponse = topicResponse;
            this.eTag = eTag;
            this.topicArticlesCount = topicArticlesCount;
        }
    }

    private final MirrorDatabaseHelper mirrorDatabaseHelper;
    private final ArticleHelper articleHelper;
    private final TacoHelper tacoHelper;
    private final RemoteArticleProcessor articleProcessor;

    private final CrashlyticsLogger crashlyticsLogger;

    public RemoteTopicProcessor(ObjectGraph objectGraph) {
        mirrorDatabaseHelper = objectGraph.get(MirrorDatabaseHelper.class);
        articleHelper = objectGraph.get(ArticleHelper.class);
        tacoHelper = objectGraph.get(TacoHelper.class);
        articleProcessor = RemoteArticleProcessor.create(objectGraph);
        crashlyticsLogger = objectGraph.get(CrashlyticsLogger.class);
    }

    private void logError(String topicKey, TopicResponse topicResponse, Throwable e) {
        crashlyticsLogger.log("Error processing topic, topicKey: " + topicKey);
        crashlyticsLogger.log("Error processing topic, topicResponse: " + topicResponse);
        Logger.d(e);
    }

    public Completable process(String topicKey, TopicResponse topicResponse, String eTag) {
        // The database and the input snapshot are obtained as soon as process is called, not when
        // the returned Completable is subscribed.
        final SQLiteDatabase db = mirrorDatabaseHelper.getWritableDatabase();
        // The transaction opens on subscribe and closes exactly once, on the same thread: on error
        // or disposal it ends without being marked successful, so every write from processTopic is
        // rolled back; on completion it is committed.
        final MetadataParserInput input = createInput(topicKey, db, topicResponse, eTag);
        return Completable.fromAction(() -> {
                    db.beginTransaction();
                    try {
                        processTopic(input).blockingAwait();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                })
                .doOnError(t -> logError(topicKey, topicResponse, t));
    }

    // region Process

    public Completable processTopic(MetadataParserInput input) {
        // concatArray subscribes each step only after the previous one completes. The ETag is
        // therefore saved only once all articles are processed, and the trimming step sees the
        // freshly written articles. A failure stops all later steps.
        return Completable.concatArray(
                processArticles(input),
                updateEtag(input),
                applyFlags(input),
                buildCorrectAmountOfArticles(input)
        );
    }

    // endregion

    // region TransformationParts

    private MetadataParserInput createInput(String topicKey, SQLiteDatabase db, TopicResponse response, String eTag) {
        Map<String, List<ArticleFlags>> flags = articleHelper.getFlagsByArticle();
        Map<String, Pair<Integer, String>> contentHashes = articleHelper.getPageInfo(topicKey);
        // This count is read before new articles are written, so it is the old count that
        // buildCorrectAmountOfArticles compares against.
        int itemsCount = tacoHelper.getItemsCount(topicKey);

        return new MetadataParserInput(db, topicKey, flags, contentHashes, response, eTag, itemsCount);
    }

    private Completable updateEtag(MetadataParserInput input) {
        return Completable.fromAction(() -> tacoHelper.updateEtag(input.db, input.topicKey, input.eTag));
    }

    private void logWhenIncludedIsEmpty(MetadataParserInput input) {
        // An empty included list is only logged. Processing continues with no articles, and the
        // ETag, flags and trimming steps still run.
        if (input.topicResponse.getIncludedSafe().isEmpty()) {
            logError(
                    input.topicKey,
                    input.topicResponse,
                    new IllegalArgumentException("Topic included is null or empty: " + input.topicKey)
            );
        }
    }

    private Completable processArticles(MetadataParserInput input) {
        logWhenIncludedIsEmpty(input);

        // The IGNORED filter runs before zipWith, so indexes count only kept articles: included
        // [A, IGNORED, B] gives A index 0 and B index 1. The zip ends when the article list runs
        // out.
        return Observable.fromIterable(input.topicResponse.getIncludedSafe())
                .filter(it -> it != ArticleResponse.IGNORED)
                .zipWith(Observable.range(0, Integer.MAX_VALUE), IndexedArticleResponse::new)
                .map(art -> RemoteArticleProcessor.Input.create(input, art))
                .flatMapCompletable(artInput -> articleProcessor.process(artInput));
    }

    private Completable applyFlags(MetadataParserInput input) {
        // get returns null when the map has no entry for this topic key, and that value is passed
        // to saveFlags as is.
        return Completable.fromAction(() -> articleHelper.saveFlags(input.db, input.flagsList.get(input.topicKey)));
    }

    private Completable buildCorrectAmountOfArticles(MetadataParserInput input) {
        return Completable.fromAction(() -> {
            // With an old count of 10 and 7 articles returned here, needToDeleteNum is 3. Up to 3
            // other ids of the topic are fetched, excluding those 7, and deleted with positions 7,
            // 8 and 9.
            List<ArticleUi> savedArticles = articleHelper.queryArticles(input.db, input.topicKey, input.topicArticlesCount);

            int savedArticlesCount = savedArticles.size();
            int needToDeleteNum = input.topicArticlesCount - savedArticlesCount;

            if (needToDeleteNum > 0) {
                List<String> excludeArticleIds = mapArticleIds(savedArticles);
                List<String> obsoleteArticles = articleHelper.filterIds(
                        input.db, input.topicKey, needToDeleteNum, excludeArticleIds
                );
                // Positions continue after the kept articles, in the order filterIds returns the
                // ids.
                int position = savedArticlesCount;
                for (String uniqueId: obsoleteArticles) {
                    articleHelper.deleteArticle(input.db, uniqueId, position);
                    position++;
                }
            }
        });
    }

    private List<String> mapArticleIds(List<ArticleUi> articles) {
        // Keeps the order of the queried articles. blockingGet returns at once because the source
        // is an in-memory list.
        return Observable.fromIterable(articles)
                .map(ArticleUi::getArticleId)
                .toList()
                .blockingGet();
    }

    // endregion
}
