/*
 * Caches two taco lists under integer keys: TYPE_ALL for the selected tacos and TYPE_ONBOARDING
 * for the tacos grouped by the stored onboarding record. The value type stays a raw List because
 * the two keys hold different element types, List<Taco> and List<List<Taco>>, so callers must cast
 * by key. Entries never expire and are refreshed only through evict or evictAll.
 */
package com.jaltevio.database;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.database.dbhelper.OnboardingHelper;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.model.Taco;
import com.jaltevio.model.tacos.OnBoarding;

import errors.OnBoardingMissingException;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import logging.Logger;

public class TacosListDataStore extends CachedDataStore<Integer, List> {
  public static final Integer TYPE_ALL = 1;
  public static final Integer TYPE_ONBOARDING = 2;

  private final OnboardingHelper onboardingHelper;
  private final TacoHelper tacoHelper;

  private OnboardingHelper getOnboardingHelper() {
    return onboardingHelper;
  }

  private TacoHelper getTacoHelper() {
    return tacoHelper;
  }

  public TacosListDataStore(OnboardingHelper onboardingHelper, TacoHelper tacoHelper) {
    this.onboardingHelper = onboardingHelper;
    this.tacoHelper = tacoHelper;
  }

  @Override protected LoadingCache<Integer, List> buildCache() {
    return CacheBuilder.newBuilder()
      .build(
        new CacheLoader<Integer, List>() {
          @Override public List load(Integer type) throws Exception {
            return loadTacos(type);
          }
        });
  }

  /**
   * A missing onboarding record is logged and yields an empty list. Unlike a null, that list is
   * cached, so the empty result stays until the key is evicted.
   */
  protected List<List<Taco>> loadOnboardingTacos() {
    OnBoarding onBoarding = getOnboardingHelper().getOnBoarding();
    if (onBoarding == null) {
      Logger.logError(new OnBoardingMissingException());
      return Collections.emptyList();
    } else {
      return getTacoHelper().getOnBoardingTacos(onBoarding);
    }
  }

  /**
   * Keys other than 1 and 2 throw IllegalArgumentException; through the cache Guava wraps it, and
   * getTacos then emits it as an error.
   */
  public List loadTacos(Integer type) throws ExecutionException {
    if (type.equals(TYPE_ONBOARDING)) {
      return loadOnboardingTacos();
    } else if (type.equals(TYPE_ALL)) {
      return loadAllTacos();
    } else {
      throw new IllegalArgumentException("unknown " + type);
    }
  }

  public Single<List> getTacos(Integer type) {
    return super.getSingle(type, Collections.emptyList());
  }

  protected List<Taco> loadAllTacos() {
    return getTacoHelper().getSelectedTacos();
  }
}
