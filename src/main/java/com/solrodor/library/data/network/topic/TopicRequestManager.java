/*
 * Queues topic refreshes and tracks per-topic loading state. requestDataFor pushes inputs into a
 * PublishSubject observed on sequentialScheduler, where inputs with no URL, or for a topic already
 * loading, are dropped. Each remaining input starts a TopicRequest on the same scheduler. Start,
 * success and failure update loadingStatusTracker and post update or error events through the
 * main-thread dispatcher, and success also evicts cached data for the topic.
 */
package com.solrodor.library.data.network.topic;

import com.solrodor.library.AppInitializer;
import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.clean_db.CleanDbWorker;
import com.solrodor.library.data.jobs.TMJobManager;
import com.solrodor.library.event.TacoUpdateErrorEvent;
import com.solrodor.library.event.TacoUpdateEvent;
import com.jaltevio.database.TacoArticlesDataStore;
import com.jaltevio.database.TacoObjectDataStore;
import com.jaltevio.database.TacosListDataStore;
import com.jaltevio.model.Taco;
import com.jaltevio.shared.MainThreadDispatcher;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import app.common.AppUtils;
import app.common.SchedulerTransformers;

import app.crash.ErrorReporter;

import logging.Logger;

public class TopicRequestManager {
    public static final String TAG = "TopicRequestManager";

    private final ObjectGraph objectGraph;
    private TopicRequest topicRequest;

    private final Scheduler sequentialScheduler;
    private final Scheduler ioScheduler;
    /**
     * Entries are created at a topic's first request start and then kept. The callbacks that
     * change them run on sequentialScheduler.
     */
    private HashMap<String, TopicLoadingStatus> loadingStatusTracker;
    private PublishSubject<TopicRequest.Input> requestsSubject;

    public TopicRequestManager(ObjectGraph objectGraph) {
        this.objectGraph = objectGraph;
        sequentialScheduler = objectGraph.get(SchedulerTransformers.class).singleScheduler();
        ioScheduler = objectGraph.get(SchedulerTransformers.class).ioScheduler();
        loadingStatusTracker = new HashMap<>();
        topicRequest = new TopicRequest(objectGraph);

        initRequestsSubject();
    }

    // region Domain

    public static TopicRequest.Input createInput(Taco taco) {
        return new TopicRequest.Input(taco.getUrlWithCount(), taco.getTopicKey(), taco.getTrackingLink());
    }

    /**
     * doOnSubscribe sits after subscribeOn, so onRequestStart runs synchronously inside this
     * subscribe call, on the thread that delivered the input. The topic is therefore marked
     * loading before the next queued input reaches the isLoading filter.
     */
    private Disposable handleRequest(TopicRequest.Input input) {
        return topicRequest
                .execute(input)
                .subscribeOn(sequentialScheduler)
                .observeOn(sequentialScheduler)
                .doOnSubscribe(d -> onRequestStart(input.topicKey))
                .subscribe(
                        () -> onRequestSuccess(input.topicKey),
                        err -> onErrorResponse(err, input.topicKey)
                );
    }

    private void onRequestStart(String topicKey) {
        updateLoadingStatusRequestStart(topicKey);
        notifyLoadingStarted(topicKey);
    }

    /**
     * This is public, but it reads the status entry created by onRequestStart, so a start for the
     * topic must come first.
     */
    public void onRequestSuccess(String topicKey) {
        updateLoadingStatusRequestSuccess(topicKey);
        invalidateCaches(topicKey);
        notifyLoadingFinished(topicKey);
    }

    private void initRequestsSubject() {
        requestsSubject = PublishSubject.create();
        // Both filters run on sequentialScheduler, where the loading flags are set, so a topic
        // requested twice while it is loading runs only once.
        requestsSubject
                .observeOn(sequentialScheduler)
                .filter(TopicRequest.Input::hasValidUrl)
                .filter(taco -> !isLoading(taco.topicKey))
                .subscribe(
                        this::handleRequest,
                        this::handleError
                );
    }

    private void requestDataFor(Taco taco) {
        TopicRequest.Input input = createInput(taco);
        Logger.log("Requesting topic: %s", taco.getTopicKey());

        // onNext only queues the input. Filtering and the request happen later on
        // sequentialScheduler.
        requestsSubject.onNext(input);
    }

    private void handleError(Throwable error) {
        Logger.e(error, "TopicRequests error");
    }

    // endregion

    // region ErrorHandling

    private void onErrorResponse(Throwable error, String topicKey) {
        error.printStackTrace();
        updateLoadingStatusRequestError(topicKey);

        // IOExceptions, including HttpClientError, timeouts and unknown hosts, are reported to the
        // UI as an error event. Anything else, such as a runtime exception from processing, goes
        // to ErrorReporter and posts no error event.
        if (error instanceof IOException) {
            notifyError(topicKey, error);
        } else {
            ErrorReporter.report(error);
        }
    }

    private void notifyError(String topicKey, Throwable error) {
        boolean isClientError = error instanceof TopicRequest.HttpClientError;
        // Only these two exception types count as offline. Any other IOException is posted with
        // isOfflineError false.
        boolean isOfflineError = (error instanceof UnknownHostException ||
                error instanceof SocketTimeoutException);
        MainThreadDispatcher.INSTANCE.getDispatcher().post(new TacoUpdateErrorEvent(topicKey, isClientError, isOfflineError));
    }

    // endregion

    // region Database

    private void invalidateCaches(String topicKey) {
        objectGraph.get(TacoArticlesDataStore.class).evict(topicKey);
        // The whole list cache is evicted, not just this topic's entry.
        objectGraph.get(TacosListDataStore.class).evictAll();
        objectGraph.get(TacoObjectDataStore.class).evict(topicKey);
    }

    // endregion

    // region Bus

    private void notifyLoadingStarted(String topicKey) {
        MainThreadDispatcher.INSTANCE.getDispatcher().post(new TacoUpdateEvent(topicKey, true));
    }

    private void notifyLoadingFinished(String topicKey) {
        MainThreadDispatcher.INSTANCE.getDispatcher().post(new TacoUpdateEvent(topicKey, false));
    }

    // endregion

    // region State

    private void updateLoadingStatusRequestStart(String topicKey) {
        // Reusing the entry keeps lastUpdateTimestamp across later requests.
        if (!loadingStatusTracker.containsKey(topicKey)) {
            loadingStatusTracker.put(topicKey, new TopicLoadingStatus());
        }
        TopicLoadingStatus loadingStatus = loadingStatusTracker.get(topicKey);
        loadingStatus.isLoading = true;
        loadingStatus.updateStartedTimestamp = System.currentTimeMillis();
    }

    private void updateLoadingStatusRequestError(String topicKey) {
        // Assumes onRequestStart has already created the entry for this topic.
        TopicLoadingStatus loadingStatus = loadingStatusTracker.get(topicKey);
        loadingStatus.isLoading = false;
    }

    private void updateLoadingStatusRequestSuccess(String topicKey) {
        TopicLoadingStatus loadingStatus = loadingStatusTracker.get(topicKey);
        // Elapsed time is logged only in debuggable builds.
        if (AppInitializer.isDebuggable()) {
            AppUtils.logElapsed(loadingStatus.updateStartedTimestamp, "TacoDataRequest finished: " + topicKey);
        }
        loadingStatus.isLoading = false;
        loadingStatus.lastUpdateTimestamp = System.currentTimeMillis();
    }

    public long getTacoLastRequestTimestamp(String topicKey) {
        TopicLoadingStatus loadingStatus = loadingStatusTracker.get(topicKey);
        // Returns -1 for a topic never started. A started topic returns its lastUpdateTimestamp
        // even before any success.
        return loadingStatus == null ? -1 : loadingStatus.lastUpdateTimestamp;
    }

    public boolean isLoading(String topicKey) {
        // containsKey guards the get, so an unknown topic counts as not loading.
        return loadingStatusTracker.containsKey(topicKey) &&
                loadingStatusTracker.get(topicKey).isLoading;
    }

    // endregion

    // region Public

    public void requestDataFor(List<Taco> tacos) {
        // Inputs are queued in list order. A duplicate topic later in the list is dropped while
        // the first request for it is still loading.
        for (int i = 0, tacosSize = tacos.size(); i < tacosSize; i++) {
            Taco taco = tacos.get(i);
            requestDataFor(taco);
        }

        // The cleanup job is registered on every call, after all inputs have been queued.
        objectGraph.get(TMJobManager.class).addUniquePeriodicJob(CleanDbWorker.create(), "CleanDbWorker");
    }

    // endregion
}
