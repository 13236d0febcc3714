/*
 * Single shared entry point that starts network refreshes of taco data, author bios, pushed
 * articles and config. Taco refreshes run on the ExecutorService from the object graph and go
 * through TopicRequestManager.requestDataFor. Two throttles use a 30-minute offset: one compares
 * against lastRefreshTime for the selected list, the other against TopicRequestManager's per-taco
 * request timestamp. Data store load failures are printed and turned into null, which makes the
 * request step return without doing anything.
 */
package com.solrodor.library.data.network;

import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.network.article.ArticleRequestManager;
import com.solrodor.library.data.network.author.AuthorBioRequestManager;
import com.solrodor.library.data.network.config.ConfigRequestManager;
import com.solrodor.library.data.network.topic.TopicRequestManager;
import com.jaltevio.database.CachedDataStore;
import com.jaltevio.database.TacoObjectDataStore;
import com.jaltevio.database.TacosListDataStore;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.model.Taco;

import io.reactivex.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The single INSTANCE holds lastRefreshTime for every caller.
 */
public enum UpdateManager {
    INSTANCE;

    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * 30 minutes, i.e. 1,800,000 ms, used by both throttle checks.
     */
    private static final long REFRESH_OFFSET = TimeUnit.MINUTES.toMillis(30);
    protected final ObjectGraph objectGraph = new ObjectGraph();
    /**
     * Stays 0 until refreshSelectedTacos or setLastRefreshTime assigns it.
     */
    private long lastRefreshTime;

    /**
     * Loads the TYPE_ALL list; on any exception the trace is printed and null is returned, which
     * requestTacoData treats as nothing to refresh.
     */
    private List<Taco> getSelectedTacos() {
        final CachedDataStore<Integer, List> dataStore = objectGraph.get(TacosListDataStore.class);

        List<Taco> selectedTacos = null;
        try {
            selectedTacos = dataStore.loadValue(TacosListDataStore.TYPE_ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selectedTacos;
    }

    /**
     * A taco last requested 40 minutes ago gives 2,400,000 ms, above the offset, so it is
     * refreshed; one requested 10 minutes ago is not.
     */
    private boolean isEnoughTimeFromLastUpdate(String tacoId) {

        final TopicRequestManager manager = objectGraph.get(TopicRequestManager.class);
        final long lastLoadedTimeStamp = manager.getTacoLastRequestTimestamp(tacoId);

        final long difference = System.currentTimeMillis() - lastLoadedTimeStamp;
        return difference > REFRESH_OFFSET;
    }

    /**
     * While lastRefreshTime is 0 the difference equals the current epoch time, so the first check
     * always passes.
     */
    private boolean isEnoughTimeSinceLastUpdate() {
        final long difference = System.currentTimeMillis() - lastRefreshTime;

        return difference > REFRESH_OFFSET;
    }

    private void refreshTacosContent(List<Taco> tacos) {
        final TopicRequestManager requestManager = objectGraph.get(TopicRequestManager.class);
        requestManager.requestDataFor(tacos);
    }

    private void requestTacoDataAsync() {
        // The cast selects the submit(Runnable) overload for the overloaded requestTacoData
        // reference.
        objectGraph.get(ExecutorService.class).submit((Runnable) this::requestTacoData);
    }

    private void requestTacoList() {
        final ConfigRequestManager configRequestManager = objectGraph.get(ConfigRequestManager.class);
        configRequestManager.requestConfig();
    }

    public Completable getConfigRequestCompletable() {
        return objectGraph.get(ConfigRequestManager.class).requestConfigCompletable();
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    protected Taco getTaco(String id) {
        final CachedDataStore<String, Taco> dataStore = objectGraph.get(TacoObjectDataStore.class);
        Taco taco = null;
        try {
            taco = dataStore.loadValue(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return taco;
    }

    public boolean isLoadingData(String tacoId) {
        final TopicRequestManager topicRequestManager = objectGraph.get(TopicRequestManager.class);
        return topicRequestManager.isLoading(tacoId);
    }

    public void refreshFirstTaco() {
        // The key lookup runs on the executor, and a non-null key submits a second task that does
        // the refresh.
        objectGraph.get(ExecutorService.class).submit(new Runnable() {
            @Override
            public void run() {
                final String firstTacoId = objectGraph.get(TacoHelper.class).getLastKey();
                if (firstTacoId != null) {
                    refreshTaco(firstTacoId);
                }
            }
        });
    }

    public void refreshSelectedTacos() {
        // The time is stored before any work is submitted, so the throttle window starts when the
        // refresh is requested. Taco data loads on the executor while the config request starts on
        // the calling thread.
        lastRefreshTime = System.currentTimeMillis();
        requestTacoDataAsync();
        requestTacoList();
    }

    public void refreshSelectedTacosIfOutdated() {
        if (isEnoughTimeSinceLastUpdate()) {
            refreshSelectedTacos();
        }
    }

    public void refreshTaco(String id) {
        requestTacoDataAsync(id);
    }

    public void refreshTacoIfOutdated(String id) {
        if (isEnoughTimeFromLastUpdate(id)) {
            refreshTaco(id);
        }
    }

    public void requestAuthorBio(String authorId) {
        objectGraph.get(AuthorBioRequestManager.class).requestBio(authorId);
    }

    public void requestPushArticle(String articleId) {
        objectGraph.get(ArticleRequestManager.class).requestArticle(articleId);
    }

    protected void requestTacoData() {
        final List<Taco> tacos = getSelectedTacos();
        if (tacos == null) {
            return;
        }

        refreshTacosContent(tacos);
    }

    /**
     * Lets callers move the throttle window; setting 0 makes the next
     * refreshSelectedTacosIfOutdated call refresh.
     */
    public void setLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /**
     * A null taco, whether missing or from a failed load, skips the request.
     */
    protected void requestTacoData(String tacoId) {
        final Taco taco = getTaco(tacoId);
        if (taco == null) {
            return;
        }
        refreshTacosContent(Collections.singletonList(taco));
    }

    protected void requestTacoDataAsync(final String tacoId) {
        objectGraph.get(ExecutorService.class).submit(() -> requestTacoData(tacoId));
    }
}
