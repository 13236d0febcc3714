/*
 * Reacts to open-article events by waiting for the application's setup Completable to finish, then
 * recording a push-notification analytics event and replacing the current activity with the
 * single-article screen. Each onNext starts its own subscription, stored in one field that later
 * events overwrite. Stream errors and completion are only logged.
 */
package app.push

import android.app.Activity
import app.analytics.Tracker2
import app.article.OpenArticleEvent
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.jaltevio.notifications.NotificationSubscriptions
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class ArticleNavigationObserver(
        private val airshipWrapper: NotificationSubscriptions,
        private val analyticsModule: Tracker2,
        private val uiScheduler: Scheduler,
        private val ioScheduler: Scheduler) : Observer<OpenArticleEvent> {

    private var subscription: Disposable? = null

    override fun onSubscribe(d: Disposable) {
        timber.log.Timber.d("#onSubscribe")
    }

    override fun onNext(event: OpenArticleEvent) {
        subscribeToArticle(event.activity, event.articleId)
    }

    override fun onError(e: Throwable) {
        timber.log.Timber.e(e)
    }

    override fun onComplete() {
        timber.log.Timber.d("#onComplete")
    }

    private fun startArticleActivity(activity: Activity, articleId: String) {
        val intent = SingleArticleActivity.buildIntent(activity, articleId)
        activity.startActivity(intent)
        // The fade pair applies to this transition, and finishing removes the launching activity
        // from the back stack.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        activity.finish()
    }

    private fun trackArticleOpen(articleId: String) {
        // The channel id from the notification subscriptions is sent along with the article id.
        analyticsModule.analyticsEvents().pushNotification(airshipWrapper.channelId, articleId)
    }

    private fun subscribeToArticle(activity: Activity, articleId: String) {
        // Subscription happens on the io scheduler and the launch moves to the ui scheduler;
        // tracking sits in doOnComplete before observeOn, so it is not moved to the ui thread. A
        // setup failure is logged and no article opens.
        subscription = (activity.application as MirrorApp).setupCompletable
                .doOnComplete { trackArticleOpen(articleId) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({ startArticleActivity(activity, articleId) }, { timber.log.Timber.e(it) })
    }
}
