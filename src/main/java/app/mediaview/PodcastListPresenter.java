/*
 * Wires the list's collaborators around one topic and manages their subscriptions. The media
 * controller connector's update subject is shared by the playback error handler and the list
 * loader. The loader also receives topic-update events filtered to this topic. loadData starts the
 * list, play-click and teaser subscriptions, kept until clearStartSubscriptions. attach and detach
 * bracket the controller callback and error subscriptions, plus dispatcher registration, so these
 * run only while the view is started. Teaser taps look up the podcast, convert it to media
 * metadata and open the full-screen player.
 */
package app.mediaview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;

import app.common.DisposableUtils;
import app.podcasts.PodcastsManager;

import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import com.solrodor.library.data.network.UpdateManager;
import com.jaltevio.shared.MainThreadDispatcher;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import topics.Topic;
import topics.TopicListener;

import disposables.DisposableBag;

import podcastdata.PodcastRepository;

import podcast.PlaybackMapper;

import podcast.model.PodcastListItem;

import logging.Logger;

/**
 * Presenter for Media Lists, will produce view models based on incoming events
 */
public class PodcastListPresenter {

    private final MediaClickHandler clickHandler;

    private final MediaControllerConnector connector;

    private PlaybackErrorHandler stateHandler;

    private final PodcastListLoader loader;

    private final String topic;

    private final MediaMetadataMapper metadataMapper;

    private final PodcastListView view;

    private DisposableBag startSubscriptions;

    private DisposableBag stopSubscriptions;

    public PodcastListPresenter(
        PodcastListView view,
        String topic,
        PodcastRepository podcastRepository,
        MediaMetadataMapper viewModelMapper,
        TopicListener updateManager,
        Scheduler observeScheduler,
        Scheduler subscriptionScheduler) {
        this.view = view;
        this.topic = topic;
        this.metadataMapper = viewModelMapper;
        // The host activity must exist when the presenter is built, because its resources are read
        // here.
        final PlaybackMapper playbackMapper = new PlaybackMapper(view.getHostActivity().getResources());
        this.connector = new MediaControllerConnector(view, subscriptionScheduler, observeScheduler);
        this.clickHandler = new MediaClickHandler(view, playbackMapper);
        // The connector's update subject is passed to both the error handler and the loader, so
        // both see the same controller updates.
        this.stateHandler = new PlaybackErrorHandler(view, playbackMapper, subscriptionScheduler, observeScheduler, connector.getUpdates());
        this.loader = new PodcastListLoader(view, viewModelMapper, podcastRepository, connector.getUpdates(), filteredMediaEvents(), updateManager, subscriptionScheduler, observeScheduler);
        this.startSubscriptions = new DisposableBag();
        this.stopSubscriptions = new DisposableBag();
    }

    private void addStartSubscription(Disposable subscription) {
        startSubscriptions.add(subscription);
    }

    private void addStopSubscription(Disposable subscription) {
        stopSubscriptions.add(subscription);
    }

    /**
     * Only emits topic events for this list's topic, skipping boolean topics whose flag is set.
     */
    private Observable<Topic> filteredMediaEvents() {

        final Observable<Topic> updatesManager = PodcastsManager.getConfig().getTopicUpdatedEvents();

        return updatesManager
            .filter(this::matchesTopic)
            .filter(this::isActiveEvent);
    }

    private boolean matchesTopic(Topic topicEvent) {
        return topicEvent.getTopicKey().equals(topic);
    }

    private boolean isActiveEvent(Topic topicEvent) {
        if (topicEvent instanceof Topic.BooleanTopic) {
            return !((Topic.BooleanTopic) topicEvent).getEnabled();
        }
        return true;
    }

    private static boolean isMediaSelection(ViewState state) throws Exception {
        return state instanceof ViewState.Teaser;
    }

    /**
     * The podcast is looked up again in the repository by the tapped item's id, rather than built
     * from the list item, so the player gets full metadata.
     */
    private Single<MediaMetadataCompat> loadMetadata(ViewState state) {
        PodcastListItem.PodcastItem viewModel = state.getViewModel();
        String podcastId = viewModel.getId();
        return loader.findPodcast(topic, podcastId)
            .map(podcast -> metadataMapper.toMetadata(podcast));
    }

    /**
     * Metadata can arrive after the user has left. A missing or finishing activity causes the
     * player launch to be skipped.
     */
    private void openPlayer(MediaMetadataCompat mediaDescription) {
        Activity activity = view.getHostActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, PodcastPlayerActivity.class);
        intent.putExtra("extra_media_description", mediaDescription.getDescription());
        intent.putExtra("extra_opened_from_card", true);

        activity.startActivity(intent);
    }

    /**
     * switchMapSingle drops an unfinished lookup when another teaser is tapped, so only the latest
     * tap opens the player. An error in the lookup is logged and ends this teaser subscription.
     */
    void loadData() {
        addStartSubscription(loader.subscribeToList(topic));
        addStartSubscription(clickHandler.subscribeClicks());
        addStartSubscription(view.playbackEvents()
            .filter(PodcastListPresenter::isMediaSelection)
            .switchMapSingle(this::loadMetadata)
            .subscribe(this::openPlayer, Logger::error));

    }

    /**
     * Paired with loadData and called from onDestroyView. Both happen once per fragment view.
     */
    void clearStartSubscriptions() {
        DisposableUtils.dispose(startSubscriptions);
    }

    public void attach() {
        // The page refreshes its topic when it starts and the topic is outdated, as the article
        // topic pages do; the list reloads when the topic's update arrives.
        UpdateManager.INSTANCE.refreshTacoIfOutdated(topic);
        MainThreadDispatcher.INSTANCE.getDispatcher().register(this);
        // These subscriptions exist only between attach and detach. Disposing the connector's
        // subscription also unregisters the controller callback.
        addStopSubscription(connector.observe());
        addStopSubscription(stateHandler.observeErrors());
    }

    public void detach() {
        MainThreadDispatcher.INSTANCE.getDispatcher().unregister(this);
        // Clears the attach-time subscriptions and leaves the loadData ones running until the view
        // is destroyed.
        stopSubscriptions.clear();
    }

}
