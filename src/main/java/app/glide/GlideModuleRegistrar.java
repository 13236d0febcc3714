/*
 * A deprecated contract for customising a GlideBuilder and registering components on a Glide
 * Registry, both given a Context.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface GlideModuleRegistrar {
    void configure(Context context, GlideBuilder builder);

    void register(Context context, Glide glide, Registry registry);
}
