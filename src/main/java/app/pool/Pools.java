/*
 * Builds object pools over SimplePool. Acquire falls back to a Factory when the delegate is empty,
 * and release runs a Resetter before handing the object back. Poolable objects also have their
 * PoolState released flag cleared on acquire and set on release. createPool uses a no-op resetter,
 * while list pools clear each list on release.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.Pool;

public final class Pools {

  /**
   * The size caps how many released instances SimplePool keeps and must be positive, since
   * SimplePool rejects zero or less. Acquires beyond what is stored just create new objects.
   */
  public static <T extends Poolable> Pool<T> createPool(int size, Factory<T> factory) {
    return Pools.<T>withDefaultResetter(new SimplePool<T>(size), factory);
  }

  private static <T extends Poolable> Pool<T> withDefaultResetter(Pool<T> pool, Factory<T> factory) {
    return newTrackedPool(pool, factory, Pools.<T>getEmptyResetter());
  }

  public static <T> Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  public static <T> Pool<List<T>> createListPool(int size) {
    Pool<List<T>> pool = new SimplePool<>(size);

    Factory<List<T>> factory = new Factory<List<T>>() {
      @Override
      public List<T> create() {
        return new ArrayList<>();
      }
    };

    Resetter<List<T>> resetter = new Resetter<List<T>>() {
      @Override
      public void reset(List<T> object) {
        object.clear();
      }
    };

    return newTrackedPool(pool, factory, resetter);
  }

  private static <T> Pool<T> newTrackedPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new TrackedPool<>(pool, factory, resetter);
  }

  private static <T> Resetter<T> getEmptyResetter() {
    // One shared instance serves every T, because reset does nothing with its argument.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
    }
  };

  // Creates instances on demand when the delegate is empty and resets them on release.
  private static final class TrackedPool<T> implements Pool<T> {

    private final Pool<T> delegate;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    TrackedPool(Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
      this.delegate = delegate;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // SimplePool returns null when it holds nothing, which triggers the factory path below.
      T result = delegate.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Marks a Poolable as in use, whether it was freshly created or reused.
      if (result instanceof Poolable) {
        ((Poolable) result).getPoolState().setReleased(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getPoolState().setReleased(true);
      }
      // Resets before storing, so a pooled list is already empty at its next acquire. If the
      // delegate is full, release returns false and the instance is not kept; releasing one
      // instance twice makes SimplePool throw IllegalStateException after the flag and reset have
      // already run.
      resetter.reset(instance);
      return delegate.release(instance);
    }
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(T object);
  }

  public interface Poolable {
    PoolState getPoolState();
  }

  private static final String TAG = "FactoryPools";
}
