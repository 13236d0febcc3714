/*
 * Sends Taboola recommendation requests for the shown article through a repository.
 * onArticleChanged fetches recommendations for the article's share URL, cancelling any earlier
 * fetch, and clears the notified flag. trackImpression then shares that URL once until the next
 * load. Both requests run on the I/O scheduler, their results are only logged, and release
 * disposes the kept subscriptions.
 */
package taboola2

import app.common.DisposableUtils
import app.common.SchedulerTransformers
import com.jaltevio.model.ArticleUi
import io.reactivex.CompletableTransformer
import io.reactivex.disposables.Disposable
import logging.Logger
import taboola.RecommendationsRepository
import taboola.TaboolaController
import util.ReactiveHelper
import java.io.IOException

open class TaboolaNotifier(private val repo: RecommendationsRepository?, schedulerProvider: SchedulerTransformers) : TaboolaController {

    /**
     * Allows one share per loaded article: set when a share starts, cleared by loadTaboola.
     */
    private var notified = false
    private var notifyDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    /**
     * Both subscribing and delivery happen on the I/O scheduler.
     */
    private val schedulerTransformer = CompletableTransformer {
        it.subscribeOn(schedulerProvider.ioScheduler()).observeOn(schedulerProvider.ioScheduler())
    }


    open fun loadTaboola(article: ArticleUi?) {
        // Cleared even when no fetch starts, so the next impression may share again.
        notified = false
        ReactiveHelper.guarded(repo to article) { repo, articleUi ->
            if (!articleUi.shareUrl.isNullOrEmpty()) {
                // Cancels any earlier fetch, so only the latest article's request stays live.
                DisposableUtils.dispose(loadDisposable)
                loadDisposable = repo.fetchRecommendations(articleUi.shareUrl!!)
                    .compose(schedulerTransformer)
                    .subscribe({ logCompletion() },
                        { reportError(it) })
            }
        }
    }

    open fun notifyTaboola(article: ArticleUi?) {
        if (notified) {
            Logger.debug("Already notified taboola. skipping this one")
            return
        }

        ReactiveHelper.guarded(repo to article) { repo, articleUi ->
            if (!articleUi.shareUrl.isNullOrEmpty()) {

                // Set before the request, so a share that later fails still blocks further shares
                // until the next load.
                notified = true
                notifyDisposable = repo.shareRecommendations(articleUi.shareUrl!!)
                    .compose(schedulerTransformer)
                    .subscribe({ logCompletion() },
                        { reportError(it) })
            }
        }
    }

    private fun logCompletion() {
        Logger.debug("Taboola request completed")
    }

    /**
     * IOExceptions are logged as warnings; any other failure is logged as an error.
     */
    private fun reportError(throwable: Throwable) =
        when (throwable) {
            is IOException -> Logger.warn(throwable)
            else -> Logger.error(throwable)
        }

    fun dispose() {
        DisposableUtils.dispose(loadDisposable)
        DisposableUtils.dispose(notifyDisposable)
    }

    override fun onArticleChanged(articleUi: ArticleUi) = loadTaboola(articleUi)

    override fun trackImpression(articleUi: ArticleUi) = notifyTaboola(articleUi)

    override fun release() = dispose()

}
