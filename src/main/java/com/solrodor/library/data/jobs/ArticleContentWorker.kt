/*
 * Fetches and processes one article's remote content in the background. create() packs the topic
 * key, the server article id and the CompositeId's raw value and prefix into the request's input
 * Data. createWork() unpacks them, rebuilds the CompositeId and passes them all to
 * RemoteContentProcessor. Completion of process() becomes success, and an error reaches RxWorker
 * as an error of the Single.
 */
package com.solrodor.library.data.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.solrodor.library.ObjectGraph
import com.solrodor.library.data.network.article.RemoteContentProcessor
import com.jaltevio.database.dbhelper.CompositeId
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * In milliseconds, and applied only when create() gets useDelay true.
 */
private const val WORK_REQUEST_INITIAL_DELAY = 1000L

class ArticleContentWorker(context: Context, workerParams: WorkerParameters) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        val graph = ObjectGraph()
        // The !! throws if a key is missing, and create() always sets both strings.
        val topic: String = inputData.getString(KEY_TOPIC_KEY)!!
        val articleId: String = inputData.getString(KEY_ARTICLE_ID)!!
        val compositeRawId: Long = inputData.getLong(KEY_COMPOSITE_RAW_ID, 0L)
        // May be null, since bundleInput stores the CompositeId's prefix as it is.
        val compositePrefix: String? = inputData.getString(KEY_COMPOSITE_PREFIX)
        val compositeId = CompositeId(compositeRawId, compositePrefix)
        return RemoteContentProcessor(graph, topic, articleId, compositeId)
                .process().toSingleDefault(Result.success())
    }

    companion object {

        const val WORK_TAG = "ArticleContentWorker"
        private const val KEY_TOPIC_KEY = "key_topic_key"
        private const val KEY_ARTICLE_ID = "key_article_id"
        private const val KEY_COMPOSITE_RAW_ID = "key_composite_raw_id"
        private const val KEY_COMPOSITE_PREFIX = "key_composite_prefix"

        /**
         * Data holds only primitives and strings, so the CompositeId is split into raw and prefix
         * here and rebuilt in createWork.
         */
        private fun bundleInput(topicKey: String, originServerArticleId: String, articleTableId: CompositeId): Data {
            return workDataOf(
                    KEY_TOPIC_KEY to topicKey,
                    KEY_ARTICLE_ID to originServerArticleId,
                    KEY_COMPOSITE_RAW_ID to articleTableId.raw,
                    KEY_COMPOSITE_PREFIX to articleTableId.prefix
            )
        }

        @JvmStatic
        fun create(topicKey: String, originServerArticleId: String, articleTableId: CompositeId, useDelay: Boolean): OneTimeWorkRequest {
            // With three tags (WORK_TAG, the article's prefixed id and the topic key), this work
            // can be cancelled or counted per article, per topic or all together.
            val db = OneTimeWorkRequestBuilder<ArticleContentWorker>()
                    .setInputData(bundleInput(topicKey, originServerArticleId, articleTableId))
                    .setConstraints(Constraints.NONE)
                    .addTag(WORK_TAG)
                    .addTag(articleTableId.prefixedId)
                    .addTag(topicKey)

            if (useDelay) {
                db.setInitialDelay(WORK_REQUEST_INITIAL_DELAY, TimeUnit.MILLISECONDS)
            }
            return db.build()
        }
    }

}
