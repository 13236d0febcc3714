/*
 * Turns a stream of intents into loading results for one article within one topic. Initial and
 * retry intents read stored content, split it with the ContentSplitter and report it as available,
 * or, when empty, as empty on the first try or empty after a retry. An error intent maps straight
 * to a processing error. switchMapSingle drops a pending read when a newer intent arrives, and
 * results are delivered on the main thread.
 */
package app.article.detail

import com.jaltevio.database.ArticleContentDataStore
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.common.SchedulerTransformers
import article.layout.ContentSplitter
import content.ArticleContent2
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.Single

class ArticleLoadingInteractor(
        private val topicKey: String,
        private val articleUi: ArticleUi,
        private val dataStore: ArticleContentDataStore,
        private val schedulerProvider: SchedulerTransformers,
        private val verticalImageMapper: ContentSplitter
) {

    class MviIntent(val type: Int)

    class MviResult(val type: Int, val contents: List<Content>)

    private fun isContentInDb(contents: List<Content>): Boolean {
        /**
         * Any stored item counts as stored content, so one item is enough for
         * RESULT_CONTENTS_AVAILABLE.
         */
        return contents.size > 0
    }

    private fun logIntent(intent: MviIntent) {
        Timber.d("Intent: %s", intent.type)
    }

    private fun logResult(result: MviResult) {
        Timber.d("Result: %s, size=%s", result.type, result.contents.size)
    }

    /**
     * An unknown intent type throws inside switchMapSingle, which turns into an error of the whole
     * result stream.
     */
    private fun switchMapIntents(intent: MviIntent) = when (intent.type) {
        INTENT_INITIAL, TYPE_INTENT_RETRY -> {
            val key = ArticleContent2.of(topicKey, articleUi.articleId)
            dataStore
                    .fetchContent(key)
                    .map { content -> verticalImageMapper.splitContents(content) }
                    .map { contents -> buildResult(intent, contents) }
                    .subscribeOn(schedulerProvider.ioScheduler())
        }
        TYPE_INTENT_ERROR -> Single.just(MviResult(RESULT_CONTENTS_PROCESSING_ERROR, emptyList()))
        else -> throw IllegalArgumentException("Unknown intent: " + intent)
    }

    /**
     * Example: any non-empty list gives 200 whatever the intent. An empty list gives 201 for an
     * initial intent and 202 for a retry.
     */
    private fun buildResult(
            intent: MviIntent,
            contents: List<Content>
    ): MviResult {
        if (isContentInDb(contents)) {
            return MviResult(RESULT_CONTENTS_AVAILABLE, contents)
        } else {
            return if (intent.type == INTENT_INITIAL)
                MviResult(RESULT_CONTENTS_EMPTY_ON_FIRST_TRY, emptyList())
            else
                MviResult(RESULT_CONTENTS_EMPTY_AFTER_RETRY, emptyList())
        }
    }

    /**
     * Logging runs for each intent and each result. The reads subscribe on the IO scheduler, and
     * observeOn moves the results to the main thread for the presenter.
     */
    fun processIntents(intents: Observable<MviIntent>): Observable<MviResult> {
        return intents
                .doOnNext { this.logIntent(it) }
                .switchMapSingle { this.switchMapIntents(it) }
                .doOnNext { this.logResult(it) }
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
    }

    companion object {

        /**
         * Intent codes 100 to 102 are private, so callers build intents only through the factory
         * functions below; result codes 200 to 203 are public for the presenter to match.
         */
        private val INTENT_INITIAL = 100
        private val TYPE_INTENT_RETRY = 101
        private val TYPE_INTENT_ERROR = 102

        val RESULT_CONTENTS_AVAILABLE = 200
        val RESULT_CONTENTS_EMPTY_ON_FIRST_TRY = 201
        val RESULT_CONTENTS_EMPTY_AFTER_RETRY = 202
        val RESULT_CONTENTS_PROCESSING_ERROR = 203

        fun initialIntent(): MviIntent {
            return MviIntent(INTENT_INITIAL)
        }

        fun retryIntent(): MviIntent {
            return MviIntent(TYPE_INTENT_RETRY)
        }

        fun errorIntent(): MviIntent {
            return MviIntent(TYPE_INTENT_ERROR)
        }
    }
}
