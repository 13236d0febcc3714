/*
 * Builds LatestNewsRequest objects for Dagger from four providers: the news API, the topic DAO,
 * flavor config and the app config data source. Nothing is resolved until get, which pulls each
 * dependency and passes it to newInstance.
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
public final class LatestNewsRequest_Factory implements Factory<LatestNewsRequest> {
  // Supplies NewsApi, held as a provider and resolved only inside get.
  private final Provider<NewsApi> remoteServiceProvider;

  private final Provider<TopicDao> topicDaoProvider;

  private final Provider<FlavorConfig> flavorConfigProvider;

  private final Provider<AppConfigDataSource> appConfigDataSourceProvider;

  public LatestNewsRequest_Factory(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<FlavorConfig> flavorConfigProvider,
      Provider<AppConfigDataSource> appConfigDataSourceProvider) {
    this.remoteServiceProvider = remoteServiceProvider;
    this.topicDaoProvider = topicDaoProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
  }

  @Override
  public LatestNewsRequest get() {
    // Every call resolves all four providers again and returns a fresh LatestNewsRequest, so reuse
    // of dependencies depends on their bindings.
    return newInstance(remoteServiceProvider.get(), topicDaoProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get());
  }

  public static LatestNewsRequest_Factory create(Provider<NewsApi> remoteServiceProvider,
      Provider<TopicDao> topicDaoProvider, Provider<FlavorConfig> flavorConfigProvider,
      Provider<AppConfigDataSource> appConfigDataSourceProvider) {
    // Only captures the providers; no dependency is created here.
    return new LatestNewsRequest_Factory(remoteServiceProvider, topicDaoProvider, flavorConfigProvider, appConfigDataSourceProvider);
  }

  public static LatestNewsRequest newInstance(NewsApi remoteService, TopicDao topicDao,
      FlavorConfig flavorConfig, AppConfigDataSource appConfigDataSource) {
    // Arguments go straight into the LatestNewsRequest constructor in the same order.
    return new LatestNewsRequest(remoteService, topicDao, flavorConfig, appConfigDataSource);
  }
}
