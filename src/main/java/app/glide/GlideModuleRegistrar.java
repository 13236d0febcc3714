package app.glide;

import android.content.Context;

import com.bumptech.glide.j_2;

/**
 * Configuration and registration hooks for an image-loading module; kept only for callers that
 * still implement it.
 */
@Deprecated
public interface GlideModuleRegistrar {
    void configure(Context context, com.bumptech.glide.d_2 builder);

    void register(Context context, com.bumptech.glide.c_2 glide, j_2 registry);
}
