/*
 * Builds podcast summaries from stored articles: articles with lead media are expanded into their
 * child content rows, and each podcast row is mapped to a summary. Topic queries go through a
 * Guava loading cache whose loader runs that pipeline synchronously, so a topic's list is reused
 * until it expires or invalidateTopic drops it. getAll runs the pipeline afresh and stores
 * nothing.
 */
package app.content;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Content;
import com.alsazo.remote.model.content.ContentType;

import logging.Logger;
import podcastdata.PodcastSummary;
import podcastdata.PodcastRepository;
import podcastsetup.PodcastMetadataMapper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArticleCache2 implements PodcastRepository {

    private final ArticleHelper articleHelper;
    private final ContentTypeHelper contentTypeHelper;
    private final PodcastMetadataMapper contentMapper;

    // Topic results, kept for three minutes after loading
    protected LoadingCache<String, List<PodcastSummary>> cache;

    public ArticleCache2(ArticleHelper articleHelper, ContentTypeHelper contentTypeHelper, PodcastMetadataMapper contentMapper) {
        this.articleHelper = articleHelper;
        this.contentTypeHelper = contentTypeHelper;
        this.contentMapper = contentMapper;

        cache = CacheBuilder.newBuilder()
                .expireAfterWrite(3L, TimeUnit.MINUTES)
                .build(new CacheLoader<String, List<PodcastSummary>>() {
                    @Override
                    public List<PodcastSummary> load(String s) throws Exception {
                        // blockingGet runs the topic pipeline on the thread calling cache.get;
                        // Guava makes concurrent callers for one topic wait on a single load, and
                        // a failed load caches nothing.
                        return loadCached(s).blockingGet();
                    }
                });
    }

    @Override
    public void invalidateTopic(String topic) {
        cache.invalidate(topic);
    }

    @Override
    public Observable<List<PodcastSummary>> getAll() {
        return Single.fromCallable(articleHelper::getAllArticles)
                .compose(responseTransformer)
                .toObservable();
    }

    @Override
    public Observable<List<PodcastSummary>> getByTopic(final String topic) {
        // fromCallable defers cache.get to subscription, so any blocking load happens on the
        // subscribing thread.
        return Observable.fromCallable(() -> getCached(topic));
    }

    /**
     * Shared by getAll and the topic loader so both filter and map articles the same way.
     */
    private final SingleTransformer<List<ArticleUi>, List<PodcastSummary>> responseTransformer =
            upstream -> upstream.flatMap(this::filterAndLoad);

    /**
     * Articles without lead media (where an episode is stored) are dropped, and each remaining
     * article can yield several summaries, one per podcast content item.
     */
    private SingleSource<List<PodcastSummary>> filterAndLoad(List<ArticleUi> articles) throws Exception {
        // The inner sources run synchronously, so summaries keep article order; if nothing
        // survives, toList gives an empty list rather than an error.
        return Observable.fromIterable(articles)
                .filter(ArticleUi::hasLeadMedia)
                .flatMap(this::loadArticles)
                .toList();
    }

    private Single<List<PodcastSummary>> loadCached(final String topic) {
        // Logging sees the raw list, before articles lacking lead media are filtered out.
        return Single.fromCallable(() -> fetchByTopic(topic))
                .doOnSuccess((List<ArticleUi> articles) -> logTopic(topic, articles))
                .compose(responseTransformer);
    }

    private List<ArticleUi> fetchByTopic(String topic) throws Exception {
        return articleHelper.loadArticles(topic, 20);
    }

    private static void logTopic(String topic, List<ArticleUi> articles) throws Exception {
        Logger.debug("#getByTopic[%s]: %s", topic, articles);
    }

    private List<PodcastSummary> getCached(String topic) throws Exception {
        return cache.get(topic);
    }

    private Observable<PodcastSummary> loadArticles(final ArticleUi article) {
        // doOnError only logs: the error still ends the stream and, through flatMap, fails the
        // whole list, so nothing is cached for that topic.
        return fetchContents(article)
                .flatMap(Observable::fromIterable)
                .filter(ArticleCache2::isPodcast)
                .map(content -> mapContent(article, content))
                .doOnError(Logger::error);
    }

    // The article row's children hold its body as well as its lead media; only the podcast rows
    // are episodes.
    private static boolean isPodcast(Content content) {
        // Calling equals on the constant means a content row with a null type is just not a
        // podcast instead of throwing.
        return ContentType.Podcast.INSTANCE.getType().equals(content.getType());
    }

    private PodcastSummary mapContent(ArticleUi article, Content content) throws Exception {
        return contentMapper.toSummary(article, content);
    }

    private Observable<List<Content>> fetchContents(final ArticleUi article) {
        return Observable.fromCallable(() -> loadContents(article));
    }

    private List<Content> loadContents(ArticleUi article) throws Exception {
        return contentTypeHelper.getContentsByParent(article.getOriginArticleId(), article.getTopicKey(), article.getId());
    }

}
