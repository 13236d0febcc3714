/*
 * An activity with no layout of its own that waits for the app's setup Completable and then reads
 * its launch Intent and passes it to a new LinkDispatcher. An "articleID" extra takes precedence
 * over the Intent's data URI. An empty id, a missing URI or a rejected link raises
 * IllegalArgumentException, which is logged with the intent's extra and data. The activity
 * finishes after each dispatch attempt, and the setup subscription is disposed in onDestroy.
 */
package com.solrodor.news.ui.link_dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.Tracker2;
import app.common.DisposableUtils;
import app.common.SchedulerTransformers;
import app.article2.DomainMatcher;

import com.solrodor.library.ObjectGraph;
import com.solrodor.news.MirrorApp;

import io.reactivex.Completable;
import io.reactivex.CompletableTransformer;
import io.reactivex.disposables.Disposable;

import logging.Logger;

public class LinkDispatcherActivity extends Activity {
    /**
     * Held so onDestroy can dispose the wait if setup has not completed yet.
     */
    private Disposable subscription;

    private CompletableTransformer getUiScheduler() {
        return getObjectGraph().get(SchedulerTransformers.class).completableTransformer();
    }

    /**
     * A new dispatcher is built for each dispatch from services held in the application's
     * ObjectGraph.
     */
    private LinkDispatcher createDispatcher(){
        ObjectGraph objectGraph = getObjectGraph();
        return new LinkDispatcher(
                this,
                new LinkIntentFactory(),
                objectGraph.get(Tracker2.class),
                objectGraph.get(SchedulerTransformers.class).mainThreadScheduler(),
                objectGraph.get(DomainMatcher.class)
        );
    }

    private ObjectGraph getObjectGraph() { return ((MirrorApp) getApplication()).getObjectGraph(); }

    private void dispatchIntent() {
        LinkDispatcher linkDispatcher = createDispatcher();

        try {
            Intent intent = getIntent();
            // hasExtra only checks that the key exists, so a present but null or empty id goes to
            // the error branch rather than falling back to the URI.
            if (intent.hasExtra("articleID")) {
                String articleId = intent.getStringExtra("articleID");
                if (TextUtils.isEmpty(articleId)) {
                    throw new IllegalArgumentException("Uri cannot be null");
                } else {
                    linkDispatcher.openArticle(articleId);
                }
            }
            else {
                Uri mirrorDeepLinkUri = intent.getData();
                if (mirrorDeepLinkUri == null) {
                    throw new IllegalArgumentException("Uri cannot be null");
                } else {
                    linkDispatcher.handleUri(mirrorDeepLinkUri);
                }
            }
        } catch (IllegalArgumentException exception) {
            Logger.logError(exception, "Invalid URI: %s, %s",
                    getIntent() == null
                    ? "intent=null"
                    : "articleId=" + getIntent().getStringExtra("articleID"),
                    getIntent() == null
                    ? "intent=null"
                    : "data=" + getIntent().getData());
        } finally {
            // Runs on success and on failure, so the activity never stays open after a dispatch
            // attempt.
            finish();
        }
    }

    private Completable getAppReady() { return ((MirrorApp)getApplication()).getSetupCompletable(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dispatchIntent runs only after setup completes, on the scheduler the UI transformer
        // selects.
        subscription = getAppReady()
                .compose(getUiScheduler())
                .subscribe(this::dispatchIntent);
    }

    @Override
    protected void onDestroy() {
        DisposableUtils.dispose(subscription);
        super.onDestroy();
    }
}
