package com.solrodor.library.data.network.config;

import android.database.sqlite.SQLiteDatabase;

import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.remoteconfig.RemoteConfig;

import io.reactivex.Completable;

/**
 * Applies the number of top stories articles set in the remote config to the top stories taco.
 */
public class TopStoriesArticlesCountUpdater {

    static final String KEY_TOP_STORIES_ARTICLES_COUNT = "top_stories_articles_count";

    private final RemoteConfig remoteConfig;
    private final TacoHelper tacoHelper;

    public TopStoriesArticlesCountUpdater(RemoteConfig remoteConfig, TacoHelper tacoHelper) {
        this.remoteConfig = remoteConfig;
        this.tacoHelper = tacoHelper;
    }

    /**
     * A null database makes TacoHelper use its writable database. A count that is not set (zero
     * or less) leaves the stored count as it is.
     */
    public Completable getCompletable(SQLiteDatabase db) {
        // The value is read on each subscription, not when the Completable is built, so each run
        // uses the latest remote value.
        return Completable.fromAction(() -> {
            long count = remoteConfig.getLong(KEY_TOP_STORIES_ARTICLES_COUNT);
            if (count > 0) {
                tacoHelper.updateTopStoriesCount(db, count);
            }
        });
    }
}
