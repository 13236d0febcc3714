package com.jaltevio.podcasts.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Keeps the artwork of recently played episodes in memory, as a large bitmap for the notification
 * and a small icon, and downloads artwork that is not kept yet.
 */
public final class ArtworkCache {

    /** Told when a download has finished, with the URL it was asked for. */
    public interface FetchListener {
        void onFetched(String url, Bitmap bitmap, Bitmap bitmapIcon);
    }

    private static final int MAX_ART_WIDTH = 800;
    private static final int MAX_ART_HEIGHT = 480;
    private static final int MAX_ART_WIDTH_ICON = 128;
    private static final int MAX_ART_HEIGHT_ICON = 128;
    /**
     * LruCache counts entries by default, so this keeps up to 12 URLs, each holding a large bitmap
     * and an icon.
     */
    private static final int MAX_CACHED_ARTWORKS = 12;

    private static final ArtworkCache INSTANCE = new ArtworkCache();

    /**
     * Each value holds two bitmaps: index 0 is the large art and index 1 is the icon.
     */
    private final LruCache<String, Bitmap[]> cache = new LruCache<>(MAX_CACHED_ARTWORKS);

    private ArtworkCache() {
    }

    public static ArtworkCache getInstance() {
        return INSTANCE;
    }

    /** The large artwork kept for the URL, or null. */
    public Bitmap getCachedArt(String artUrl) {
        Bitmap[] artwork = cache.get(artUrl);
        return artwork == null ? null : artwork[0];
    }

    /**
     * Calls back at once with kept artwork; otherwise downloads it, keeps it and then calls back.
     * Must be called on the main thread.
     */
    public void fetch(Context context, final String artUrl, final FetchListener listener) {
        // A hit also marks the URL as most recently used, so it is evicted last.
        Bitmap[] artwork = cache.get(artUrl);
        if (artwork != null) {
            listener.onFetched(artUrl, artwork[0], artwork[1]);
            return;
        }
        // Calls made for the same URL before the first download finishes each start their own
        // download.
        Glide.with(context)
                .asBitmap()
                .load(artUrl)
                .into(new CustomTarget<Bitmap>(MAX_ART_WIDTH, MAX_ART_HEIGHT) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The source is scaled to exactly 128x128 whatever its aspect ratio, so an
                        // 800x480 image is squashed. Passing false skips filtering.
                        Bitmap icon = Bitmap.createScaledBitmap(bitmap, MAX_ART_WIDTH_ICON, MAX_ART_HEIGHT_ICON, false);
                        cache.put(artUrl, new Bitmap[]{bitmap, icon});
                        // The listener is called only on success. A failed load never calls it,
                        // because onLoadFailed is not overridden.
                        listener.onFetched(artUrl, bitmap, icon);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
