/*
 * Caches Taco objects by name, up to 15 entries with no expiry, and loads misses through
 * TacoHelper with a timing log.
 */
package com.jaltevio.database;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.model.Taco;

import io.reactivex.Single;

public class TacoObjectDataStore extends CachedDataStore<String, Taco> {
  private final TacoHelper tacoHelper;

  public TacoObjectDataStore(TacoHelper tacoHelper) {
    this.tacoHelper = tacoHelper;
  }

  @Override protected LoadingCache<String, Taco> buildCache() {
    return CacheBuilder.newBuilder()
      .maximumSize(15)
      .build(
        new CacheLoader<String, Taco>() {
          @Override public Taco load(String tacoName) throws Exception {
            return loadTaco(tacoName);
          }
        });
  }

  /**
   * The fallback from Taco.createUnknown is built on every call, even on a cache hit. It is
   * returned without being cached when the loader gives null.
   */
  public Single<Taco> getTaco(String tacoName) {
    return super.getSingle(tacoName, Taco.createUnknown(tacoName));
  }

  protected Taco loadTaco(String tacoName) {
    long t0 = System.currentTimeMillis();
    Taco taco = tacoHelper.getTaco(tacoName);
    DatabaseConfigurer.logger.log(t0, tacoName + " get taco object from db");
    return taco;
  }
}
