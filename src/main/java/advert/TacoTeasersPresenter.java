/*
 * Drives one taco's teaser list: a refresh pipeline loads the taco and its articles, merges each
 * result with the previous one through a diff, and renders a loading, list, empty or error view.
 * The first load starts from one initial trigger, and later loads are pushed through
 * refreshSubject by event-bus updates for the same taco key; onStart registers for those events
 * and onStop removes them. Taps on list items are routed by item type to opening an article,
 * toggling a bookmark, handling a link or handling a tag, and a bookmark toggle waits for a
 * logged-in SSO session. A per-taco TeaserView taken from PresenterCache receives the diff one
 * second after new articles arrive and decides whether to show a new-articles hint. onViewReady
 * and onViewDestroyed start and stop the view subscriptions, while onStart and onStop attach and
 * detach the cached presenter and cancel pending work.
 */
package advert;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.solrodor.library.ObjectGraph;
import com.solrodor.library.data.network.UpdateManager;
import com.solrodor.library.event.TacoUpdateErrorEvent;
import com.solrodor.library.event.TacoUpdateEvent;
import com.solrodor.news.ui.event.ArticleReadEvent;
import com.solrodor.news.ui.event.BookmarkUpdatedEvent;
import com.jaltevio.database.TacoArticlesDataStore;
import com.jaltevio.database.TacoObjectDataStore;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Taco;
import com.jaltevio.model.Tag;
import com.jaltevio.remoteconfig.RemoteConfig;
import com.jaltevio.shared.FlavorConfig;
import com.jaltevio.shared.MainThreadDispatcher;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.CompletableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Action;

import app.analytics.Tracker2;

import news.bookmarks.BookmarkRepository;

import com.squareup.otto.Subscribe;

import app.common.CollectionUtils;
import app.common.DisposableUtils;
import app.common.SchedulerTransformers;

import app.info.ConnectionChecker;

import app.teaser.TeaserDiffCallback;

import logging.Logger;

import app.teaser.model.Article;
import app.teaser.model.ArticleItem;

import disposables.DisposableBag;

import sso.SsoAccount;

import app.article2.TagTopicSaver;

import app.date.TrackingEvent;

public class TacoTeasersPresenter {

    /**
     * Carries later refresh triggers, each the value 1 pushed by the error and update bus
     * handlers; refreshTriggers merges it with the initial 0.
     */
    private final PublishSubject<Integer> refreshSubject;

    private final SchedulerTransformers schedulers;

    private final ConnectionChecker connectivity;

    private final BookmarkRepository articleStore;

    private final SsoAccount userSession;

    private final TeaserListView view;

    private final TeaserAdvertController pageLoader;

    private final ObjectGraph graph;

    private final FlavorConfig flavorConfig;

    private final String tacoKey;

    private final PresenterCache presenterCache;

    /**
     * Holds short-lived work (delayed binds, bookmark and tag calls, runAfterDelay) so that onStop
     * can cancel all of it with one call.
     */
    private final DisposableBag disposables;

    private final Tracker2 analytics;

    private final TagTopicSaver tagRepository;

    /**
     * Taco of the last rendered state. The leading loading state sets it back to null, and
     * openArticle ignores taps while it is null.
     */
    private Taco taco;

    // subscription to refresh data
    private Disposable updateSubscription;

    // subscription to user single sign-on (SSO)
    private Disposable articleSubscription;

    /**
     * Holds the four item-event subscriptions; each subscribeToEvents call rebuilds it and
     * onViewDestroyed disposes it.
     */
    private DisposableBag eventDisposables;

    /**
     * The caller supplies the view, key, schedulers, session, analytics, loader and tag saver.
     * Connectivity, the presenter cache, the bookmark repository and the flavor config are looked
     * up in a new ObjectGraph, which later methods also use for data stores, remote config and
     * scheduler transformers.
     */
    TacoTeasersPresenter(TeaserListView view, String tacoKey, SchedulerTransformers schedulers,
                                SsoAccount userSession, Tracker2 analytics, TeaserAdvertController pageLoader,
                                TagTopicSaver tagRepository) {
        this.refreshSubject = PublishSubject.create();
        this.view = view;
        this.tacoKey = tacoKey;
        this.schedulers = schedulers;
        this.tagRepository = tagRepository;
        this.graph = new ObjectGraph();

        this.connectivity = graph.get(ConnectionChecker.class);
        this.presenterCache = graph.get(PresenterCache.class);
        this.articleStore = graph.get(BookmarkRepository.class);
        this.flavorConfig = graph.get(FlavorConfig.class);
        this.analytics = analytics;
        this.disposables = new DisposableBag();
        this.userSession = userSession;
        this.pageLoader = pageLoader;
    }

    private static boolean isArticleItem(Article item) throws Exception {
        return item instanceof Article.Teaser;
    }

    private static boolean isTapEvent(ArticleItem item) throws Exception {
        return item instanceof ArticleItem.Tag;
    }

    /**
     * Returns the article id, not a title; sortedTitles compares these ids.
     */
    private static String titleOf(Article.Teaser t) throws Exception {
        return t.getArticle().getId();
    }

    private static boolean isContentChange(TrackingEvent trackingEvent) throws Exception {
        return trackingEvent instanceof TrackingEvent.OriginTrackingEvent
                || trackingEvent instanceof TrackingEvent.OriginTrackingEventDefault;
    }

    /**
     * Placeholder value that runAfterDelay emits before its delay; runAction ignores the value
     * itself.
     */
    private static Object unitValue() throws Exception {
        return DisposableUtils.UNIT;
    }

    /**
     * Appends the EmptySpace item after the teasers, so three teasers become four items. An empty
     * list is returned unchanged, so an empty result still reaches renderState as empty.
     */
    private static List<Article> withAdFooter(List<Article> items) {
        if (items.isEmpty()) {
            return items;
        }
        // Copies before adding so the list produced by toTeasers is not modified.
        List<Article> copy = new ArrayList<>(items);
        copy.add(Article.EmptySpace.INSTANCE);
        return copy;
    }

    private static void runAction(Action block, Object aLong) throws Exception {
        block.run();
    }

    private static Boolean negate(Boolean equal) throws Exception {
        return !equal;
    }

    private static boolean isTacoUpdate(ArticleItem item) throws Exception {
        return item instanceof ArticleItem.Bookmark;
    }

    private static boolean isArticleTeaser(Article item) throws Exception {
        return item instanceof Article.Teaser;
    }

    private static boolean isTagEvent(ArticleItem item) throws Exception {
        return item instanceof ArticleItem.Comment;
    }

    private static boolean isReadEvent(ArticleItem item) throws Exception {
        return item instanceof ArticleItem.Teaser;
    }

    private TeaserView getPresenter() {
        return presenterCache.getPresenter(tacoKey);
    }

    /**
     * Runs for each matching SSO event after a logged-out bookmark tap and re-enters
     * handleArticleEvent with the same item, which toggles the bookmark once the session is logged
     * in.
     */
    private void onContentChanged(final ArticleItem event, TrackingEvent trackingEvent) throws Exception {
        view.notifyItemChanged(event.getPosition(), null);
        handleArticleEvent(event);
    }

    /**
     * Ids are collected only when logging is enabled in the flavor config and the list has at
     * least one item.
     */
    private void collectIdsIfEnabled(List<Article> teasers) {
        boolean logArticleIds = flavorConfig.isLoggingEnabled();
        if (logArticleIds && !CollectionUtils.isEmpty(teasers)) {
            collectIds(teasers);
        }
    }

    /**
     * Zips the taco and its teaser list into a RefreshResult that has no diff; the intent value is
     * not used. If either load fails, the zipped Single fails and the error reaches rethrow.
     */
    private Single<RefreshResult> loadRefresh(Integer intent) {
        Single<Taco> taco = loadTaco();
        Single<List<Article>> teasers = loadTeasers();
        return Single.zip(taco, teasers, RefreshResult::create);
    }

    private String articleId(Article.Teaser it) {
        return it.getArticle().getId();
    }

    /**
     * A teaser counts for id collection only on beta builds and only when its article is
     * bookmarkable.
     */
    private boolean canBookmark(Article.Teaser it) throws Exception {
        return flavorConfig.isBetaBuild() && it.getArticle().isBookmarkable();
    }

    private CompletableSource tagCompletable(final Tag tag) {
        return Completable.fromAction(() -> trackTagView(tag));
    }

    private Action saveAction(final String articleId) {
        return () -> doSave(articleId);
    }

    private Action removeAction(final String articleId) {
        return () -> doRemove(articleId);
    }

    /**
     * These three transformer helpers take SchedulerTransformers from the graph, not from the
     * schedulers field set by the constructor.
     */
    private CompletableTransformer completableTransformer() {
        return graph.get(SchedulerTransformers.class).completableTransformer();
    }

    private <T> ObservableTransformer<T, T> observableTransformer() {
        return graph.get(SchedulerTransformers.class).observableTransformer();
    }

    private <T> SingleTransformer<T, T> singleTransformer() {
        return graph.get(SchedulerTransformers.class).singleTransformer();
    }

    /**
     * Wraps each ArticleUi in an Article.Teaser in store order; an empty input gives an empty
     * list.
     */
    public static Single<List<Article>> toTeasers(List<ArticleUi> it) {
        return Observable.fromIterable(it)
                .map(Article.Teaser::new)
                .cast(Article.class).toList();
    }

    private void logRefresh(RefreshResult refreshResult) throws Exception {
        Logger.debug("[%s]onRefresh: %s", tacoKey, refreshResult);
    }

    private void logIntent(Integer intent) throws Exception {
        Logger.debug("[%s]Intent: %s", tacoKey, intent);
    }

    /**
     * Serves as the error handler of the refresh subscription: it wraps the error in a
     * RuntimeException and throws it instead of rendering an error state.
     */
    private void rethrow(Throwable throwable) {
        throw new RuntimeException(throwable);
    }

    /**
     * Notifies the view at the given position with a Bundle whose payload_is_read flag is true;
     * onArticleReadEvent calls it once for each matching teaser.
     */
    private void markItemRead(final int position) {
        Bundle b = new Bundle();
        b.putBoolean("payload_is_read", true);
        view.notifyItemInserted(position, b);
    }

    /**
     * Posts a BookmarkUpdatedEvent for this taco on the main-thread bus; instances with a
     * different key react to it in onBookmarkUpdatedEvent.
     */
    private void postBookmarkEvent() {
        MainThreadDispatcher.INSTANCE.getDispatcher().post(BookmarkUpdatedEvent.fromTeaserCard(tacoKey));
    }

    /**
     * Hands the diff and items to the cached TeaserView. Nothing happens before attachPresenter
     * has cached a presenter, or when the diff is null, as it is for the first state merged after
     * an empty one.
     */
    private void bindItems(DiffUtil.DiffResult diffResult, List<Article> teasers) {
        final TeaserView presenter = getPresenter();
        if (presenter == null || diffResult == null) {
            return;
        }
        presenter.bindTeasers(new TeaserBatch(diffResult, teasers));
    }

    /**
     * Waits one second on the computation scheduler, then binds on the main thread. The timer is
     * tracked, so onStop cancels a bind that has not run yet.
     */
    private void scheduleBind(final DiffUtil.DiffResult diffResult, final List<Article> teasers) {
        final TacoTeasersPresenter tacoTeasersPresenter = this;
        track(Completable.timer(1000L, TimeUnit.MILLISECONDS,
                schedulers.computationScheduler()).observeOn(schedulers.mainThreadScheduler())
                .subscribe(() -> tacoTeasersPresenter.bindDelayed(diffResult, teasers)));
    }

    private void bindDelayed(DiffUtil.DiffResult diffResult, List<Article> teasers) throws Exception {
        bindItems(diffResult, teasers);
    }

    /**
     * Does nothing until the view reports ready. A loading state only shows the loading view; any
     * other state first applies its items, then picks the view by whether the new list is empty.
     */
    private void renderState(RefreshResult model) {
        if (!view.isReady()) {
            return;
        }
        boolean isLoading = model.isLoading;
        if (isLoading) {
            view.showLoadingView();
        } else {
            showItems(model);

            boolean isEmpty = CollectionUtils.isEmpty(model.teaserItems);
            if (isEmpty) {
                // Empty items with an empty view show the unknown-error view when online and the
                // no-network view when offline; empty items with a filled view show an error.
                if (view.getTeaserItems().isEmpty()) {
                    if (connectivity.isConnected()) {
                        view.showUnknownErrorView();
                    } else {
                        view.showNoNetworkView();
                    }
                } else {
                    view.showError();
                }
            } else {
                view.showRecyclerView();
            }
        }
    }

    private void track(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Toggles the bookmark of the tapped item after refreshing its row. A logged-out user gets the
     * SSO advert and a fresh subscription that retries on origin tracking events. A logged-in user
     * removes the bookmark when the article is already bookmarked and adds it otherwise.
     */
    private void handleArticleEvent(ArticleItem item) {
        view.notifyItemChanged(item.getPosition(), null);
        if (!userSession.isLoggedIn()) {
            view.showAdvert(analytics.ssoEvents(), item, userSession);
            // Disposes the previous SSO wait, so repeated logged-out taps leave only one retry
            // subscription, for the latest item.
            DisposableUtils.dispose(articleSubscription);

            final TacoTeasersPresenter tacoTeasersPresenter = this;
            articleSubscription = userSession.getSsoEvents()
                    .compose(observableTransformer())
                    .filter(TacoTeasersPresenter::isContentChange)
                    .subscribe(trackingEvent -> tacoTeasersPresenter.onContentChanged(item, trackingEvent));
        } else {
            ArticleUi ui = item.getArticleUi();
            if (ui.isBookmarked()) {
                loadArticleDetails(ui);
            } else {
                loadArticleUpdate(ui);
            }
        }
    }

    /**
     * Passes the tapped item's view and article id to the view as a link click; subscribeToEvents
     * routes Comment items here.
     */
    private void onTagUpdate(ArticleItem item) {
        ArticleUi ui = item.getArticleUi();
        String articleId = ui.getId();
        view.onLinkClicked(item.getView(), articleId);
    }

    /**
     * Adds the article to the bookmarks. On completion it tracks the addition, posts the bookmark
     * event and sets refreshing to true; an error is only logged as a warning.
     */
    private void loadArticleUpdate(ArticleUi ui) {
        final String articleId = ui.getArticleId();
        final TacoTeasersPresenter tacoTeasersPresenter = this;
        track(articleStore.addBookmarks(Collections.singletonList(articleId))
                .doOnComplete(saveAction(articleId))
                .compose(completableTransformer())
                .subscribe(() -> tacoTeasersPresenter.onArticleLoaded(), Logger::warn));
    }

    /**
     * Counterpart of loadArticleUpdate: removes the bookmark, tracks the removal, posts the
     * bookmark event and sets refreshing to false; an error is only logged.
     */
    private void loadArticleDetails(ArticleUi ui) {
        final String articleId = ui.getArticleId();
        final TacoTeasersPresenter tacoTeasersPresenter = this;
        track(articleStore.removeBookmarks(Collections.singletonList(articleId))
                .doOnComplete(removeAction(articleId))
                .compose(completableTransformer())
                .subscribe(() -> tacoTeasersPresenter.onArticleOpened(), Logger::warn));
    }

    private void onArticleOpened() {
        postBookmarkEvent();
        view.setRefreshing(false);
    }

    private void onArticleLoaded() {
        postBookmarkEvent();
        view.setRefreshing(true);
    }

    private Single<Taco> loadTaco() {
        return graph.get(TacoObjectDataStore.class).getTaco(tacoKey)
                .compose(singleTransformer());
    }

    /**
     * Maps the stored articles to teasers and appends the footer item. For example, two stored
     * articles give Teaser, Teaser, EmptySpace, and no stored articles give an empty list.
     */
    private Single<List<Article>> loadTeasers() {
        return loadArticles().flatMap(TacoTeasersPresenter::toTeasers)
                .map(TacoTeasersPresenter::withAdFooter)
                .compose(singleTransformer());
    }

    private Single<List<ArticleUi>> loadArticles() {
        return graph.get(TacoArticlesDataStore.class).getArticles(tacoKey);
    }

    /**
     * Emits true when the sorted id lists differ. For example, old ids b, a and new ids a, b both
     * sort to a, b, so List::equals gives true and negate turns it into false: a reorder alone is
     * not new content, while adding c gives true.
     */
    private Single<Boolean> sameTitles(List<Article> a, List<Article> b) {
        return Single.zip(sortedTitles(a), sortedTitles(b), List::equals)
                .map(TacoTeasersPresenter::negate);
    }

    /**
     * Only Teaser items contribute ids, sorted in natural string order, so the EmptySpace footer
     * never affects the comparison.
     */
    private Single<List<String>> sortedTitles(List<Article> a) {
        return Observable.fromIterable(a)
                .filter(TacoTeasersPresenter::isArticleTeaser)
                .cast(Article.Teaser.class)
                .map(TacoTeasersPresenter::titleOf)
                .toSortedList(String::compareTo);
    }

    /**
     * Merges the previous rendered state with a freshly loaded one for the scan in applyScan; the
     * result always keeps the new state's taco and items.
     */
    private RefreshResult mergeState(RefreshResult previousState, RefreshResult currentState) {

        // loading while the new state has no items and the taco is still being fetched
        boolean isLoading = currentState.teaserItems.isEmpty() && UpdateManager.INSTANCE.isLoadingData(tacoKey);

        List<Article> oldItems = previousState.teaserItems;
        List<Article> newItems = currentState.teaserItems;
        boolean isEmpty = CollectionUtils.isEmpty(oldItems);

        if (isEmpty) {
            // previous state has no items: no diff is computed, the new items count as new articles
            return RefreshResult.withDiffResult(
                    currentState,
                    null,
                    true,
                    isLoading
            );
        }
        // calculate diff and keep the last diff result
        TeaserDiffCallback diffCallback = new TeaserDiffCallback(oldItems, newItems, view.getTeaserAdapterDelegate());
        // calculateDiff and the blockingGet below run on the computation scheduler given to
        // debounce, because the scan comes before observableTransformer in subscribeToRefresh.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        // new content when the sorted article ids differ from the previous ones
        Single<Boolean> newContent = sameTitles(oldItems, newItems);

        // blockingGet returns at once, because sortedTitles iterates in-memory lists without any
        // scheduler.
        return RefreshResult.withDiffResult(
                currentState,
                diffResult,
                newContent.blockingGet(),
                isLoading
        );
    }

    /**
     * Stores the taco before rendering, so openArticle sees the taco of the state on screen.
     */
    private void onStateReceived(RefreshResult model) {
        setTaco(model.taco);
        renderState(model);
    }

    private void setTaco(Taco taco) {
        this.taco = taco;
    }

    /**
     * Seeds the scan with an empty state, so the first load always takes the no-previous-items
     * branch of mergeState. skip(1) drops the seed so it is never rendered. The seed reads the
     * taco field when the pipeline is assembled.
     */
    private ObservableSource<RefreshResult> applyScan(Observable<RefreshResult> models) {
        final TacoTeasersPresenter tacoTeasersPresenter = this;
        return models.scan(RefreshResult.createEmpty(taco), (RefreshResult previousState, RefreshResult currentState) -> {
            return tacoTeasersPresenter.mergeState(previousState, currentState);
        }).skip(1);
    }

    private Observable<RefreshResult> loadState(RefreshResult model) {
        return pageLoader.observeAdverts(model);
    }

    /**
     * Uses the cached presenter without a null check, so onStart must have attached one first.
     */
    private void detachView() {
        getPresenter().detach(view);
    }

    /**
     * Routes the view's item events by type: Teaser opens the article, Bookmark toggles the
     * bookmark, Comment is treated as a link click and Tag as a tag tap. Earlier subscriptions are
     * disposed first, so a second call does not handle events twice.
     */
    private void subscribeToEvents() {
        DisposableUtils.dispose(eventDisposables);
        eventDisposables = new DisposableBag();

        final TacoTeasersPresenter tacoTeasersPresenter = this;
        eventDisposables.add(view.observeRefresh().filter(TacoTeasersPresenter::isReadEvent)
                .subscribe(it -> tacoTeasersPresenter.openArticle(it)));

        eventDisposables.add(view.observeRefresh().filter(TacoTeasersPresenter::isTacoUpdate)
                .subscribe(item -> tacoTeasersPresenter.handleArticleEvent(item)));

        eventDisposables.add(view.observeRefresh().filter(TacoTeasersPresenter::isTagEvent)
                .subscribe((item) -> tacoTeasersPresenter.onTagUpdate(item)));

        eventDisposables.add(view.observeRefresh().filter(TacoTeasersPresenter::isTapEvent)
                .subscribe(item -> tacoTeasersPresenter.handleTagTap(item)));
    }

    /**
     * Ignores taps until a loaded taco is known, because the click needs the taco's name;
     * otherwise it opens the article and tracks the click with its position.
     */
    private void openArticle(final ArticleItem item) {
        if (taco == null) {
            Logger.info("Taco not loaded yet, just wait a little bit");
            return;
        }
        view.onArticleClicked(item.getView(), item.getPosition(), tacoKey, taco.getName());
        analytics.adEvents().trackArticleClick(tacoKey, item.getArticleUi().getId(), item.getPosition());
    }

    /**
     * Collects the ids of bookmarkable teasers into a set, which drops duplicate ids; blockingGet
     * completes on the calling thread because the list is iterated synchronously.
     */
    private Set<String> collectIds(List<Article> teasers) {
        return articleIdsOf(teasers).<Set<String>>collect(HashSet::new, Set::add).blockingGet();
    }

    private Observable<String> articleIdsOf(List<Article> it) {
        final TacoTeasersPresenter tacoTeasersPresenter = this;
        return Observable.fromIterable(it)
                .filter(TacoTeasersPresenter::isArticleItem)
                .cast(Article.Teaser.class)
                .filter(article -> tacoTeasersPresenter.canBookmark(article))
                .map(item -> tacoTeasersPresenter.articleId(item));
    }

    private void disposeEvents() {
        DisposableUtils.dispose(eventDisposables);
    }

    /**
     * Builds the refresh pipeline and replaces any previous one.
     */
    private void subscribeToRefresh() {
        DisposableUtils.dispose(updateSubscription);

        final TacoTeasersPresenter tacoTeasersPresenter = this;
        // Each trigger reloads the taco and teasers. switchMapSingle and switchMap drop an older
        // load or advert stream when a newer trigger arrives, and the 100 ms debounce lets only
        // the last result of a burst through to the diff-merging scan. startWith puts the loading
        // state first, emitted at subscription before any load.
        updateSubscription = refreshTriggers()
                .doOnNext(intent -> tacoTeasersPresenter.logIntent(intent))
                .switchMapSingle(intent -> tacoTeasersPresenter.loadRefresh(intent))
                .switchMap(model -> tacoTeasersPresenter.loadState(model))
                .debounce(100L, TimeUnit.MILLISECONDS, tacoTeasersPresenter.schedulers.computationScheduler())
                .compose(models -> tacoTeasersPresenter.applyScan(models))
                .compose(tacoTeasersPresenter.observableTransformer())
                .startWith(RefreshResult.createLoading())
                .doOnNext(model -> tacoTeasersPresenter.logRefresh(model))
                .subscribe(tacoTeasersPresenter::onStateReceived, throwable -> tacoTeasersPresenter.rethrow(throwable));
    }

    /**
     * The 0 from initialTrigger starts the first load as soon as the pipeline is subscribed; every
     * later load comes from refreshSubject.
     */
    private Observable<Integer> refreshTriggers() {
        return Observable.merge(initialTrigger(), refreshSubject);
    }

    /**
     * When the remote flag enable_tap_tag_teasers is on and the article has tags, it saves the
     * tag, tracks the tap and then opens the tag; a failure in either step is logged and the tag
     * is not opened. Otherwise the tap opens the article and tracks its section.
     */
    private void handleTagTap(ArticleItem item) {
        if (isTapTagEnabled() && !item.getArticleUi().getTags().isEmpty()) {
            // Uses the first tag only.
            final Tag tag = item.getArticleUi().getTags().get(0);
            final TacoTeasersPresenter tacoTeasersPresenter = this;
            track(tagRepository.saveTag(tag)
                    .andThen(this.tagCompletable(tag))
                    .compose(schedulers.completableTransformer())
                    .subscribe(() -> tacoTeasersPresenter.onTagLoaded(item, tag), Logger::warn));
        } else {
            openArticle(item);
            trackSectionView(item.getArticleUi().getSection());
        }
    }

    private boolean isTapTagEnabled() {
        return graph.get(RemoteConfig.class).getBoolean("enable_tap_tag_teasers");
    }

    private void onTagLoaded(ArticleItem item, Tag tag) throws Exception {
        view.onTagClicked(item.getView(), tag);
    }

    private void trackTagView(Tag tag) throws Exception {
        analytics.adEvents().trackTagTap(tacoKey, tag.getName());
    }

    private void trackSectionView(String section) {
        analytics.adEvents().trackSectionTap(tacoKey, section);
    }

    private Observable<Integer> initialTrigger() {
        // emit event on the first call
        return Observable.just(0);
    }

    /**
     * True, read from the cached presenter's new-articles flag, shows the new-articles hint; false
     * hides the loading indicator.
     */
    private void updateVisibility(boolean isLoading) {
        if (isLoading) {
            view.showNewArticles();
        } else {
            view.hideLoading();
        }
    }

    /**
     * Reuses a presenter already cached under this taco key and creates a TeaserPresenter only
     * when none is cached, then points it at this view.
     */
    private void attachPresenter() {
        if (getPresenter() == null) {
            presenterCache.putPresenter(tacoKey, new TeaserPresenter(schedulers));
        }
        getPresenter().attach(view);
    }

    private void disposePending() {
        DisposableUtils.dispose(disposables);
    }

    private void doSave(String articleId) throws Exception {
        analytics.pageEvents().trackBookmarkAdded(articleId, tacoKey);
    }

    private void doRemove(String articleId) throws Exception {
        analytics.pageEvents().trackBookmarkRemoved(articleId, tacoKey);
    }

    /**
     * Every non-loading state applies its items and diff to the view; only states flagged as new
     * articles schedule the delayed bind and the id collection.
     */
    private void showItems(RefreshResult model) {
        List<Article> teaserItems = model.teaserItems;
        view.setTeaserItems(teaserItems);
        view.setAdapterListener(model.diffResult);
        if (model.hasNewArticles) {
            scheduleBind(model.diffResult, teaserItems);
            collectIdsIfEnabled(teaserItems);
        }
    }

    /**
     * Delegates to the cached presenter and does nothing before one exists.
     */
    public void startLoading() {
        final TeaserView presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.startLoading();
    }

    /**
     * Must run before onStop, because it caches and attaches the per-taco presenter that
     * detachView later uses.
     */
    void onStart() {
        // refresh the taco if it is outdated
        UpdateManager.INSTANCE.refreshTacoIfOutdated(tacoKey);
        // load presenter
        attachPresenter();
        // register on the event bus, unregistered in onStop()
        MainThreadDispatcher.INSTANCE.getDispatcher().register(this);
    }

    public void stopLoading() {
        TeaserView presenter = getPresenter();
        if (presenter != null) {
            presenter.stopLoading();
        }
    }

    /**
     * Unregisters from the bus first, so bus handlers stop running before the rest is torn down.
     * It then cancels pending work and the SSO wait, detaches the view and destroys the page
     * loader. The refresh and item-event subscriptions are left to onViewDestroyed.
     */
    void onStop() {
        MainThreadDispatcher.INSTANCE.getDispatcher().unregister(this);
        // dispose pending items
        disposePending();
        // dispose subscriptions
        DisposableUtils.dispose(articleSubscription);
        // detach the view
        detachView();
        pageLoader.destroy();
    }

    void pauseLoader() {
        pageLoader.pause();
    }

    /**
     * For a TeaserPresenter the flag is true from detected changes until stopLoading; without a
     * cached presenter nothing changes.
     */
    public void updateVisibilityFromView() {
        TeaserView presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        boolean isLoading = presenter.isVisible();
        updateVisibility(isLoading);
    }

    void resumeLoader() {
        pageLoader.resume();
    }

    // runs the action on the main thread after two seconds
    void runAfterDelay(Action block) {
        // The delay is tracked in disposables, so onStop cancels an action that has not run yet.
        final TacoTeasersPresenter tacoTeasersPresenter = this;
        track(Observable.fromCallable(() -> unitValue())
                .delay(2L, TimeUnit.SECONDS)
                .observeOn(tacoTeasersPresenter.schedulers.mainThreadScheduler())
                .subscribe(aLong -> runAction(block, aLong)));
    }

    /**
     * Reports the last visible position only when the view tracks percentage. The position is read
     * on the calling thread and the analytics call runs on the io scheduler. This Completable is
     * not added to disposables, so it still runs after onViewDestroyed disposes the subscriptions.
     */
    private void trackPercentage() {
        if (!view.isPercentageTracked()) {
            Logger.debug("[%s] Percentage not tracked", tacoKey);
            return;
        }
        final int lastPosition = view.getLastVisiblePosition();
        final TacoTeasersPresenter tacoTeasersPresenter = this;
        Completable.fromAction(() -> tacoTeasersPresenter.reportPercentage(lastPosition))
                .subscribeOn(schedulers.ioScheduler()).subscribe();
    }

    private void reportPercentage(int lastPosition) throws Exception {
        onPercentageViewed(lastPosition);
    }

    private void onPercentageViewed(final int lastPosition) {
        Logger.debug("[%s] Percentage viewed: %s", tacoKey, lastPosition);
        analytics.adEvents().trackPercentageViewed(tacoKey, lastPosition);
    }

    /**
     * Subscribes to item events first, sets visibility from whether UpdateManager is still loading
     * this taco, syncs the new-articles hint when percentage tracking is on, and starts the
     * refresh pipeline last; the pipeline's first state is the loading state.
     */
    void onViewReady() {
        subscribeToEvents();
        boolean isLoading = UpdateManager.INSTANCE.isLoadingData(tacoKey);
        view.setVisible(isLoading);
        if (view.isPercentageTracked()) {
            updateVisibilityFromView();
        }
        subscribeToRefresh();
    }

    /**
     * Reports the scroll percentage while the view can still give its last visible position, then
     * disposes the item-event and refresh subscriptions.
     */
    void onViewDestroyed() {
        trackPercentage();
        disposeEvents();
        DisposableUtils.dispose(updateSubscription);
    }

    @Subscribe
    public void onArticleReadEvent(final ArticleReadEvent event) {
        // Marks every Teaser whose id equals the read article's id, so duplicate rows are all
        // marked; non-teaser items such as the footer are skipped.
        List<Article> list = view.getTeaserItems();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Article item = list.get(i);
            if (item instanceof Article.Teaser) {
                ArticleUi ui = ((Article.Teaser) item).getArticle();
                if (ui.getId().equals(event.articleId)) {
                    markItemRead(i);
                }
            }
        }
    }

    @Subscribe
    public void onBookmarkUpdatedEvent(final BookmarkUpdatedEvent event) {
        // Only events from another taco clear the adapter listener; events for this taco's key,
        // including those sent by postBookmarkEvent, are ignored.
        if (!tacoKey.equals(event.topicKey)) {
            view.setAdapterListener(null);
        }
    }

    /**
     * Events for other tacos are ignored. For this taco the view is hidden and a refresh is
     * pushed, so the pipeline reloads from the stores.
     */
    @Subscribe
    public void onErrorLoadingData(final TacoUpdateErrorEvent event) {
        if (!tacoKey.equals(event.tacoKey)) {
            return;
        }
        view.setVisible(false);
        refreshSubject.onNext(1);
    }

    /**
     * Visibility follows the event's loading flag, and only a finished update for this taco pushes
     * a refresh, so a taco still loading is not reloaded in the middle of its update.
     */
    @Subscribe
    public void onTacoUpdatedEvent(TacoUpdateEvent event) {
        if (!tacoKey.equals(event.getTacoKey())) {
            return;
        }
        boolean isLoading = event.isLoading();
        view.setVisible(isLoading);
        if (isLoading) {
            return;
        }
        refreshSubject.onNext(1);
    }

    /**
     * Immutable snapshot of one refresh: the taco, the items, the diff from the previous items,
     * whether the ids changed and whether loading is still under way.
     */
    public static class RefreshResult {

        public final Taco taco;

        public final List<Article> teaserItems;

        final DiffUtil.DiffResult diffResult;

        final boolean hasNewArticles;

        final boolean isLoading;

        private RefreshResult(Taco taco, List<Article> teaserItems, DiffUtil.DiffResult diffResult,
            boolean newArticles, boolean isLoading) {
            this.taco = taco;
            this.teaserItems = teaserItems;
            this.diffResult = diffResult;
            this.hasNewArticles = newArticles;
            this.isLoading = isLoading;
        }

        /**
         * Keeps the taco and items of the given state and replaces the diff, the new-articles flag
         * and the loading flag; mergeState passes the new state here.
         */
        static RefreshResult withDiffResult(RefreshResult prev, DiffUtil.DiffResult result, boolean newContent, boolean simple) {
            return new RefreshResult(prev.taco, prev.teaserItems, result, newContent, simple);
        }

        /**
         * Replaces only the item list and keeps every other field.
         */
        static RefreshResult withItems(RefreshResult model, List<Article> items) {
            return new RefreshResult(model.taco, items, model.diffResult, model.hasNewArticles, model.isLoading);
        }

        /**
         * A raw loaded state with no diff and both flags false; mergeState fills these in later.
         */
        static RefreshResult create(Taco taco, List<Article> teaserItems) {
            return new RefreshResult(taco, teaserItems, null, false, false);
        }

        static RefreshResult createEmpty(Taco taco) {
            return create(taco, Collections.emptyList());
        }

        /**
         * The state placed first in the pipeline: no taco, no items and loading set, so
         * renderState shows the loading view.
         */
        static RefreshResult createLoading() {
            return new RefreshResult(null, Collections.emptyList(), null, false, true);
        }

        /**
         * Logs the taco key and the item count, not the items themselves.
         */
        @Override
        public String toString() {
            return new StringBuilder()
                    .append("RefreshResult{")
                    .append("taco=")
                    .append(taco == null ? "null" : taco.getKey())
                    .append(", teaserItems.size=")
                    .append(teaserItems.size())
                    .append(", diffResult=")
                    .append(diffResult)
                    .append(", hasNewArticles=")
                    .append(hasNewArticles)
                    .append(", isLoading=")
                    .append(isLoading)
                    .append('}')
                    .toString();
        }
    }
}
