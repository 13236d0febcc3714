package com.alsazo.remote.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

public class ArticleUrlProcessor {
  private static final String TAG = ArticleUrlProcessor.class.getSimpleName();
  private static final Pattern PATTERN_SCHEMA = Pattern.compile("^\\w+://.*");
  /**
   * Matches only the final run of digits, because the lookahead rejects a run that has any digit
   * after it, so "/sport/7/match-4521" yields "4521".
   */
  private static final Pattern PATTERN_ARTICLE_ID = Pattern.compile("(\\d+)(?!.*\\d)");
  /**
   * Matches the first run of at least three digits, so "/a/12/b/345/c/6789" yields "345".
   */
  private static final Pattern PATTERN_ARTICLE_ID_EXPRESS = Pattern.compile("(\\d{3,})");
  private String urlDomain;
  private String articleId;

  public ArticleUrlProcessor(String article, String expressDomain) {
    final long start = System.currentTimeMillis();
    try {
      article = ArticleUrlProcessor.validateSchema(article);
      URI uri = new URI(article);
      urlDomain = parseHostWithoutWwwPrefix(uri.getHost());
      processArticleIdFromUrl(uri.getPath(), expressDomain);
    } catch (IllegalArgumentException | URISyntaxException e) {
      Logger.i("Could not parse article url: %s", article);
      // Only validateSchema and the URI constructor can throw here, so neither field has been set
      // yet; setting both to empty strings keeps the getters from returning null.
      articleId = urlDomain = "";
    }
    Logger.d("Computed url in %s ms", System.currentTimeMillis() - start);
  }

  protected static boolean isEmpty(String str) {
    return (str == null || str.length() == 0);
  }

  private String parseArticleIdFromExpressUrl(String p) {
    if (p == null) return "";
    Matcher matcher = PATTERN_ARTICLE_ID_EXPRESS.matcher(p);
    if (matcher.find()) {
      return matcher.group();
    }
    return "";
  }

  private String parseArticleIdFromRegularUrl(String p) {
    if (p == null) return "";
    Matcher matcher = PATTERN_ARTICLE_ID.matcher(p);
    String aId = "";
    while (matcher.find()) {
      aId = matcher.group();
    }
    return aId;
  }

  private String parseHostWithoutWwwPrefix(String host) {
    if (host == null) return "";
    return host.startsWith("www.") ? host.substring(4) : host;
  }

  private void processArticleIdFromUrl(String path, String domain) {
    if (urlDomain.equals(domain)) {
      articleId = parseArticleIdFromExpressUrl(path);
    } else {
      articleId = parseArticleIdFromRegularUrl(path);
    }
  }

  private static String validateSchema(String plainUrl) throws IllegalArgumentException {
    if (plainUrl == null || plainUrl.isEmpty()) {
      throw new IllegalArgumentException("Empty url");
    }
    if (!PATTERN_SCHEMA.matcher(plainUrl).matches()) {
      plainUrl = "http://" + plainUrl;
    }
    return plainUrl;
  }

  public String getArticleId() {
    return articleId;
  }

  public String getDomain() {
    return urlDomain;
  }

  public boolean hasArticleId() {
    return !isEmpty(articleId);
  }
}
