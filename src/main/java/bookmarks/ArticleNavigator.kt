/*
 * Routes article taps either to a topic screen for the article's first tag or to the article
 * screen, and records the matching analytics event. The tag route runs as an Rx chain: save the
 * tag, then track the click, then open the topic on completion. A single held Disposable lets a
 * newer tap cancel an older chain that has not finished. The factory pulls every dependency from
 * the object graph and builds the tag saver itself.
 */
package bookmarks

import android.content.Context
import app.analytics.Tracker2
import app.article2.TagTopicSaver
import app.callbacks.RefreshListener
import app.common.SchedulerTransformers
import app.sso.SsoServiceProvider
import com.solrodor.library.ObjectGraph
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import com.jaltevio.news.data.config.ConfigurationStorage
import com.jaltevio.remoteconfig.RemoteConfig
import com.jaltevio.shared.FlavorConfig
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable

class ArticleNavigator(
        private val ssoProvider: SsoServiceProvider,
        private val analyticsModule: Tracker2,
        private val remoteConfig: RemoteConfig,
        private val schedulerProvider: SchedulerTransformers,
        private val tapTagProcessor: TagTopicSaver
) {

    /**
     * Resolved on first use. It is only used to register the login callback.
     */
    private val analytics by lazy { ssoProvider.ssoService }

    /**
     * Holds the in-flight tag chain. Disposing it stops the topic screen from opening when the
     * chain is still pending.
     */
    private var pendingDisposable: Disposable? = null

    /**
     * Read on every tap, so a change to the remote value applies to the next tap.
     */
    private fun isTapTagEnabled() = remoteConfig.getBoolean("enable_tap_tag_teasers")

    private fun Context.openTopicDetail(tag: Tag) {
        val tagName: String = tag.name
        val intent = TopicDetailActivity.buildIntent(this, TacoHelper.tagKey(tag.id), tagName)
        startActivity(intent)
    }

    /**
     * The action is deferred, so the event fires only when subscribed, which is after saveTag
     * completes.
     */
    private fun ArticleUi.trackTagClick(tag: Tag): CompletableSource = Completable.fromAction {
        analyticsModule.pageEvents().trackTagClicked(this.articleId, tag.name)
    }

    fun Context.openArticle(articleUi: ArticleUi) {
        startActivity(SingleArticleActivity.buildArticleIntent(this, articleUi))
        analyticsModule.pageEvents().trackArticleOpened(articleUi.articleId)
    }

    fun Context.openSingleArticle(articleClicked: ArticleUi) {
        startActivity(SingleArticleActivity.buildIntent(this, articleClicked.articleId))
    }

    /**
     * The receiver is the article id and s1 is the title, both passed to trackArticleClicked.
     */
    private fun String.trackTagClicked(s1: String) =
        analyticsModule.pageEvents().trackArticleClicked(this, s1)

    fun addLoginCallback(loginCallback: RefreshListener) {
        analytics.setSocialCallback(loginCallback)
    }

    /**
     * The tag route needs both the remote flag and at least one tag. For example, tags [A, B] with
     * the flag on save and open A only. Tags [] always take the article route.
     */
    fun Context.onArticleTapped(articleClicked: ArticleUi) {
        if (isTapTagEnabled() && articleClicked.tags.isNotEmpty()) {
            val tag = articleClicked.tags.first()
            // Cancels any earlier tap's chain so that only the latest tap can open a topic screen.
            pendingDisposable?.dispose()
            pendingDisposable = tapTagProcessor.saveTag(tag)
                .andThen(articleClicked.trackTagClick(tag))
                .compose(schedulerProvider.completableTransformer())
                .subscribe({
                    // An error in save or tracking hits the empty handler, so nothing opens and
                    // nothing is reported.
                    this.openTopicDetail(tag)
                }, { })
        } else {
            openArticle(articleClicked)
            articleClicked.articleId.trackTagClicked(articleClicked.title)
        }
    }


    /**
     * TagTopicSaver is built here from three graph entries rather than fetched, so each navigator
     * gets its own saver.
     */
    companion object ArticleNavigatorFactory {
        fun create(objectGraph: ObjectGraph): ArticleNavigator {
            val ssoProvider: SsoServiceProvider = objectGraph.get(SsoServiceProvider::class.java)
            val analyticsModule: Tracker2 = objectGraph.get(Tracker2::class.java)
            val remoteConfig: RemoteConfig = objectGraph.get(RemoteConfig::class.java)
            val schedulerProvider = objectGraph.get(SchedulerTransformers::class.java)
            val tacoHelper: TacoHelper = objectGraph.get(TacoHelper::class.java)
            val flavorConfig: FlavorConfig = objectGraph.get(FlavorConfig::class.java)
            val configurationStorage: ConfigurationStorage = objectGraph.get(ConfigurationStorage::class.java)
            val tapTagProcessor = TagTopicSaver(tacoHelper, flavorConfig, configurationStorage)

            return ArticleNavigator(ssoProvider, analyticsModule, remoteConfig, schedulerProvider, tapTagProcessor)
        }
    }
}
