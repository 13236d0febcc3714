package app.followed

import com.solrodor.library.event.ConfigSuccessEvent
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.jaltevio.shared.MainThreadDispatcher
import app.topics.TopicsUpdatedOrigin
import eventbus.Subscribe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

class TopicsUpdateBus(private val uiScheduler: Scheduler) {

    private val topicsUpdates: PublishSubject<TopicsUpdatedOrigin> = PublishSubject.create()

    init {
        Completable.fromAction { this.refreshOnStart() }.H(uiScheduler).D()
    }

    private fun refreshOnStart() {
        registerBus()
    }

    private fun registerBus() {
        MainThreadDispatcher.dispatcher.register(this)
    }

    fun topicsUpdatedStream(): Observable<TopicsUpdatedOrigin> {
        return topicsUpdates.hide()
    }

    @Subscribe
    fun onConfigUpdated(configEvent: ConfigSuccessEvent) {
        topicsUpdates.onNext(TopicsUpdatedOrigin.CONFIG_REQUEST)
    }

    @Subscribe
    fun onTacosListUpdated(event: SelectedTopicsUpdatedEvent) {
        // origin codes carried by SelectedTopicsUpdatedEvent
        val screen = when (event.origin) {
            0 -> TopicsUpdatedOrigin.DISCOVER
            1 -> TopicsUpdatedOrigin.TOPIC_DETAIL
            2 -> TopicsUpdatedOrigin.AUTHOR_DIALOG
            3 -> TopicsUpdatedOrigin.AUTHOR_FOLLOWED
            else -> throw IllegalArgumentException("Unknown event origin: ${event.origin}")
        }

        topicsUpdates.onNext(screen)
    }
}
