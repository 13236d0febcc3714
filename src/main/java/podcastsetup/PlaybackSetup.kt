package podcastsetup

import com.jaltevio.shared.MainThreadDispatcher
import com.solrodor.library.event.TacoUpdateEvent
import com.squareup.otto.Subscribe
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import topics.Topic

/**
 * Turns the topic updates posted on the app's event bus into a stream of topics for the podcast
 * screens: each update gives the topic key and whether it is still loading. start registers on the
 * bus from [uiScheduler]; updates posted before that are not seen.
 */
class PlaybackSetup(private val uiScheduler: Scheduler) {

    /**
     * A PublishSubject keeps nothing, so subscribers get only the topics posted after they
     * subscribe.
     */
    private val topicUpdates: PublishSubject<Topic> = PublishSubject.create()

    fun start() {
        // The registration result is not kept.
        Completable.fromAction { MainThreadDispatcher.INSTANCE.dispatcher.register(this) }
            .subscribeOn(uiScheduler)
            .subscribe()
    }

    fun getPlaybackHandler(): Observable<Topic> = topicUpdates.hide()

    @Subscribe
    fun onTacoUpdated(event: TacoUpdateEvent) {
        // Every update is emitted as its own BooleanTopic. Repeated updates for one key are not
        // merged.
        topicUpdates.onNext(Topic.BooleanTopic(event.tacoKey, event.isLoading))
    }
}
