/*
 * Overrides both entry points with empty bodies, so the inherited controller callbacks create no
 * subscription and notified never changes; dispose and release still run but have nothing to
 * release.
 */
package taboola2

import app.common.SchedulerTransformers
import com.jaltevio.model.ArticleUi
import taboola.RecommendationsRepository

/**
 * A [TaboolaNotifier] that neither loads nor notifies.
 */
class NoOpTaboolaNotifier(taboolaRepository: RecommendationsRepository, schedulerProvider: SchedulerTransformers) :
        TaboolaNotifier(taboolaRepository, schedulerProvider) {

    override fun loadTaboola(article: ArticleUi?) {}

    override fun notifyTaboola(article: ArticleUi?) {}
}
