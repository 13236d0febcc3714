/*
 * Builds ArticleRequest objects for Dagger from five providers: the news API, the article DAO, the
 * login repository, flavor config and the app config data source. Providers are stored unresolved,
 * and each dependency is fetched only when an ArticleRequest is built.
 */
package com.jaltevio.data.news.remote.request;

import article.ArticleDao;

import com.jaltevio.data.news.remote.NewsApi;

import config.AppConfigDataSource;

import dagger.internal.Factory;

import com.jaltevio.shared.FlavorConfig;

import javax.inject.Provider;

import login.LoginRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ArticleRequest_Factory implements Factory<ArticleRequest> {
  // Kept as providers rather than instances, so nothing is resolved when the factory is
  // constructed.
  private final Provider<NewsApi> newsApiProvider;

  private final Provider<ArticleDao> articleDaoProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<FlavorConfig> flavorConfigProvider;

  private final Provider<AppConfigDataSource> appConfigDataSourceProvider;

  public ArticleRequest_Factory(Provider<NewsApi> newsApiProvider,
      Provider<ArticleDao> articleDaoProvider, Provider<LoginRepository> loginRepositoryProvider,
      Provider<FlavorConfig> flavorConfigProvider,
      Provider<AppConfigDataSource> appConfigDataSourceProvider) {
    this.newsApiProvider = newsApiProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.appConfigDataSourceProvider = appConfigDataSourceProvider;
  }

  @Override
  public ArticleRequest get() {
    // Each get asks every provider again and constructs a new ArticleRequest, so any sharing or
    // scoping depends on how the providers themselves are bound.
    return newInstance(newsApiProvider.get(), articleDaoProvider.get(), loginRepositoryProvider.get(), flavorConfigProvider.get(), appConfigDataSourceProvider.get());
  }

  public static ArticleRequest_Factory create(Provider<NewsApi> newsApiProvider,
      Provider<ArticleDao> articleDaoProvider, Provider<LoginRepository> loginRepositoryProvider,
      Provider<FlavorConfig> flavorConfigProvider,
      Provider<AppConfigDataSource> appConfigDataSourceProvider) {
    // Only stores the providers; no provider is called until get.
    return new ArticleRequest_Factory(newsApiProvider, articleDaoProvider, loginRepositoryProvider, flavorConfigProvider, appConfigDataSourceProvider);
  }

  public static ArticleRequest newInstance(NewsApi newsApi, ArticleDao articleDao,
      LoginRepository loginRepository, FlavorConfig flavorConfig,
      AppConfigDataSource appConfigDataSource) {
    // Used by get and callable directly when the dependencies are already at hand; argument order
    // follows the ArticleRequest constructor.
    return new ArticleRequest(newsApi, articleDao, loginRepository, flavorConfig, appConfigDataSource);
  }
}
