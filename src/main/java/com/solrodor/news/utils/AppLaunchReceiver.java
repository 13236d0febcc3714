/*
 * Handles a broadcast that wipes the cached articles and relaunches the app. Only the
 * clean-database action does anything: it builds an article cache over a new database helper and
 * image-alternates helper, clears it, starts the splash screen in a new task and sets result code
 * 1. Any other action is only logged.
 */
package com.solrodor.news.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.articles.ArticleCache2;
import com.solrodor.library.ObjectGraph;
import com.solrodor.news.ui.splash.SplashActivity;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.leedslive.R;
import com.jaltevio.shared.FlavorConfig;
import com.squareup.moshi.Moshi;
import com.alsazo.remote.util.RemoteImageAlternatesUtil;
import logging.Logger;

public class AppLaunchReceiver extends BroadcastReceiver {
    private final ObjectGraph graph = new ObjectGraph();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("OnReceive: %s", action);
        if ("com.solrodor.news.CLEAN_DATABASE_ACTION".equals(action)) {
            MirrorDatabaseHelper dbHelper = new MirrorDatabaseHelper(context);
            RemoteImageAlternatesUtil remoteImageAlternatesUtil = RemoteImageAlternatesUtil.create(context, createImageConfig(context));

            ArticleCache2 articles= new ArticleCache2(dbHelper, remoteImageAlternatesUtil, new Moshi.Builder().build(), context.getString(R.string.express_domain));
            articles.clearAll();

            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            Intent app = new Intent(context, SplashActivity.class);
            app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(app);
            // The result code is only delivered back when the broadcast was sent as an ordered
            // broadcast.
            this.setResultCode(1);
        }
    }

    private RemoteImageAlternatesUtil.Config createImageConfig(Context context) {
        Resources res = context.getResources();
        FlavorConfig flavorConfig = graph.get(FlavorConfig.class);
        int width = flavorConfig.getTeaserListConfig().getSpanCount();
        int height = flavorConfig.getTeaserListConfig().getSpanSizeLarge();
        int columns = flavorConfig.getTeaserListConfig().getSpanSizeSmall();

        // Both divisions are integer divisions, so a span count of 4, a large span of 2 and a
        // small span of 1 give ratio 2 and column width 4.
        int ratio = width / height;
        int colWidth = width / columns;

        return new RemoteImageAlternatesUtil.Config(
                flavorConfig.isAnalyticsEnabled(), res.getBoolean(R.bool.is_tablet), ratio, colWidth);

    }
}
