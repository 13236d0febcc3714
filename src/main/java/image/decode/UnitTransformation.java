/*
 * No-op Glide transformation: transform returns the given resource and adds nothing to the disk
 * cache key. One shared instance serves every type parameter.
 */
package image.decode;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

public final class UnitTransformation<T> implements Transformation<T> {

    private static final Transformation<?> INSTANCE = new UnitTransformation<>();


    @SuppressWarnings("unchecked")
    public static <T> UnitTransformation<T> getInstance() {
        // The cast holds for any T, since the class never reads or creates T values.
        return (UnitTransformation<T>) INSTANCE;
    }

    /**
     * Private, so getInstance's shared object is the only instance.
     */
    private UnitTransformation() { }

    @Override
    public Resource<T> transform(
            Context context,
            Resource<T> resource,
            int outWidth,
            int outHeight
    ) {
        // The same object comes back; outWidth and outHeight play no part.
        return resource;
    }

    /**
     * Writes nothing, so cache keys are unchanged by this transformation.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
