/*
 * Holds the one onboarding record in a cache under key 0, with no size or time limit, so the
 * database is read once until evict or evictAll. getOnBoarding reads it synchronously, and
 * getOnBoardingSingle wraps that read in a lazy Single.
 */
package com.jaltevio.database;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.database.dbhelper.OnboardingHelper;
import com.jaltevio.model.tacos.OnBoarding;

import errors.OnBoardingMissingException;

import io.reactivex.Single;

import java.util.concurrent.ExecutionException;

public class OnBoardingDataStore extends CachedDataStore<Integer, OnBoarding> {
  public static final Integer DEFAULT_KEY = 0;
  private final OnboardingHelper onboardingHelper;

  public OnBoardingDataStore(OnboardingHelper onboardingHelper) {
    this.onboardingHelper = onboardingHelper;
  }

  /**
   * Any key other than DEFAULT_KEY fails. A missing record throws instead of returning null, and
   * because Guava does not cache failed loads, a later call reads the database again.
   */
  private OnBoarding loadOnBoarding(Integer key) throws OnBoardingMissingException {
    if (DEFAULT_KEY.equals(key)) {
      OnBoarding onBoarding = onboardingHelper.getOnBoarding();
      if (onBoarding != null) {
        return onBoarding;
      } else {
        throw new OnBoardingMissingException();
      }
    } else {
      throw new IllegalArgumentException("Wrong key: " + key);
    }
  }

  @Override protected LoadingCache<Integer, OnBoarding> buildCache() {
    return CacheBuilder.newBuilder()
      .build(
        new CacheLoader<Integer, OnBoarding>() {
          @Override public OnBoarding load(Integer key) throws Exception {
            return loadOnBoarding(key);
          }
        });
  }

  public OnBoarding getOnBoarding() throws ExecutionException {
    return OnBoarding.copy(loadValue(DEFAULT_KEY));
  }

  public Single<OnBoarding> getOnBoardingSingle() {
    return Single.fromCallable(this::getOnBoarding);
  }
}
