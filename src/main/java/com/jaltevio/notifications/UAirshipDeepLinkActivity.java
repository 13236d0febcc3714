/*
 * Handles a deep-link intent by checking its URI against the article link format for the Airship
 * URI schema in the shared config. On a match with a non-empty slug, it emits an OpenArticleEvent
 * carrying this activity and the slug. A missing, non-matching or slug-less URI is logged as an
 * InvalidUriException and the activity finishes. On success the activity does not finish itself.
 */
package com.jaltevio.notifications;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.article.ArticleLinkParser;
import app.article.InvalidUriException;
import app.article.OpenArticleEvent;
import logging.Logger;

public class UAirshipDeepLinkActivity extends AppCompatActivity {

    private ArticleLinkParser createLinkParser() {
        String schema = AirshipNotifications.config.getAirship().getUriSchema();
        return new ArticleLinkParser(schema);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null intent or an intent without data yields a null uri, which still goes through
        // isArticleUri and then reaches the error path if rejected.
        Uri uri = getIntent() == null ? null : getIntent().getData();
        ArticleLinkParser parser = createLinkParser();

        if (!parser.isArticleUri(uri)) {
            Logger.logError(new InvalidUriException(uri));
            finish();
            return;
        }

        String articleSlug = parser.extractSlug(uri);

        // TextUtils.isEmpty treats both a null and an empty slug as invalid.
        if (TextUtils.isEmpty(articleSlug)) {
            Logger.logError(new InvalidUriException(uri));
            finish();
            return;
        }

        AirshipNotifications.openArticleEvents.onNext(new OpenArticleEvent(this, articleSlug));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
