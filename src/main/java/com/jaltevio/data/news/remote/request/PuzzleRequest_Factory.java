/*
 * Builds PuzzleRequest objects for Dagger from two providers, the news API and the topic DAO. Each
 * get resolves both and constructs a new PuzzleRequest.
 */
package com.jaltevio.data.news.remote.request;

import com.jaltevio.data.news.remote.NewsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import topic.TopicDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PuzzleRequest_Factory implements Factory<PuzzleRequest> {
  private final Provider<NewsApi> remoteServiceProvider;

  private final Provider<TopicDao> topicDaoProvider;

  public PuzzleRequest_Factory(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
  }

  @Override
  public PuzzleRequest get() {
    // Both providers are asked on every call, so each PuzzleRequest gets whatever instances their
    // bindings return.
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get());
  }

  public static PuzzleRequest_Factory create(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider) {
    return new PuzzleRequest_Factory(remoteServiceProvider, topicDaoProvider);
  }

  public static PuzzleRequest newInstance(NewsApi remoteService, TopicDao topicDao) {
    // Lets callers build a PuzzleRequest directly from already resolved dependencies.
    return new PuzzleRequest(remoteService, topicDao);
  }
}
