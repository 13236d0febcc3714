/*
 * Builds TopicRequest objects for Dagger from four providers: the news API, the topic DAO, flavor
 * config and the app config data source. get resolves each provider and hands the results to
 * newInstance, which calls the constructor.
 */
package com.jaltevio.data.news.remote.request;

import com.jaltevio.data.news.remote.NewsApi;

import config.AppConfigDataSource;

import dagger.internal.Factory;

import com.jaltevio.shared.FlavorConfig;

import javax.inject.Provider;

import topic.TopicDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TopicRequest_Factory implements Factory<TopicRequest> {
  // Supplies NewsApi; like the other fields it stays unresolved until get.
  private final Provider<NewsApi> remoteServiceProvider;

  private final Provider<TopicDao> topicDaoProvider;

  private final Provider<FlavorConfig> flavorConfigProvider;

  private final Provider<AppConfigDataSource> appConfigDataSourceProvider;

  public TopicRequest_Factory(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<FlavorConfig> flavorConfigProvider,
      Provider<AppConfigDataSource> appConfigDataSourceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
  }

  @Override
  public TopicRequest get() {
    // Resolves all four providers on each call and returns a new TopicRequest, so nothing is
    // cached in this factory.
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get());
  }

  public static TopicRequest_Factory create(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<FlavorConfig> flavorConfigProvider,
      Provider<AppConfigDataSource> appConfigDataSourceProvider) {
    // Only wraps the providers; no provider is called here.
    return new TopicRequest_Factory(remoteServiceProvider, topicDaoProvider, flavorConfigProvider, appConfigDataSourceProvider);
  }

  public static TopicRequest newInstance(NewsApi remoteService, TopicDao topicDao,
      FlavorConfig flavorConfig, AppConfigDataSource appConfigDataSource) {
    // Argument order matches the TopicRequest constructor.
    return new TopicRequest(remoteService, topicDao, flavorConfig, appConfigDataSource);
  }
}
