/*
 * Glide Resource that holds one non-null object, reports its runtime class, a fixed size of 1, and
 * does nothing on recycle.
 */
package image.decode;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class SimpleResource<T> implements Resource<T> {
    protected final T data;

    public SimpleResource(T data) {
        // Null data throws at construction through Preconditions.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public Class<T> getResourceClass() {
        // Runtime class of data, so a subclass instance reports the subclass.
        return (Class<T>) data.getClass();
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        // Always 1, whatever the object's memory footprint.
        return 1;
    }

    @Override public void recycle() {

    }
}
