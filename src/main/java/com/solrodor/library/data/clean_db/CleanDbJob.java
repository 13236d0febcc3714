/*
 * Runs a series of database cleanup steps inside one SQLite transaction and logs the count each
 * step returns to Crashlytics and the debug log. onRun first calls prepare, which records the
 * attempt time and, unless forceRun is set, stops the run with an exception while an
 * ArticleContentWorker job is running or any activity is started. The transaction is marked
 * successful only after all eight steps return, so any exception rolls back every step.
 * CleanDbStats receives lastAttempt before the guards run and lastSuccess only after the commit.
 */
package com.solrodor.library.data.clean_db;

import android.database.sqlite.SQLiteDatabase;

import article.cache.ArticleCache2;

import com.google.common.collect.Lists;
import com.solrodor.library.AppInitializer;
import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.jobs.TMJobManager;
import com.solrodor.library.data.network.topic.TopicLocker;
import com.solrodor.library.utils.MirrorActivityLifecycleCallbacks;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.dbhelper.AuthorHelper;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.database.dbhelper.OnboardingHelper;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.model.Taco;
import com.jaltevio.model.tacos.OnBoarding;
import com.jaltevio.shared.CrashlyticsLogger;

import app.common.AppUtils;

import content.ArticleContent2;
import content.ArticleInfo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import logging.Logger;

/**
 * Each instance builds its own ObjectGraph, and every helper, logger and stats object comes from
 * it.
 */
public class CleanDbJob {

    public static final String TAG = "CleanDbJob";
    /**
     * onRun passes this same instance to the private step methods that take an ObjectGraph
     * parameter.
     */
    private final ObjectGraph objectGraph = new ObjectGraph();
    /**
     * When true, prepare still records the attempt time but skips the job manager and foreground
     * guards.
     */
    private final boolean forceRun;

    public CleanDbJob() {
        this(false);
    }

    public CleanDbJob(boolean forceRun) {
        this.forceRun = forceRun;
    }

    /**
     * Returns the count from AuthorHelper.deleteUnfollowed, which onRun logs under "authors".
     */
    private int deleteAuthors(ObjectGraph objectGraph, SQLiteDatabase database) {
        return objectGraph.get(AuthorHelper.class).deleteUnfollowed(database);
    }

    /**
     * The category string selects the taco group: "_authors" here, "_tag" in the next method.
     */
    private int deleteUnselectedAuthorTacos(ObjectGraph objectGraph, SQLiteDatabase database) {
        return objectGraph.get(TacoHelper.class).deleteSelectedInCategory(database, "_authors");
    }

    private int deleteUnselectedTagTacos(ObjectGraph objectGraph, SQLiteDatabase database) {
        return objectGraph.get(TacoHelper.class).deleteSelectedInCategory(database, "_tag");
    }

    private int deleteAuthorsWithoutID(ObjectGraph objectGraph, SQLiteDatabase database) {
        return objectGraph.get(AuthorHelper.class).deleteUnidentified(database);
    }

    private int deleteAuthorsTacosWithoutID(ObjectGraph objectGraph, SQLiteDatabase database) {
        return objectGraph.get(TacoHelper.class).deleteNullAuthorTopics(database);
    }

    private int deleteDirtyArticles(ObjectGraph objectGraph, SQLiteDatabase database) {
        return objectGraph.get(ArticleHelper.class)
                .countRows(database, objectGraph.get(TopicLocker.class).getLockedTopic());
    }

    private int deleteContentDeprecated(ObjectGraph objectGraph, SQLiteDatabase database) throws QueryInterruptedException {
        int deletedRows = 0;
        final MirrorActivityLifecycleCallbacks lifecycleManager = objectGraph
                .get(MirrorActivityLifecycleCallbacks.class);

        if (isApplicationInForeground(lifecycleManager))
            throw new QueryInterruptedException("After querying article taco keys.");

        final ContentTypeHelper contentTypeTable = objectGraph.get(ContentTypeHelper.class);
        final List<ArticleContent2> keys = objectGraph.get(ArticleHelper.class).getContentTypes(database);

        for (List<ArticleContent2> partition : Lists.partition(keys, 5)) {
            long start = System.currentTimeMillis();
            deletedRows += contentTypeTable.deleteForKeys(database, partition);

            if (AppInitializer.isDebuggable()) {
                AppUtils.logElapsed(start, "Deleted " + deletedRows + " rows");
            }

            if (isApplicationInForeground(lifecycleManager)) {
                QueryInterruptedException exception = new QueryInterruptedException("CleanDb interrupted by user after " + deletedRows + " deleted rows");
                objectGraph.get(CrashlyticsLogger.class).recordException(exception);
                throw exception;
            }
        }

        return deletedRows;
    }

    /**
     * Runs against the same database handle, so this last step is also rolled back if it throws.
     */
    private int deleteArticleContentProcessingCache(SQLiteDatabase database) {
        return ArticleCache2.deleteAll(database);
    }

    /**
     * Foreground means at least one started activity, so a count of 1 gives true and 0 gives
     * false; the count is read once for the log and again for the result.
     */
    private boolean isApplicationInForeground(MirrorActivityLifecycleCallbacks lifecycleManager) {
        Logger.debug("Started activities count: %s", lifecycleManager.getStartedActivityCount());
        return lifecycleManager.getStartedActivityCount() > 0;
    }

    /**
     * Flattens the unselected tacos, maps each to a topic key with ArticleInfo.toTopicKey, gets
     * one Integer per key and sums them. blockingGet makes onRun wait here, and with no scheduler
     * set the callables run on the calling thread. With no onboarding data the list is empty and
     * the result is 0.
     */
    private int deleteArticlesFromUnselectedTopics(SQLiteDatabase database) {
        final ArticleHelper articleHelper = objectGraph.get(ArticleHelper.class);
        Single<List<Taco>> unselectedTopics = getUnselectedTopics();
        return unselectedTopics.flatMapObservable(Observable::fromIterable)
                .map(ArticleInfo::toTopicKey)
                .flatMapSingle(s -> deleteArticlesFromTopic(database, articleHelper, s))
                .toList()
                .map(injectedInts -> sum(injectedInts))
                .blockingGet();
    }

    /**
     * Adds the per-topic counts, for example [3, 0, 5] gives 8; an empty list returns 0 straight
     * away.
     */
    private int sum(List<Integer> injectedInts) {
        if (injectedInts.isEmpty())
            return 0;

        int sum = 0;
        for (Integer injectedInt : injectedInts) {
            sum += injectedInt;
        }

        return sum;
    }

    /**
     * Defers ArticleHelper.getRowCount for one topic key until flatMapSingle subscribes.
     */
    private Single<Integer> deleteArticlesFromTopic(final SQLiteDatabase database, final ArticleHelper articleHelper, final String taco) {
        return Single.fromCallable(() -> articleHelper.getRowCount(database, taco));
    }

    private CleanDbStats getCleanDbStats() {
        return objectGraph.get(CleanDbStats.class);
    }

    /**
     * A null OnBoarding short-circuits to an empty list. Otherwise zip subscribes to both
     * callables and combines the onboarding taco groups with the selected tacos.
     */
    private Single<List<Taco>> getUnselectedTopics() {
        OnBoarding onBoarding = objectGraph.get(OnboardingHelper.class).getOnBoarding();
        if (onBoarding == null)
            return Single.just(Collections.emptyList());
        final TacoHelper tacoHelper = objectGraph.get(TacoHelper.class);
        Single<List<List<Taco>>> allTacos = Single.fromCallable(() -> tacoHelper.getOnBoardingTacos(onBoarding));
        Single<List<Taco>> selectedTacos = Single.fromCallable(tacoHelper::getSelectedTacos);
        return Single.zip(
                allTacos,
                selectedTacos,
                this::filterUnselectedTopics);
    }

    /**
     * Flattens the groups and keeps each taco not contained in the selected list, using Taco
     * equality; config [[A, B], [C]] with selected [B] gives [A, C]. A taco listed in two groups
     * appears twice.
     */
    private List<Taco> filterUnselectedTopics(List<List<Taco>> configTacos, List<Taco> tacos) {
        return Observable.fromIterable(configTacos)
                .flatMap(Observable::fromIterable)
                .filter(taco -> !tacos.contains(taco))
                .toList()
                .blockingGet();
    }

    /**
     * The attempt time is stored first, so forced runs and runs stopped by the guards below are
     * still recorded.
     */
    private void prepare() throws Exception {
        Logger.debug("#onPrepare");
        getCleanDbStats().setLastAttempt(System.currentTimeMillis());
        if (forceRun)
            return;

        final TMJobManager manager = objectGraph.get(TMJobManager.class);
        // A missing manager raises a plain RuntimeException, not one of the RecoverableException
        // subclasses.
        if (manager == null) {
            throw new RuntimeException("TMJobManager is null, we're still initializing...");
        }
        if (isJobManagerWorking(manager))
            throw new JobManagerWorkingException();
        if (isApplicationInForeground(objectGraph.get(MirrorActivityLifecycleCallbacks.class)))
            throw new AppInForegroundException();
    }

    /**
     * Busy means at least one running job counted under "ArticleContentWorker".
     */
    private boolean isJobManagerWorking(TMJobManager manager) throws Exception {
        return manager.countRunning("ArticleContentWorker") > 0;
    }

    public void onRun() throws Exception {

        long start = System.currentTimeMillis();

        // Guard exceptions propagate before the database is opened, so nothing is written.
        prepare();
        Logger.debug("#onRun");

        final SQLiteDatabase database = objectGraph.get(MirrorDatabaseHelper.class).getWritableDatabase();
        // All steps share this transaction; their order here is the order the deletions are
        // applied.
        database.beginTransaction();
        try {
            log("dirty_articles", deleteDirtyArticles(objectGraph, database));
            log("authors", deleteAuthors(objectGraph, database));
            log("authors_without_id_from_tacos", deleteAuthorsTacosWithoutID(objectGraph, database));
            log("authors_without_id_from_authors", deleteAuthorsWithoutID(objectGraph, database));
            log("author_tacos", deleteUnselectedAuthorTacos(objectGraph, database));
            log("tag_tacos", deleteUnselectedTagTacos(objectGraph, database));
            log("articles_from_unselected_topics", deleteArticlesFromUnselectedTopics(database));
            log("articles_processing_cache", deleteArticleContentProcessingCache(database));
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is logged and rethrown unchanged; the finally block still ends the
            // transaction, rolling it back.
            Logger.e(e, "Error running CleanDb");
            throw e;
        } finally {
            database.endTransaction();
        }
        // lastSuccess is set only when every step completed.
        getCleanDbStats().setLastSuccess(System.currentTimeMillis());
        // Records the completion time in the device's default date-time format as a Crashlytics
        // custom key.
        objectGraph.get(CrashlyticsLogger.class).setCustomKey("clean_db_last_timestamp", getTimestamp());
        Logger.debug("Db cleaned up in " + (System.currentTimeMillis() - start) + "ms");
    }

    private String getTimestamp() {
        return java.text.DateFormat.getDateTimeInstance().format(new Date());
    }

    /**
     * The key is prefixed for Crashlytics, so "authors" becomes "clean_db_authors".
     */
    private void log(String key, int deletedRowsCount) {
        objectGraph.get(CrashlyticsLogger.class).logWithPriority("clean_db_" + key, deletedRowsCount);
        Logger.debug("clean_db_%s: %s", key, deletedRowsCount);
    }

    /**
     * Checked base type shared by the foreground, busy job manager and interrupted-query
     * exceptions.
     */
    @SuppressWarnings("serial")
    abstract static class RecoverableException extends Exception {
        public RecoverableException(String detailMessage) {
            super(detailMessage);
        }
    }

    @SuppressWarnings("serial")
    private static class AppInForegroundException extends RecoverableException {
        public AppInForegroundException() {
            super(AppInForegroundException.class.getSimpleName());
        }
    }

    @SuppressWarnings("serial")
    private static class JobManagerWorkingException extends RecoverableException {
        public JobManagerWorkingException() {
            super(JobManagerWorkingException.class.getSimpleName());
        }
    }

    /**
     * Prefixes the message, so "x" becomes "QueryInterruptedException: x".
     */
    public static class QueryInterruptedException extends RecoverableException {
        public QueryInterruptedException(String message) {
            super("QueryInterruptedException: " + message);
        }
    }
}
