/*
 * Static helpers for showing authors and for following or unfollowing them. showAuthors picks a
 * single bio dialog or a list dialog, then reports the shown author ids to analytics.
 * saveAuthorState runs two writes: the author row with its followed flag, and the author topic
 * with its selection, after which the cached topic lists are evicted. The caller gets true only
 * when both writes succeed. None of the Rx chains here choose a scheduler, so they run on
 * whichever thread subscribes; joinAuthorNames and syncAuthorIds run at once on the calling
 * thread.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Tracker2;
import app.common.CollectionUtils;
import app.text.TextJoiner;
import author.bio.AuthorBioDialogFragment;
import author.bio.AuthorsFollowDialog;
import com.solrodor.library.ObjectGraph;
import com.jaltevio.database.TacosListDataStore;
import com.jaltevio.database.dbhelper.AuthorHelper;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.model.Author;
import com.jaltevio.news.data.config.ConfigurationStorage;
import com.jaltevio.shared.FlavorConfig;
import com.alsazo.remote.util.UrlBuilder;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

public class AuthorActions {

    /**
     * When CollectionUtils.isEmpty reports the list empty, nothing is shown or reported. One
     * author gets the bio dialog with isEnabled true, and two or more get the list dialog.
     */
    public static void showAuthors(AppCompatActivity activity, List<Author> authors, Tracker2 tracker) {
        if (CollectionUtils.isEmpty(authors)) {
            return;
        }

        if (authors.size() == 1) {
            AuthorActions.showAuthorDialog(activity, authors.get(0), true);
        } else {
            AuthorActions.showAuthorsListDialog(activity, authors);
        }

        syncAuthorIds(tracker, authors);
    }

    public static void showAuthorDialog(Activity activity, Author author, boolean isEnabled) {
        // The activity must be an AppCompatActivity, or the cast throws ClassCastException.
        FragmentActivity appCompatActivity = (AppCompatActivity) activity;
        AuthorBioDialogFragment.newInstance(author, isEnabled)
                .show(appCompatActivity.getSupportFragmentManager(), "authorDialog");
    }

    public static void showAuthorsListDialog(AppCompatActivity activity, List<Author> authors) {
        AuthorsFollowDialog.newInstance(authors)
                .show(activity.getSupportFragmentManager(), "authorsListDialog");
    }

    /**
     * Adds the author topic for the given list URL first, then sets that author's selection to the
     * follow state.
     */
    public static void saveTaco(TacoHelper tacoHelper, String tacoApiUrl, Author author, boolean shouldBeFollowed) {
        tacoHelper.addAuthorTopic(author, tacoApiUrl);
        tacoHelper.setAuthorSelection(author, shouldBeFollowed);
    }

    public static void updateFollowState(Tracker2 tracker, String authorId, boolean shouldBeFollowed) {
        Tracker2.AnalyticsEvents events = tracker.analyticsEvents();
        if (shouldBeFollowed) {
            events.authorFollow(authorId);
        } else {
            events.authorUnfollow(authorId);
        }
    }

    /**
     * The refresh interval goes into the URL as text, so 300 becomes "300".
     */
    public static String authorListUrl(ObjectGraph graph, String authorId) {
        FlavorConfig config = graph.get(FlavorConfig.class);

        return UrlBuilder.buildAuthorListUrl(graph.get(ConfigurationStorage.class).getArticleApiUrl(),
                config.getPlatform(), String.valueOf(config.getRefreshInterval()), authorId);
    }

    /**
     * If loadAuthor returns null because no row is found, the Maybe completes empty instead of
     * emitting.
     */
    public static Maybe<Author> findAuthor(ObjectGraph graph, String authorId) {
        return Maybe
                .fromCallable(() -> loadAuthor(graph, authorId));
    }

    /**
     * The ids are joined with a bare comma, so ids 12 and 34 become "12,34", and that one string
     * is passed to setAuthorIds.
     */
    @SuppressLint("CheckResult")
    private static void syncAuthorIds(Tracker2 tracker, List<Author> authors) {
        Observable
                .fromIterable(authors)
                .map(Author::getId)
                .toList()
                .map(AuthorActions::joinIds)
                .subscribe(idsString -> setFollowedIds(tracker, idsString));
    }

    /**
     * blockingGet waits for the list on the calling thread. Names are joined with a comma and a
     * space, so "A" and "B" become "A, B".
     */
    public static String joinAuthorNames(List<Author> authors) {
        return Observable.fromIterable(authors)
                .map(Author::getName)
                .toList()
                .map(AuthorActions::joinNames)
                .blockingGet();
    }

    public static Observable<Boolean> saveAuthorState(ObjectGraph graph, Author author, boolean isMaintainFollow) {
        AuthorHelper authorHelper = graph.get(AuthorHelper.class);
        TacoHelper tacoHelper = graph.get(TacoHelper.class);
        TacosListDataStore tacosListDataStore = graph.get(TacosListDataStore.class);
        String apiUrl = authorListUrl(graph, author.getId());

        // zip pairs the single value from each callable, so the result is one Boolean. If either
        // write throws, the error reaches the subscriber instead.
        return Observable.zip(authorSaveObservable(authorHelper, author, isMaintainFollow),
                tacoSaveObservable(tacoHelper, tacosListDataStore, apiUrl, author, isMaintainFollow),
                (isAuthorSaved, isTacoSaved) -> combineResults(isAuthorSaved, isTacoSaved));
    }

    private static Observable<Boolean> tacoSaveObservable(TacoHelper tacoHelper,
                                                          TacosListDataStore tacosListDataStore, String apiUrl, Author author,
                                                          boolean isMaintainFollow) {

        return Observable.fromCallable(() -> saveTacosAndRefresh(tacoHelper, apiUrl, author, isMaintainFollow, tacosListDataStore));
    }

    private static Observable<Boolean> authorSaveObservable(AuthorHelper authorHelper, Author author, boolean isMaintainFollow) {
        return Observable.fromCallable(() -> saveAuthor(author, authorHelper, isMaintainFollow));
    }

    private static String joinIds(List<String> authorIds) throws Exception {
        return TextJoiner.joinStrings(authorIds, ",");
    }

    private static String joinNames(List<String> authorNames) throws Exception {
        return TextJoiner.joinStrings(authorNames, ", ");
    }

    private static void setFollowedIds(Tracker2 tracker, String idString) throws Exception {
        tracker.analyticsEvents()
                .setAuthorIds(idString);
    }

    /**
     * A null id is looked up and updated as the empty string. The author row is inserted only when
     * no row is found, so an existing row is kept and only its followed flag changes.
     */
    private static Boolean saveAuthor(Author author, AuthorHelper authorHelper, boolean isMaintainFollow) throws Exception {
        String authorId = author.getId();
        if (authorId == null) {
            authorId = "";
        }
        if (authorHelper.findAuthor(authorId) == null) {
            authorHelper.insertAuthor(author);
        }

        return authorHelper.updateFollowed(authorId, isMaintainFollow);
    }

    /**
     * Returns true whenever nothing throws, so the combined result of saveAuthorState depends on
     * the author update alone.
     */
    private static Boolean saveTacosAndRefresh(TacoHelper tacoHelper, String apiUrl, Author author,
                                               boolean isMaintainFollow, TacosListDataStore tacosListDataStore) throws Exception {
        saveTaco(tacoHelper, apiUrl, author, isMaintainFollow);
        tacosListDataStore.evictAll();
        return true;
    }

    private static Author loadAuthor(ObjectGraph graph, String authorId) throws Exception {
        return graph.get(AuthorHelper.class).findAuthor(authorId);
    }

    private static Boolean combineResults(Boolean authorSaveResult, Boolean tacoSaveResult) throws Exception {
        return authorSaveResult && tacoSaveResult;
    }
}
