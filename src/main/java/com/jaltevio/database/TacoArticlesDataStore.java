/*
 * Caches the article list for each taco name, loading misses through ArticleHelper and logging the
 * read time. It exposes the list as a Single that yields an empty list when the load gives null.
 * At most 10 names stay cached, each dropped after 5 minutes without access.
 */
package com.jaltevio.database;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.database.dbhelper.TacoHelper;
import com.jaltevio.database.dbhelper.articles.ArticleHelper;
import com.jaltevio.model.ArticleUi;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TacoArticlesDataStore extends CachedDataStore<String, List<ArticleUi>> {
  private final TacoHelper tacoHelper;
  private final ArticleHelper articleHelper;

  public TacoArticlesDataStore(TacoHelper tacoHelper, ArticleHelper articleHelper) {
    this.tacoHelper = tacoHelper;
    this.articleHelper = articleHelper;
  }

  /**
   * The count that TacoHelper reports for the taco is passed to ArticleHelper as its second
   * argument, so both helpers are queried on every miss.
   */
  private List<ArticleUi> loadArticles(String tacoName) {
    long t0 = System.currentTimeMillis();
    List<ArticleUi> articles = articleHelper.loadArticles(tacoName, tacoHelper.getItemsCount(tacoName));
    DatabaseConfigurer.logger.log(t0, tacoName + " get articles from db");
    return articles;
  }

  @Override protected LoadingCache<String, List<ArticleUi>> buildCache() {
    return CacheBuilder.newBuilder()
      .maximumSize(10)
      .expireAfterAccess(5, TimeUnit.MINUTES)
      .build(
        new CacheLoader<String, List<ArticleUi>>() {
          @Override public List<ArticleUi> load(String tacoName) throws Exception {
            return loadArticles(tacoName);
          }
        });
  }

  public Single<List<ArticleUi>> getArticles(String tacoName) {
    return super.getSingle(tacoName, Collections.<ArticleUi>emptyList());
  }
}
