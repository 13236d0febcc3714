/*
 * Configures Glide at startup by capping the size of its memory cache.
 */
package com.jaltevio.shared;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

public class MirrorGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context,
                  GlideBuilder builder) {

        // The cap is a fraction of the app's memory budget: 0.2 normally and 0.1 on low-memory
        // devices. LruResourceCache evicts the least recently used entries beyond it.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMaxSizeMultiplier(0.2f)
                .setLowMemoryMaxSizeMultiplier(0.1f)
                .build();

        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
    }
}
