/*
 * Turns an article's cached, serialised server response into stored content rows inside one
 * database transaction. process checks the article cache, then reads the cached ArticleResponse,
 * deletes the article's existing content rows and inserts each included item at its position,
 * adding gallery images and Instagram HTML for those item types. On success the serialised cache
 * entry is deleted and the content cache evicted. If storing fails, the error is logged and
 * recorded, the article is updated through ArticleHelper, the topic's article cache is evicted and
 * the transaction is rolled back. The skip, success and failure paths each post a
 * ContentJobProcessDoneEvent through the main-thread dispatcher.
 */
package com.solrodor.library.data.network.article;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.network.article.mapper.RemoteContentMapper;
import com.solrodor.library.event.ContentJobProcessDoneEvent;
import com.solrodor.library.event.TacoUpdateEvent;
import com.jaltevio.database.ArticleContentDataStore;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.TacoArticlesDataStore;
import com.jaltevio.database.dbhelper.CompositeId;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.database.dbhelper.GalleryImageContentTypeHelper;
import com.jaltevio.database.dbhelper.PhotoGalleryContentTypeHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.database.model.ContentDb;
import com.jaltevio.database.processor.article.ArticleCache;
import com.jaltevio.model.ContentType2;
import com.jaltevio.shared.CrashlyticsLogger;
import com.jaltevio.shared.MainThreadDispatcher;
import com.alsazo.remote.model.ArticleResponse;
import com.alsazo.remote.model.content.ArticleContent;
import com.alsazo.remote.model.content.ContentEmbed;
import com.alsazo.remote.model.content.ContentFactbox;
import com.alsazo.remote.model.content.ContentGallery;
import com.alsazo.remote.model.content.ContentIgnored;
import com.alsazo.remote.model.content.ContentImage;
import com.alsazo.remote.model.content.ContentInstagram;
import com.alsazo.remote.model.content.ContentLiveEvent;
import com.alsazo.remote.model.content.ContentParagraph;
import com.alsazo.remote.model.content.ContentPodcast;
import com.alsazo.remote.model.content.ContentTweet;
import com.alsazo.remote.model.content.ContentVideo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import content.ArticleContent2;

import app.error.ArticleContentException;

import logging.Logger;

/**
 * Each instance handles one article, identified by its topic key, server article id and table id,
 * with collaborators taken from the object graph.
 */
public class RemoteContentProcessor {
	private final String topicKey;

	private final String articleId;

	/**
	 * Its prefixed id keys the serialised cache and the processed check; its rowId goes to the
	 * mapper input and to updateArticle.
	 */
	private final CompositeId articleTableId;

	private final MirrorDatabaseHelper mirrorDatabaseHelper;

	private final ArticleHelper articleHelper;

	private final PhotoGalleryContentTypeHelper photoGalleryContentTypeHelper;

	private final GalleryImageContentTypeHelper galleryImageContentTypeHelper;

	private final ContentTypeHelper contentTypeHelper;

	private final RemoteContentMapper contentMapper;

	private final ArticleCache articleContentCache;

	private final ArticleContentDataStore articleContentDataStore;

	private final TacoArticlesDataStore tacoArticlesDataStore;

	private final CrashlyticsLogger crashlyticsLogger;

	private final InstagramProcessor instagramProcessor;

	public RemoteContentProcessor(final ObjectGraph objectGraph, final String topicKey, final String articleId,
			final CompositeId articleTableId) {
		this.topicKey = topicKey;
		this.articleId = articleId;
		this.articleTableId = articleTableId;

		mirrorDatabaseHelper = objectGraph.get(MirrorDatabaseHelper.class);
		articleHelper = objectGraph.get(ArticleHelper.class);
		photoGalleryContentTypeHelper = objectGraph.get(PhotoGalleryContentTypeHelper.class);
		galleryImageContentTypeHelper = objectGraph.get(GalleryImageContentTypeHelper.class);
		contentTypeHelper = objectGraph.get(ContentTypeHelper.class);

		contentMapper = objectGraph.get(RemoteContentMapper.class);
		articleContentCache = objectGraph.get(ArticleCache.class);
		articleContentDataStore = objectGraph.get(ArticleContentDataStore.class);
		tacoArticlesDataStore = objectGraph.get(TacoArticlesDataStore.class);
		crashlyticsLogger = objectGraph.get(CrashlyticsLogger.class);

		// Created for each processor rather than taken from the graph, and used only for Instagram
		// items.
		instagramProcessor = new InstagramProcessor(objectGraph);
	}

	private int deleteAllContent(final SQLiteDatabase db) {
		// Clears rows stored earlier for this article and topic so that a rerun does not duplicate
		// them; the caller ignores the returned count.
		return contentTypeHelper.deleteChildren(db, articleId, topicKey);
	}

	private void deleteSerialisedContent(final SQLiteDatabase db) {
		articleContentCache.deleteCache(db, articleTableId.getPrefixedId());
	}

	private void invalidateContentCache() {
		articleContentDataStore.evict(ArticleContent2.cacheKey(topicKey, articleId));
	}

	private void invalidateTacoArticlesCache() {
		tacoArticlesDataStore.evict(topicKey);
	}

	/**
	 * Filter predicate for processArticle: ContentIgnored items are logged and dropped, so they
	 * never receive a position.
	 */
	private boolean isParsingSuccessful(final ArticleContent content) {
		if (content instanceof ContentIgnored) {
			Logger.info("[%s][%s] Skipping ignored content: %s",
				topicKey, articleId, ((ContentIgnored) content).getData().getKind()
			);
			return false;
		}
		return true;
	}

	/**
	 * The parameters shadow the fields of the same names, and callers pass those fields. Each item
	 * type goes to its matching mapper overload with the table row id as a string; any other type
	 * throws IllegalArgumentException, which fails the whole article.
	 */
	private ContentDb map(final ArticleContent content, final String topicKey,
			final String articleId, final CompositeId articleId2, final int position) {
		RemoteContentMapper.Input input = new RemoteContentMapper.Input(topicKey, articleId,
				String.valueOf(articleId2.rowId), position);
		if (content instanceof ContentParagraph)
			return contentMapper.map(input, (ContentParagraph) content);
		if (content instanceof ContentImage)
			return contentMapper.map(input, (ContentImage) content);
		if (content instanceof ContentVideo)
			return contentMapper.map(input, (ContentVideo) content);
		if (content instanceof ContentGallery)
			return contentMapper.map(input, (ContentGallery) content);
		if (content instanceof ContentTweet)
			return contentMapper.map(input, (ContentTweet) content);
		if (content instanceof ContentInstagram)
			return contentMapper.map(input, (ContentInstagram) content);
		if (content instanceof ContentEmbed)
			return contentMapper.map(input, (ContentEmbed) content);
		if (content instanceof ContentLiveEvent)
			return contentMapper.map(input, (ContentLiveEvent) content);
		if (content instanceof ContentPodcast)
			return contentMapper.map(input, (ContentPodcast) content);
		if (content instanceof ContentFactbox)
			return contentMapper.map(input, (ContentFactbox) content);
		else
			throw new IllegalArgumentException("Unknown content type: " + content);
	}

	/**
	 * Called only from onError, with the table row id as a string.
	 */
	private void markArticleAsDirty() {
		articleHelper.updateArticle(String.valueOf(articleTableId.rowId), topicKey);
	}

	/**
	 * The flag is true only on the storage-error path and false on the skip and success paths.
	 */
	private void notifyUi(final boolean allArticleContentProcessed) {
		MainThreadDispatcher.INSTANCE.getDispatcher().post(
			new ContentJobProcessDoneEvent(articleId, allArticleContentProcessed));
	}

	private void onContentAlreadyProcessed() {
		Logger.info("Job already processed, stopping now articleId[%s], tableId[%s]",
			articleId, articleTableId.getPrefixedId());
		invalidateContentCache();
		notifyUi(false);
	}

	/**
	 * Runs as a side effect before the error reaches process(), where blockingAwait rethrows it
	 * and the transaction is rolled back.
	 */
	private void onError(final Throwable error) {
		final String reasoning = "Skipped article: taco=" + topicKey
				+ ", originServerArticleId=" + articleId
				+ ", articleId.prefixed_id=" + articleTableId.getPrefixedId()
				+ ", error: " + error.getMessage();

		Logger.info(reasoning);
		crashlyticsLogger.recordException(new Exception(reasoning, error));

		markArticleAsDirty();
		invalidateTacoArticlesCache();
		notifyUi(true);
		MainThreadDispatcher.INSTANCE.getDispatcher().post(
				new TacoUpdateEvent(topicKey, false));
	}

	/**
	 * Success path: the serialised response is removed once its rows are stored, and the content
	 * cache is evicted so that readers load the new rows.
	 */
	private void postProcess(final SQLiteDatabase db) {
		deleteSerialisedContent(db);
		invalidateContentCache();
		notifyUi(false);
	}

	private Completable processArticle(final SQLiteDatabase db,
			final ArticleResponse response) {

		// Positions are assigned after filtering, so they stay consecutive: for the included items
		// paragraph, ignored, image, the paragraph gets 0 and the image gets 1. The zip with a
		// range up to Integer.MAX_VALUE only counts the items.
		return Observable.fromIterable(response.getIncluded())
			.filter(this::isParsingSuccessful)
			.zipWith(Observable.range(0, Integer.MAX_VALUE), Pair::new)
			.flatMapCompletable(itemWithPosition -> storeContent(db,
					itemWithPosition.first, itemWithPosition.second)
			);
	}

	private Completable processContent(final SQLiteDatabase database) {
		// A cache read that fails with ArticleContentException completes empty, so nothing is
		// deleted or stored; other read errors propagate. Existing rows are deleted only after a
		// response has been read, just before its items are inserted.
		return readSerialisedContent(database)
		.toMaybe()
		.onErrorComplete(error -> error instanceof ArticleContentException)
		.doOnSuccess(ignore -> deleteAllContent(database))
		.flatMapCompletable(serialisedContent ->
			processArticle(database, serialisedContent)
				.doOnComplete(() -> postProcess(database))
				.doOnError(this::onError)
		);
	}

	private Single<ArticleResponse> readSerialisedContent(
			final SQLiteDatabase db) {
		// For ArticleContentException, onContentAlreadyProcessed runs here, before processContent
		// swallows that error.
		return Single.fromCallable(() -> articleContentCache.readCache(db, articleTableId.getPrefixedId()))
		.doOnError(error -> {
			if (error instanceof ArticleContentException) {
				onContentAlreadyProcessed();
			}
		});
	}

	private Completable storeContent(final SQLiteDatabase database,
			final ArticleContent content, final int position) {
		// The lambda's articleId is the id of the newly inserted content row, not the field, and
		// the gallery row is linked to it. The gallery and Instagram steps run in that order after
		// the insert.
		return Single.fromCallable(() -> storeContentAndReturnId(database, content, position))
				.flatMapCompletable(articleId -> Completable.concatArray(
						storeGalleryContent(database, content, position, articleId),
						storeInstagramContent(database, content)
				));
	}

	private CompositeId storeContentAndReturnId(final SQLiteDatabase database,
			final ArticleContent content, final int position) {
		// An invalid item throws IllegalStateException before it is mapped, which fails the
		// article and rolls back every row inserted so far.
		validate(content, position);
		final ContentDb mappedContent = map(
				content, topicKey, articleId, articleTableId, position);
		return contentTypeHelper.insertContent(database, mappedContent);
	}

	private Completable storeGalleryContent(final SQLiteDatabase database,
			final ArticleContent content, final int position, final CompositeId articleId) {
		// Only items whose type name matches PHOTO_GALLERY are cast to ContentGallery; any other
		// item completes at once.
		if (ContentType2.PHOTO_GALLERY.matchesTypeName(content.getType()) == false) {
			return Completable.complete();
		}

		// The gallery row links to the content id and position, and its images link to the
		// returned gallery id, so the gallery has to be inserted first.
		return Completable.fromAction(() -> {
			// relation between gallery images and post content items
			final ContentGallery gallery = (ContentGallery) content;

			// insert gallery
			final CompositeId galleryId = photoGalleryContentTypeHelper.insertGallery(
					database, gallery, articleId, position
			);

			// insert gallery images
			galleryImageContentTypeHelper.saveImages(gallery.getIncluded(), galleryId);
		});
	}

	private Completable storeInstagramContent(final SQLiteDatabase database,
			final ArticleContent content) {
		if (ContentType2.INSTAGRAM.matchesTypeName(content.getType()) == false) {
			return Completable.complete();
		}

		final String instagramId = ((ContentInstagram) content).getInstagramId();
		// TextUtils.isEmpty is true for both null and empty ids; such items keep their content row
		// but get no HTML.
		if (TextUtils.isEmpty(instagramId)) {
			return Completable.complete();
		}

		// The fetched value is discarded; only its completion or error affects the article.
		return instagramProcessor.getInstagramHtml(database, topicKey, articleId, instagramId)
				.ignoreElement();
	}

	private void validate(final ArticleContent item, final int position) {
		if (item.isValid() == false) {
			throw new IllegalStateException(
				String.format("[%s:%s] Invalid content at pos=%s, %s",
					topicKey, articleId, position, item));
		}
	}

	/**
	 * Nothing runs until the returned Completable is subscribed. When isProcessed returns false,
	 * onContentAlreadyProcessed runs and the article's rows are left untouched; otherwise every
	 * delete and insert runs inside one transaction.
	 */
	public Completable process() {
		SQLiteDatabase database = mirrorDatabaseHelper.getWritableDatabase();
		return Single.fromCallable(() -> articleContentCache.isProcessed(database, articleTableId.getPrefixedId()))
		.flatMapCompletable(isProcessed -> {
			if (!isProcessed) {
				onContentAlreadyProcessed();
				return Completable.complete();
			}
			// The transaction begins and ends on the thread that runs the processing, also when the
			// subscriber disposes; it is committed only when processing completes.
			return Completable.fromAction(() -> {
				database.beginTransaction();
				try {
					// blockingAwait keeps the whole chain inside the transaction on this thread
					// and rethrows any error. An error skips setTransactionSuccessful, so
					// endTransaction rolls the transaction back.
					processContent(database).blockingAwait();
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			});
		});
	}
}
