/*
 * Produces the stream of list view models for one topic. It starts with a loading model, then
 * emits a podcast list each time the repository's topic observable emits. Media controller
 * updates, topic update events and swipe refreshes each trigger a fresh subscription to that same
 * repository observable. Topic events and refreshes first invalidate the cached topic. Each
 * summary list is turned into items carrying the media session's status for the podcast it is
 * playing, followed by a divider. Any error is replaced by a single error view model, after which
 * the stream ends.
 */
package app.mediaview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import podcastdata.PodcastSummary;

import podcastdata.PodcastRepository;

import app.media2.PlaybackChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import topics.Topic;
import topics.TopicListener;

import podcast.model.PodcastListItem;

import logging.Logger;

/**
 * Builds a stream of view models giving the current state of the media items
 */
public class PodcastListLoader {

    private final Observable<MediaControllerConnector.MediaControllerUpdate> mediaUpdates;

    private final Observable<Topic> mediaEvents;

    private final PodcastListView view;

    private final MediaMetadataMapper metadataMapper;

    private final PodcastRepository podcastRepository;

    private final TopicListener updateStore;

    private final Scheduler ioScheduler;

    private final Scheduler mainScheduler;

    public PodcastListLoader(
        PodcastListView view,
        MediaMetadataMapper metadataMapper,
        PodcastRepository podcastRepository,
        Observable<MediaControllerConnector.MediaControllerUpdate> mediaUpdates,
        Observable<Topic> mediaEvents,
        TopicListener updateStore,
        Scheduler workerScheduler,
        Scheduler observeScheduler) {
        this.view = view;
        this.metadataMapper = metadataMapper;
        this.podcastRepository = podcastRepository;
        this.mediaUpdates = mediaUpdates;
        this.mediaEvents = mediaEvents;
        this.updateStore = updateStore;
        this.ioScheduler = workerScheduler;
        this.mainScheduler = observeScheduler;
    }

    public Disposable subscribeToList(String topic) {
        // The service's catalogue is read from the same stored podcasts, so it is refreshed when
        // the list is shown as well as after a topic update.
        sendRefreshBroadcast();
        // The loading model is emitted first and at once. Every list after it becomes a podcasts
        // model. onErrorResumeNext sits after startWith, so an error from any merged source ends
        // the whole list stream with one error model.
        return buildLoadStream(topic)
            .map(PodcastListView.ViewModel::podcasts)
            .startWith(PodcastListView.ViewModel.loading())
            .onErrorResumeNext(PodcastListLoader::errorToViewModel)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(this.view::render, Logger::error);
    }

    private Observable<List<PodcastListItem>> buildLoadStream(String topic) {

        final Observable<List<PodcastSummary>> podcasts = loadPodcasts(topic);

        // For example, three controller updates 50 ms apart cause one reload, 200 ms after the
        // last of them. Because flatMap is used, reloads from different triggers can overlap and
        // their results are emitted in whatever order they finish.
        return Observable.merge(
            podcasts,
            // Update the UI with playback state in realtime:
            mediaUpdates
                .debounce(200, TimeUnit.MILLISECONDS)
                .doOnError(Logger::error)
                .flatMap(u -> updateSource(podcasts, u)),
            // Topic updates:
            mediaEvents
                .doOnNext(this::onMediaEvent)
                .doOnNext(t -> invalidateOnEvent(topic, t))
                .flatMap(f -> mediaSource(podcasts, f)),
            // Explicit refresh requests:
            this.view.refreshEvents()
                .doOnNext(f -> invalidateOnRefresh(topic, f))
                .doOnNext(f -> updateStoreOnRefresh(topic, f))
                .flatMap(u -> refreshSource(podcasts, u))
        )
            .flatMap(this::buildItems);
    }

    private Observable<List<PodcastSummary>> loadPodcasts(String topic) {
        return podcastRepository
            .getByTopic(topic)
            .doOnError(Logger::error);
    }

    private void onMediaEvent(Topic topicEvent) throws Exception {
        sendRefreshBroadcast();
    }

    private void invalidateOnEvent(String topic, Topic topicEvent) throws Exception {
        podcastRepository.invalidateTopic(topic);
    }

    private void invalidateOnRefresh(String topic, Integer integer) throws Exception {
        podcastRepository.invalidateTopic(topic);
    }

    private void updateStoreOnRefresh(String topic, Integer integer) throws Exception {
        updateStore.onTopicChanged(topic);
    }

    /**
     * These three helpers ignore the triggering event and return the same repository observable.
     * Each trigger therefore resubscribes to getByTopic and re-reads the current list.
     */
    private static ObservableSource<List<PodcastSummary>> updateSource(Observable<List<PodcastSummary>> mediaEvents, MediaControllerConnector.MediaControllerUpdate update) throws Exception {
        return mediaEvents;
    }

    private static ObservableSource<List<PodcastSummary>> mediaSource(Observable<List<PodcastSummary>> mediaEvents, Topic update) throws Exception {
        return mediaEvents;
    }

    private static ObservableSource<List<PodcastSummary>> refreshSource(Observable<List<PodcastSummary>> mediaEvents, Integer integer) throws Exception {
        return mediaEvents;
    }

    private static ObservableSource<PodcastListView.ViewModel> errorToViewModel(Throwable throwable) throws Exception {
        return Observable.just(PodcastListView.ViewModel.error(throwable));
    }

    /**
     * Example: three summaries become three items plus one divider, four entries in all. The
     * playing status is looked up for each item at build time, so a reload after a controller
     * update reflects the new state.
     */
    private ObservableSource<List<PodcastListItem>> buildItems(final List<PodcastSummary> podcastSummaries) throws Exception {

        return Observable.fromIterable(podcastSummaries)
            .map(this::toItem)
            .doOnError(Logger::error)
            .toList()
            .map(this::appendFooter)
            .toObservable();
    }

    /**
     * An empty result stays empty without a divider, so the fragment can show its empty state.
     */
    private List<PodcastListItem> appendFooter(List<PodcastListItem> items) {
        if (items.isEmpty()) {
            return items;
        }

        final List<PodcastListItem> itemsAndFooter = new ArrayList<>(items);
        itemsAndFooter.add(PodcastListItem.Divider.INSTANCE);
        return itemsAndFooter;
    }


    private PodcastListItem toItem(PodcastSummary podcast) {
        int currentPlayerState = getPlayingStateFor(podcast);
        return metadataMapper.toMediaItem(podcast, currentPlayerState);
    }
    private void sendRefreshBroadcast() {
        Activity activity = view.getHostActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent("com.alsazo.podcast.ACTION_REFRESH");
        activity.sendBroadcast(intent);
    }

    private int getPlayingStateFor(PodcastSummary podcast) {
        return getPlayingState(view.getHostActivity(), podcast.getId());
    }

    /**
     * Only the podcast the session is currently playing gets a live status. All others get
     * STATE_NONE.
     */
    private static int getPlayingState(Activity activity, String videoId) {
        return PlaybackChecker.isPlayingMediaId(activity, videoId) ? getPlaybackStatus(activity) : PlaybackStateCompat.STATE_NONE;
    }

    private static int getPlaybackStatus(Activity activity) {
        // Playback state of the current media session
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        PlaybackStateCompat playbackState = mediaController.getPlaybackState();
        if (playbackState == null) {
            return PlaybackStateCompat.STATE_NONE;
        }

        return toMediaStatus(playbackState.getState());
    }

    /**
     * Collapses session states into two values. Playing, buffering and connecting give 1. Error
     * and every other state give STATE_NONE, which is 0.
     */
    private static int toMediaStatus(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                return 1;
            case  PlaybackStateCompat.STATE_ERROR:
                return PlaybackStateCompat.STATE_NONE;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    /**
     * singleOrError emits only after the repository observable completes. It fails if no podcast,
     * or more than one, has the given id.
     */
    public Single<PodcastSummary> findPodcast(String topic, String podcastId) {
        return podcastRepository.getByTopic(topic)
            .flatMap(Observable::fromIterable)
            .filter(p -> isSameTopic(podcastId, p))
            .singleOrError();
    }

    private static boolean isSameTopic(String podcastId, PodcastSummary p) throws Exception {
        return p.getId().equals(podcastId);
    }

}
