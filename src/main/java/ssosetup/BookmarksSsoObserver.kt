package ssosetup

import app.date.TrackingEvent
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.Logger
import news.bookmarks.BookmarkRepository

/**
 * Keeps the local bookmarks in step with the signed-in user: a sign-in event loads that user's
 * bookmarks, and the default-origin event sent when the session is cleared removes the bookmarks
 * of the user who left. The repository work runs on [scheduler]; failures are only logged.
 */
class BookmarksSsoObserver(
    private val bookmarksRepository: BookmarkRepository,
    private val scheduler: Scheduler
) : Observer<TrackingEvent> {

    private val disposables = CompositeDisposable()

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onNext(event: TrackingEvent) {
        // An event without user info changes no bookmarks.
        val userInfo = event.userInfo ?: return
        // Only the default-origin event removes. Every other event with user info adds.
        val work = if (event is TrackingEvent.DefaultOriginTrackingEvent) {
            bookmarksRepository.removeUserBookmarks(userInfo.uid)
        } else {
            bookmarksRepository.addUserBookmarks(userInfo.uid)
        }
        // Each event starts its own repository call, kept in disposables with the upstream
        // subscription.
        disposables.add(
            work.subscribeOn(scheduler)
                .subscribe(
                    { Logger.d("Bookmarks updated for SSO event %s", event.javaClass.simpleName) },
                    { Logger.logError(it) }
                )
        )
    }

    /**
     * An upstream error ends the stream, so later sign-in events no longer reach this observer.
     */
    override fun onError(e: Throwable) {
        Logger.logError(e)
    }

    override fun onComplete() {
    }
}
