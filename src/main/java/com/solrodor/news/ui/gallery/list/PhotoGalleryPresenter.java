/*
 * Loads a gallery's images and turns taps into detail screens. start reads the gallery and topic
 * from the intent, subscribes a database query and logs an analytics event. The query's result is
 * stored in contentType and pushed to the view. createDetailIntent depends on that stored result,
 * so it returns null until the load has succeeded.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.Intent;

import com.solrodor.library.ObjectGraph;
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivity;
import com.jaltevio.database.dbhelper.PhotoGalleryContentTypeHelper;
import com.jaltevio.model.Content;
import com.jaltevio.model.ImageContentType;
import com.jaltevio.model.PhotoGalleryContentType;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.analytics.Tracker2;
import app.common.CollectionUtils;
import app.common.SchedulerTransformers;
import logging.Logger;

class PhotoGalleryPresenter {

    private PhotoGalleryView view;
    private ObjectGraph objectGraph;

    private PhotoGalleryContentType contentType;
    private Content content;
    private String topic;

    PhotoGalleryPresenter(PhotoGalleryView view) {
        this.view = view;
        objectGraph = new ObjectGraph();
    }

    private <T> SingleTransformer<T, T> createTransformer() {
        return objectGraph.get(SchedulerTransformers.class).singleTransformer();
    }

    private Single<PhotoGalleryContentType> loadContentType(final Content content) {
        // fromCallable defers the query until subscription, and any exception it throws reaches
        // onError instead of the caller.
        return Single.fromCallable(new Callable<PhotoGalleryContentType>() {
            @Override
            public PhotoGalleryContentType call() throws Exception {
                return queryContentType(content);
            }
        });
    }

    private DisposableSingleObserver<PhotoGalleryContentType> createContentTypeObserver() {
        return new DisposableSingleObserver<PhotoGalleryContentType>() {
            @Override
            public void onSuccess(PhotoGalleryContentType result) {
                contentType = result;
                view.showImages(CollectionUtils.toArrayDeque(contentType.getImages()));
            }

            @Override
            public void onError(Throwable e) {
                // On failure contentType stays null, so the list stays empty and taps do nothing.
                Logger.e(e, "Could not load gallery content type from DB!");
            }
        };
    }

    private void readIntentExtras(Intent intent) {
        content = intent.getParcelableExtra("PHOTO_GALLERY");
        topic = intent.getStringExtra("topic_name");
    }

    private PhotoGalleryContentType queryContentType(Content content) throws Exception {
        PhotoGalleryContentTypeHelper contentTypeHelper = objectGraph.get(PhotoGalleryContentTypeHelper.class);
        return contentTypeHelper.getByParentFkId(content.getId());
    }

    private void subscribeContentType() {
        // The subscription is handed to the view's bag rather than kept here.
        view.getSubscriptions().add(
                loadContentType(content)
                        .compose(createTransformer())
                        .subscribeWith(createContentTypeObserver())
        );
    }

    private void trackGalleryView() {
        // Runs straight after subscribing, without waiting for the query, using only the topic and
        // title from the intent.
        objectGraph.get(Tracker2.class).analyticsEvents().trackPhotoGallery(topic, content.getTitle());
    }

    Intent createDetailIntent(int position) {
        if (contentType == null) {
            Logger.d("Gallery not loaded yet.");
            return null;
        }
        // Copied into an ArrayList because putParcelableArrayListExtra takes only that type. The
        // tapped position is passed on unchanged.
        ArrayList<ImageContentType> images = new ArrayList<>(contentType.getImages());
        Intent intent = new Intent(view.getActivity(), PhotoDetailActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("photos", images);
        return intent;
    }

    void start(Intent intent) {
        readIntentExtras(intent);
        subscribeContentType();
        trackGalleryView();
    }
}
