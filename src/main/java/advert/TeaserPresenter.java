/*
 * Decides for one taco whether new articles call for a hint in the attached list. bindTeasers
 * reads the visible position and, when it is past the first item, replays the batch's diff; a
 * change, a removal or a partial insert emits true. That shows the hint and sets the flag that
 * isVisible returns until stopLoading clears it. While no view is attached, the calls return
 * early, and detach cancels pending diff checks.
 */
package advert;

import androidx.recyclerview.widget.ListUpdateCallback;

import app.common.SchedulerTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import logging.Logger;

import disposables.DisposableBag;

public class TeaserPresenter implements TeaserView {

    private SchedulerTransformers source;
    private DisposableBag disposables;
    private TeaserViewCallbacks view;
    /**
     * Set when changes are detected and cleared by stopLoading; isVisible reports it.
     */
    private boolean loading;

    public TeaserPresenter(SchedulerTransformers source) {
        this.source = source;
        this.disposables = new DisposableBag();
        this.loading = false;
    }

    private Observable<Boolean> observeChanges(final TeaserBatch batch) {
        return Observable.create(emitter -> emitChanges(batch, emitter));
    }

    private Observable<Boolean> loadIfPositioned(final TeaserBatch batch, int first) {
        return hasPosition(first).switchMap(isPositioned -> loadOnVisible(batch, isPositioned));
    }

    private Observable<Boolean> observeChangesOrFalse(TeaserBatch batch) {
        return observeChanges(batch).defaultIfEmpty(false);
    }



    private Observable<Boolean> hasPosition(int first) {
        return Observable.just(first > 0);
    }

    /**
     * Emits true once when the diff reports a change other than an insert covering the whole list.
     */
    private void emitChanges(final TeaserBatch batch, final ObservableEmitter<Boolean> emitter) throws Exception {
        // For example, a five-item batch whose diff inserts five items at 0 emits nothing, while
        // inserting two items at 0 emits true. After the first onComplete, the emitter ignores any
        // later onNext and onComplete calls.
        ListUpdateCallback diffObserver = new ListUpdateCallback() {
            @Override
            public void onChanged(int positionStart, int itemCount, Object payload) {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onInserted(int positionStart, int itemCount) {
                if (!(positionStart == 0 && itemCount == batch.items.size())) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                // ignore
            }

            @Override
            public void onRemoved(int positionStart, int itemCount) {
                emitter.onNext(true);
                emitter.onComplete();
            }
        };
        // dispatchUpdatesTo calls the callback synchronously. The closing onComplete ends the
        // stream with no value when nothing qualified, and defaultIfEmpty turns that into false.
        batch.anchor.dispatchUpdatesTo(diffObserver);
        emitter.onComplete();
    }

    /**
     * Observes the diff only when the visible position is past the first item.
     */
    private ObservableSource<Boolean> loadOnVisible(TeaserBatch batch, Boolean isFirst) throws Exception {
        return isFirst ? observeChangesOrFalse(batch) : Observable.just(false);
    }

    private void onChangesDetected(Boolean changes) {
        if (view == null) {
            return;
        }
        if (changes) {
            view.showNewArticles();
            loading = true;
        }
    }

    @Override
    public void stopLoading() {
        if (view == null) {
            return;
        }
        view.hideLoading();
        loading = false;
    }

    @Override
    public void bindTeasers(final TeaserBatch batch) {
        if (view == null) {
            return;
        }
        int first = view.getVisiblePosition();

        // The check runs through the scheduler transformer, and its subscription goes into
        // disposables so that detach can clear it.
        Observable<Boolean> changeObserver = loadIfPositioned(batch, first)
                .compose(source.observableTransformer());
        disposables.add(changeObserver.subscribe(
                changes -> onChangesDetected(changes),
                Logger::error
        ));
    }

    @Override
    public void detach(TeaserViewCallbacks callbacks) {
        // Clears pending diff checks and the view whatever callbacks are passed.
        disposables.clear();
        view = null;
    }

    @Override
    public void startLoading() {
        if (view == null) {
            return;
        }
        view.showLoading();
    }

    @Override
    public void attach(TeaserViewCallbacks callbacks) {
        this.view = callbacks;
    }

    @Override
    public boolean isVisible() {
        return loading;
    }
}
