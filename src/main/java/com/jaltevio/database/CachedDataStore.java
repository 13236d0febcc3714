/*
 * Base for the read-through caches: each subclass builds a Guava LoadingCache whose loader reads
 * the database, and callers read through loadValue, getCached or a Single that loads only when
 * subscribed, and drop entries with evict or evictAll.
 */
package com.jaltevio.database;

import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import io.reactivex.Single;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;

public abstract class CachedDataStore<K, V> {
  protected LoadingCache<K, V> cache;

  /**
   * buildCache runs here, before the subclass constructor assigns its fields, so a builder may use
   * those fields only inside the loader, which runs later.
   */
  protected CachedDataStore() {
    this.cache = buildCache();
  }

  /**
   * Guava rejects a null from the loader with InvalidCacheLoadException and caches nothing, so the
   * default comes back and the next call tries the database again; other load failures propagate.
   */
  private V loadOrDefault(K key, V defaultValue) throws Exception {
    V value;
    try {
      value = loadValue(key);
    } catch (CacheLoader.InvalidCacheLoadException e) {
      value = null;
    }
    return value != null ? value : defaultValue;
  }

  protected abstract LoadingCache<K, V> buildCache();

  public ConcurrentMap<K, V> getCacheMap() {
    return cache.asMap();
  }

  public V getCached(K key) {
    return cache.getIfPresent(key);
  }

  public V loadValue(K key) throws ExecutionException {
    return cache.get(key);
  }

  public Single<V> getSingle(K key, V defaultValue) {
    return Single.fromCallable(() -> loadOrDefault(key, defaultValue));
  }

  public void evict(K key) {
    cache.invalidate(key);
  }

  public void evictAll() {
    cache.invalidateAll();
  }
}
