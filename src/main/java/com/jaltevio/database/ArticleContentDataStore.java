/*
 * Caches the root content list of one article, keyed by article id plus taco name, and serves it
 * as a Single. On a miss it asks ContentTypeHelper for the rows and logs how long the read took.
 */
package com.jaltevio.database;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.model.Content;

import content.ArticleContent2;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArticleContentDataStore extends CachedDataStore<ArticleContent2, List<Content>> {
  private final ContentTypeHelper contentTypeHelper;

  public ArticleContentDataStore(ContentTypeHelper contentTypeHelper) {
    this.contentTypeHelper = contentTypeHelper;
  }

  private List<Content> loadFromDatabase(ArticleContent2 key) {
    long t0 = System.currentTimeMillis();
    List<Content> contents = contentTypeHelper.getRootContents(key.articleId, key.tacoName);
    DatabaseConfigurer.logger.log(t0, key.articleId + "@" + key.tacoName + " get content from db");
    return contents;
  }

  /**
   * At most 10 entries are kept, and each is dropped after 5 minutes without access.
   */
  @Override protected LoadingCache<ArticleContent2, List<Content>> buildCache() {
    return CacheBuilder.newBuilder()
      .maximumSize(10)
      .expireAfterAccess(5, TimeUnit.MINUTES)
      .build(
        new CacheLoader<ArticleContent2, List<Content>>() {
          // Wrapping the list as unmodifiable keeps callers from changing the entry held in the
          // cache.
          @Override public List<Content> load(ArticleContent2 articleContent) throws Exception {
            return Collections.unmodifiableList(loadFromDatabase(articleContent));
          }
        });
  }

  public Single<List<Content>> fetchContent(ArticleContent2 key) {
    return super.getSingle(key, Collections.<Content>emptyList());
  }
}
