/*
 * Validates one downloaded article and persists it for a topic. process filters the response
 * through validate; storeArticle then compares the response checksum with the hash recorded for
 * that article in the Input. On a match it only updates the stored article's index and removes the
 * article from the topic's flag list; otherwise it inserts the article with its flags, lead media
 * and a cached response, then queues an ArticleContentWorker. The Input carries the open database
 * and maps shared with the caller, and its flag list is changed in place. Storage errors are
 * logged and swallowed.
 */
package com.solrodor.library.data.network.article;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.jobs.ArticleContentWorker;
import com.solrodor.library.data.jobs.TMJobManager;
import com.solrodor.library.data.network.article.mapper.RemoteContentMapper;
import com.solrodor.library.data.network.topic.RemoteTopicProcessor;
import com.jaltevio.database.dbhelper.ArticleFlags;
import com.jaltevio.database.dbhelper.CompositeId;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.database.dbhelper.GalleryImageContentTypeHelper;
import com.jaltevio.database.dbhelper.PhotoGalleryContentTypeHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.database.model.ContentDb;
import com.jaltevio.database.processor.article.ArticleCache;
import com.jaltevio.shared.FlavorConfig;
import com.alsazo.remote.model.ArticleMetadata;
import com.alsazo.remote.model.ArticleResponse;
import com.alsazo.remote.model.content.ArticleContent;
import com.alsazo.remote.model.content.ContentGallery;
import com.alsazo.remote.model.content.ContentImage;
import com.alsazo.remote.model.content.ContentPodcast;
import com.alsazo.remote.model.content.ContentVideo;
import com.alsazo.remote.model.content.LeadMediaContent;

import androidx.work.OneTimeWorkRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.AppUtils;

import logging.Logger;

public class RemoteArticleProcessor {
    private final ArticleHelper articleHelper;
    private final ContentTypeHelper contentTypeHelper;
    private final PhotoGalleryContentTypeHelper photoGalleryContentTypeHelper;
    private final GalleryImageContentTypeHelper galleryImageContentTypeHelper;
    private final RemoteContentMapper mapper;
    private final TMJobManager contentJobManager;
    private final ArticleCache articleContentCache;
    private final FlavorConfig flavorConfig;

    private RemoteArticleProcessor(ArticleHelper articleHelper,
                                   ContentTypeHelper contentTypeHelper,
                                   PhotoGalleryContentTypeHelper photoGalleryContentTypeHelper,
                                   GalleryImageContentTypeHelper galleryImageContentTypeHelper,
                                   RemoteContentMapper remoteContentMapper,
                                   TMJobManager jobManager,
                                   ArticleCache articleContentCache,
                                   FlavorConfig flavorConfig) {
        this.articleHelper = articleHelper;
        this.contentTypeHelper = contentTypeHelper;
        this.photoGalleryContentTypeHelper = photoGalleryContentTypeHelper;
        this.galleryImageContentTypeHelper = galleryImageContentTypeHelper;
        mapper = remoteContentMapper;
        contentJobManager = jobManager;
        this.articleContentCache = articleContentCache;
        this.flavorConfig = flavorConfig;
    }

    /**
     * Uses the first ArticleFlags for this id found in any topic's list, in the map's iteration
     * order, or default flags built from the topic key and id when none match; conflicting matches
     * are only logged.
     */
    private ArticleFlags buildArticleFlags(String articleId, Input input) {
        final List<ArticleFlags> flags = queryFlagsForArticleId(articleId, input.flagsList);
        validateDistinctFlags(flags);
        if (flags.isEmpty()) {
            return new ArticleFlags(null, input.topicKey, articleId, false, false);
        } else {
            return flags.get(0);
        }
    }

    /**
     * A missing pair or empty stored hash becomes "", and equals returns false for a null
     * checksum. Example: stored pair (3, "abc") with checksum "abc" gives true, selecting the
     * update path.
     */
    private boolean checkContentHash(Input input, String articleId) {
        final Pair<Integer, String> indexHashPair = input.contentHashes.get(articleId);
        final String hash = indexHashPair != null && !TextUtils.isEmpty(indexHashPair.second)
                ? indexHashPair.second : "";
        final String newHash = input.articleResponse.getData().getAttributes().getChecksum();
        return hash.equals(newHash);
    }

    /**
     * Resolves each collaborator from the object graph once; the processor keeps no per-article
     * state, so one instance serves many Inputs.
     */
    public static RemoteArticleProcessor create(ObjectGraph objectGraph) {
        ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
        final ContentTypeHelper contentTypeHelper = objectGraph.get(ContentTypeHelper.class);
        final PhotoGalleryContentTypeHelper photoGalleryContentTypeHelper = objectGraph.get(PhotoGalleryContentTypeHelper.class);
        final GalleryImageContentTypeHelper galleryImageContentTypeHelper = objectGraph.get(GalleryImageContentTypeHelper.class);
        final RemoteContentMapper remoteContentMapper = objectGraph.get(RemoteContentMapper.class);
        final TMJobManager jobManager = objectGraph.get(TMJobManager.class);
        final ArticleCache articleContentCache = objectGraph.get(ArticleCache.class);
        final FlavorConfig flavorConfig = objectGraph.get(FlavorConfig.class);
        return new RemoteArticleProcessor(
                articleHelper,
                contentTypeHelper,
                photoGalleryContentTypeHelper,
                galleryImageContentTypeHelper,
                remoteContentMapper,
                jobManager,
                articleContentCache,
                flavorConfig);
    }

    private boolean isPodcastEnabled() {
        return flavorConfig.isPodcastsEnabled();
    }

    /**
     * Case-insensitive match against five types, so "News" passes; a null type would throw, which
     * validate prevents by rejecting empty types first.
     */
    public static boolean isSupportedContentType(String rawArticleType) {
        return rawArticleType.equalsIgnoreCase("news") ||
                rawArticleType.equalsIgnoreCase("opinion") ||
                rawArticleType.equalsIgnoreCase("live-event") ||
                rawArticleType.equalsIgnoreCase("live-event-clone") ||
                rawArticleType.equalsIgnoreCase("podcast");
    }

    private void logError(Input input, Throwable throwable) {
        Logger.e(
                throwable, "[%s][%s]: ArticleId=%s",
                input.topicKey,
                input.index,
                String.valueOf(input.articleResponse.getData().getId()));
    }

    /**
     * Flattens every topic's list and keeps entries whose article id equals articleId; the sources
     * are in-memory iterables, so blockingGet returns on the calling thread.
     */
    private List<ArticleFlags> queryFlagsForArticleId(final String articleId, final Map<String, List<ArticleFlags>> flagsList) {
        return Observable.fromIterable(flagsList.values())
                .flatMap(Observable::fromIterable)
                .filter(articleFlags -> articleId.equals(articleFlags.getArticleId())).toList().blockingGet();
    }

    /**
     * Removes only the first entry matching both article id and topic, through the iterator to
     * avoid ConcurrentModificationException. The list belongs to the caller's map, so the removal
     * is visible there; a list without removal support throws.
     */
    private void removeArticleFromFlagsList(List<ArticleFlags> articleFlagsList,
                                            final String articleId,
                                            final String topicKey) {
        if (articleFlagsList == null) {
            return;
        }
        Iterator<ArticleFlags> iter = articleFlagsList.iterator();

        while(iter.hasNext()){
            ArticleFlags flag = iter.next();
            if (flag.getArticleId().equals(articleId) && flag.getTopicKey().equals(topicKey)) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * After logging, onErrorComplete turns any storage failure into completion, so one bad article
     * does not fail the caller's stream, and the result does not reveal whether anything was
     * written.
     */
    private Completable safeStoreArticle(Input input) {
        return storeArticle(input)
                .doOnError(throwable -> logError(input, throwable))
                .onErrorComplete(); // swallow exceptions
    }

    /**
     * Flags are computed inside fromCallable, so the lookup runs at subscription and its
     * exceptions become an error of the returned Completable.
     */
    private Completable saveArticleInDatabase(final String articleId, Input input) {
        return Single.fromCallable(() -> buildArticleFlags(articleId, input))
                .flatMapCompletable(articleFlags -> saveArticleInDatabase(input, articleFlags));
    }

    private Completable storeArticle(Input input) {
        final String articleId = String.valueOf(input.articleResponse.getData().getId());
        if (checkContentHash(input, articleId)) {
            return updatePreviousArticle(articleId, input);
        } else {
            return saveArticleInDatabase(articleId, input);
        }
    }

    /**
     * Maps the lead media by its runtime type and inserts it against the article's row id; other
     * subtypes are ignored. A gallery also gets a gallery row keyed by the inserted content ids,
     * then its included images saved against the gallery ids, so those three inserts must stay in
     * this order.
     */
    private void storeLeadMediaContent(
            Input input,
            String articleId,
            CompositeId articleIds,
            ArticleContent articleContent) {
        if (articleContent == null) return;

        final RemoteContentMapper.Input mapperInput = new RemoteContentMapper.Input(input.topicKey,
                articleId,
                String.valueOf(articleIds.rowId),
                -1);


        if (articleContent instanceof ContentImage) {
            final ContentDb contentDb = mapper.map(mapperInput, (ContentImage) articleContent);
            contentTypeHelper.insertContent(input.db, contentDb);

        } else if (articleContent instanceof ContentVideo) {
            final ContentDb contentDb = mapper.map(mapperInput, (ContentVideo) articleContent);
            contentTypeHelper.insertContent(input.db, contentDb);

        } else if (articleContent instanceof ContentGallery) {
            final ContentGallery contentGallery = (ContentGallery) articleContent;
            final ContentDb contentDb = mapper.map(mapperInput, contentGallery);
            final CompositeId contentIds = contentTypeHelper.insertContent(input.db, contentDb);
            final CompositeId galleryIds = photoGalleryContentTypeHelper.insertGallery(input.db, contentGallery, contentIds, -1);
            galleryImageContentTypeHelper.saveImages(contentGallery.getIncluded(), galleryIds);

        } else if (articleContent instanceof ContentPodcast) {
            final ContentDb contentDb = mapper.map(mapperInput, (ContentPodcast) articleContent);
            contentTypeHelper.insertContent(input.db, contentDb);
        }
    }

    /**
     * Passes article id, topic key and index to updateField, writes no media or cache and queues
     * no worker, then drops the article from this topic's flag list.
     */
    private Completable updatePreviousArticle(String articleId, Input input) {
        return Completable.fromAction(() -> {
            articleHelper.updateField(input.db, articleId, input.topicKey, input.index);
            final List<ArticleFlags> flagsList = input.flagsList.get(input.topicKey);
            removeArticleFromFlagsList(flagsList, articleId, input.topicKey);
        });
    }

    /**
     * Returns false, logging the reason, at the first failed check: non-positive id or empty type,
     * unsupported type, podcast while podcasts are off, or an empty last-modified, published or
     * created date. Example: id 0 with type "news" fails the first check.
     */
    private boolean validate(Input input) throws IOException {
        final String topicKey = input.topicKey;
        final String requestUrl = input.articleRequestUrl;
        final ArticleResponse articleResponse = input.articleResponse;
        final ArticleMetadata articleMetadata = articleResponse.getData();

        if (articleMetadata.getId() <= 0 || TextUtils.isEmpty(articleMetadata.getType())) {
            int size = articleResponse.getIncluded() == null ? 0 : articleResponse.getIncluded().size();
            Logger.d(
                    new MissingBasicDataException(
                            topicKey, requestUrl,
                            articleMetadata.getId(),
                            articleMetadata.getType(),
                            size));
            return false;
        }
        final String articleType = articleMetadata.getType();
        if (!isSupportedContentType(articleType)) {
            Logger.d(new UnsupportedArticleTypeException(topicKey, requestUrl, articleMetadata.getId(), articleType));
            return false;
        }

        // Unlike isSupportedContentType, this comparison is case-sensitive.
        if (!isPodcastEnabled() && articleType.equals("podcast")) {
            Logger.i("Podcasts disabled, ignoring article: %s", articleMetadata.getId());
            return false;
        }

        final String[] dateToValidate = new String[]{
                articleMetadata.getAttributes().getLastModifiedDate(),
                articleMetadata.getAttributes().getPublishedDate(),
                articleMetadata.getAttributes().getCreatedDate()
        };

        for (String date : dateToValidate) {
            if (TextUtils.isEmpty(date)) {
                Logger.d(new MissingMandatoryFieldException(topicKey, requestUrl, articleMetadata.getId(), date));
                return false;
            }
        }

        return true;
    }

    /**
     * Only logs; storing continues with the first match even when countDistinct reports more than
     * one value for isLatest or isBreaking.
     */
    private void validateDistinctFlags(final List<ArticleFlags> flags) {
        final long latestCount = AppUtils.countDistinct(flags, ArticleFlags::isLatest);
        final long breakingCount = AppUtils.countDistinct(flags, ArticleFlags::isBreaking);
        if (latestCount > 1 || breakingCount > 1) {
            Logger.d(new IllegalStateException("Inconsistent flags: " + flags));
        }
    }

    /**
     * The emitted value is ignored; filter drops it when validate returns false, so nothing is
     * stored and the Completable just completes. An exception from validate itself is outside
     * safeStoreArticle and fails the result.
     */
    public Completable process(final Input input) {
        final int index = Integer.MIN_VALUE;
        return Observable.just(index)
                .filter(v -> validate(input))
                .flatMapCompletable(i -> safeStoreArticle(input));
    }

    /**
     * The article row is inserted first because its CompositeId keys the lead media, the cached
     * response and the worker; the worker is queued only after every earlier write returned, and
     * an exception in any step skips the rest.
     */
    private Completable saveArticleInDatabase(final Input input, final ArticleFlags articleFlags) {
        return Completable.fromAction(() -> {
            final ArticleMetadata articleMetadata = input.articleResponse.getData();

            final CompositeId articleIds = articleHelper.insertArticle(
                    input.db,
                    articleMetadata,
                    input.topicKey,
                    input.index,
                    articleFlags.isLatest(),
                    articleFlags.isBreaking());

            final LeadMediaContent leadMedia = articleMetadata.getAttributes().getLeadMedia();
            storeLeadMediaContent(input, articleFlags.getArticleId(), articleIds, leadMedia);
            articleContentCache.save(input.db, input.articleResponse, articleIds.getId());

            final OneTimeWorkRequest contentWorker = ArticleContentWorker.create(
                    input.topicKey,
                    articleFlags.getArticleId(),
                    articleIds,
                    true);
            contentJobManager.addJobInBackground(contentWorker);


        });

    }

    /**
     * Per-article arguments for process. flagsList maps topic keys to flag lists and is mutated;
     * contentHashes maps article ids to an index and hash pair, of which only the hash is read;
     * articleRequestUrl appears only in validation logs.
     */
    public static class Input {
        final SQLiteDatabase db;
        final String topicKey;
        final ArticleResponse articleResponse;
        final Integer index;
        final Map<String, List<ArticleFlags>> flagsList;
        final Map<String, Pair<Integer, String>> contentHashes;
        final String articleRequestUrl;

        public Input(SQLiteDatabase db,
                     String topicKey,
                     Integer index,
                     ArticleResponse articleResponse,
                     Map<String, List<ArticleFlags>> flagsList,
                     Map<String, Pair<Integer, String>> contentHashes,
                     String articleRequestUrl) {
            this.db = db;
            this.topicKey = topicKey;
            this.index = index;
            this.articleResponse = articleResponse;
            this.flagsList = flagsList;
            this.contentHashes = contentHashes;
            this.articleRequestUrl = articleRequestUrl;
        }

        /**
         * Index and response come from the indexed response, shared maps from the topic input, and
         * no request URL is set.
         */
        public static Input create(RemoteTopicProcessor.MetadataParserInput input,
                                   RemoteTopicProcessor.IndexedArticleResponse indexedArticleResponse) {
            return new Input(input.db,
                    input.topicKey,
                    indexedArticleResponse.index,
                    indexedArticleResponse.articleResponse,
                    input.flagsList,
                    input.contentHashes, null);
        }

        public ArticleResponse getResponse() {
            return articleResponse;
        }

        /**
         * Index 0 and an empty immutable hash map, so no stored hash exists for the checksum
         * comparison.
         */
        public static Input create(SQLiteDatabase db, String s, ArticleResponse articleResponse, Map<String, List<ArticleFlags>> flagsMap, String articleRequestUrl) {
            return new Input(db,
                    s,
                    0,
                    articleResponse,
                    flagsMap,
                    Collections.emptyMap(), articleRequestUrl);
        }
    }
}
