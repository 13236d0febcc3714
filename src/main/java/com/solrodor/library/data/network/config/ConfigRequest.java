package com.solrodor.library.data.network.config;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alsazo.remote.RemoteService;
import com.alsazo.remote.model.ConfigResponse;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.OnBoardingDataStore;
import com.jaltevio.database.TacoObjectDataStore;
import com.jaltevio.database.TacosListDataStore;
import com.jaltevio.database.dbhelper.OnboardingHelper;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.database.model.TopicDb;
import com.jaltevio.news.data.config.ConfigurationStorage;
import com.jaltevio.shared.MainThreadDispatcher;
import com.solrodor.library.DeviceConfig;
import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.network.icon.IconsRequest;
import com.solrodor.library.event.ConfigSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import logging.Logger;

/**
 * Fetches the app configuration: stores its topic groups as tacos and as the onboarding groups
 * that discover lists, keeps its API and icons font URLs, downloads the icons font when it
 * changed, and tells the screens that the topic list was updated.
 */
public class ConfigRequest {

    private final ObjectGraph objectGraph;
    private final RemoteService.Endpoints remoteService;
    private final IconsRequest iconsRequest;

    public ConfigRequest(ObjectGraph objectGraph, RemoteService.Endpoints remoteService, IconsRequest iconsRequest) {
        this.objectGraph = objectGraph;
        this.remoteService = remoteService;
        this.iconsRequest = iconsRequest;
    }

    public Completable execute(String url) {
        // A failed fetch ends the Completable with its error, and nothing is stored.
        return remoteService.getConfig(url)
                .flatMapCompletable(this::processConfig);
    }

    private Completable processConfig(ConfigResponse config) {
        // Steps run in order, each after the previous completes. A failure in saveTopics or
        // saveUrls stops the chain, so no ConfigSuccessEvent is posted. Icon failures are absorbed
        // and never stop the event.
        return Completable.concatArray(
                Completable.fromAction(() -> saveTopics(config)),
                Completable.fromAction(() -> saveUrls(config)),
                updateIcons(config.getIconsFontFile()),
                Completable.fromAction(this::notifyConfigUpdated)
        );
    }

    /**
     * All groups are written in one transaction; groups that the config no longer lists are
     * removed, while the user's selections are kept by TacoHelper.
     */
    private void saveTopics(ConfigResponse config) {
        // On tablets the first ad position is fixed.
        boolean overridePosition = objectGraph.get(DeviceConfig.class).isTablet();
        List<TopicDb> topics = new ArrayList<>();
        List<String> groupKeys = new ArrayList<>();
        for (ConfigResponse.GroupInfo group : config.getTopicGroups()) {
            groupKeys.add(group.getKey());
            for (ConfigResponse.GroupInfo.TopicInfo topicInfo : group.getTopics()) {
                topics.add(TacoHelper.fromConfigTopic(group.getKey(), topicInfo, overridePosition));
            }
        }

        TacoHelper tacoHelper = objectGraph.get(TacoHelper.class);
        SQLiteDatabase db = objectGraph.get(MirrorDatabaseHelper.class).getWritableDatabase();
        // An exception before setTransactionSuccessful rolls back every write. It also leaves the
        // caches untouched, because it escapes before the eviction below.
        db.beginTransaction();
        try {
            tacoHelper.replaceTopics(db, topics);
            tacoHelper.removeStaleCategories(db, groupKeys);
            for (ConfigResponse.GroupInfo group : config.getTopicGroups()) {
                objectGraph.get(OnboardingHelper.class).saveGroupInfo(db, group, false);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Cleared only after the commit, so the stores reload the new rows rather than cached
        // ones.
        objectGraph.get(TacosListDataStore.class).evictAll();
        objectGraph.get(TacoObjectDataStore.class).evictAll();
        objectGraph.get(OnBoardingDataStore.class).evictAll();
    }

    private void saveUrls(ConfigResponse config) {
        ConfigurationStorage storage = objectGraph.get(ConfigurationStorage.class);
        storage.setArticleApiUrl(config.getUrls().getArticleApi());
        storage.setListApiUrl(config.getUrls().getListApi());
    }

    /**
     * The font is downloaded when its URL changed. A failed download
     * is logged and leaves the stored URL as it was, so the next config request tries again.
     */
    private Completable updateIcons(String iconsUrl) {
        // Deferred, so the stored URL is read when this step runs, after saveTopics and saveUrls,
        // not when the chain is built.
        return Completable.defer(() -> {
            ConfigurationStorage storage = objectGraph.get(ConfigurationStorage.class);
            // For example, a config naming the stored font URL again downloads nothing.
            if (TextUtils.isEmpty(iconsUrl) || iconsUrl.equals(storage.getIconsFontUrl())) {
                return Completable.complete();
            }
            return iconsRequest.execute(iconsUrl)
                    .doOnComplete(() -> storage.setIconsFontUrl(iconsUrl))
                    .doOnError(Logger::logError)
                    .onErrorComplete();
        });
    }

    private void notifyConfigUpdated() {
        MainThreadDispatcher.INSTANCE.getDispatcher().post(new ConfigSuccessEvent());
    }
}
