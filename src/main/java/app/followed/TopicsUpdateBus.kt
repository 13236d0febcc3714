/*
 * Turns events from the main-thread dispatcher into a stream of Screen values. It registers itself
 * with the dispatcher on uiScheduler when constructed. Config updates and selected-topic updates
 * are each pushed to a PublishSubject that callers read through topicsUpdatedStream.
 */
package app.followed

import com.solrodor.library.event.ConfigSuccessEvent
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.jaltevio.shared.MainThreadDispatcher
import app.topics.Screen
import com.squareup.otto.Subscribe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

class TopicsUpdateBus(private val uiScheduler: Scheduler) {

    private val topicsUpdates: PublishSubject<Screen> = PublishSubject.create()

    init {
        // Registration runs on uiScheduler rather than in the constructor itself, so it may happen
        // after construction returns. The dispatcher delivers nothing to this object until it has
        // run.
        Completable.fromAction { this.refreshOnStart() }.subscribeOn(uiScheduler).subscribe()
    }

    private fun refreshOnStart() {
        registerBus()
    }

    private fun registerBus() {
        MainThreadDispatcher.INSTANCE.dispatcher.register(this)
    }

    fun topicsUpdatedStream(): Observable<Screen> {
        // hide stops callers from casting back to the subject. Being a PublishSubject, it gives
        // subscribers only the updates emitted after they subscribe.
        return topicsUpdates.hide()
    }

    @Subscribe
    fun onConfigUpdated(configEvent: ConfigSuccessEvent) {
        topicsUpdates.onNext(Screen.CONFIG_REQUEST)
    }

    @Subscribe
    fun onTacosListUpdated(event: SelectedTopicsUpdatedEvent) {
        // origin codes carried by SelectedTopicsUpdatedEvent
        val screen = when (event.origin) {
            // An unknown origin throws inside the handler, so any new origin code needs a case
            // here.
            0 -> Screen.DISCOVER
            1 -> Screen.TOPIC_DETAIL
            2 -> Screen.AUTHOR_DIALOG
            3 -> Screen.AUTHOR_FOLLOWED
            else -> throw IllegalArgumentException("Unknown event origin: ${event.origin}")
        }

        topicsUpdates.onNext(screen)
    }
}
