/*
 * Assembles app URLs with Android's Uri.Builder. Content URLs start from a base URL passed in on
 * each call, then add app name and channel segments, a fixed resource segment and an id. The
 * config URL instead starts from a base URL stored statically through setBaseUrl.
 */
package com.alsazo.remote.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlBuilder {

  /**
   * All callers share this value, and only getConfigUrl and getBaseUrl read it; the build methods
   * use their own baseUrl parameter, which shadows this field.
   */
  private static String baseUrl;

  private UrlBuilder() {
  }

  public static String buildArticleUrl(String baseUrl, String appName, String channel, String id) {
    // For a base B, app "app", channel "web" and id "42", this gives B/app/web/articles/42;
    // appendPath encodes each segment.
    return buildBaseUrl(baseUrl, appName, channel).appendPath("articles").appendPath(id)
        .build().toString();
  }

  public static String buildTagUrl(String baseUrl, String appName, String channel, String tagId) {
    return buildBaseUrl(baseUrl, appName, channel).appendPath("tags").appendPath(tagId)
        .build().toString();
  }

  public static String buildAuthorProfileUrl(String baseUrl, String appName, String channel,
      String authorId) {
    return buildBaseUrl(baseUrl, appName, channel).appendPath("authors").appendPath(authorId)
        .build().toString();
  }

  public static String buildAuthorListUrl(String baseUrl, String appName, String channel,
      String sectionId) {
    return buildBaseUrl(baseUrl, appName, channel).appendPath("authors").appendPath(sectionId)
        .build().toString();
  }

  public static String buildAffiliateWarningUrl(final String affiliatesDomain) {
    return new Uri.Builder().scheme("https").authority(affiliatesDomain).path("affiliates")
        .build().toString();
  }

  private static Uri.Builder buildBaseUrl(final String baseUrl, final String appName,
      final String channel) {
    // All three parts must be non-null and non-empty.
    if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(appName) || TextUtils.isEmpty(channel)) {
      throw new IllegalArgumentException("Empty Configuration URL!");
    }
    return Uri.parse(baseUrl).buildUpon().appendPath(appName).appendPath(channel);
  }

  public static String getConfigUrl(String appId, String environment) {
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon().appendPath("apps").appendPath(appId);
    // A null or empty environment leaves out that segment, which gives B/apps/<appId>.
    if (!TextUtils.isEmpty(environment)) {
      builder.appendPath(environment);
    }
    return builder.build().toString();
  }

  public static String getBaseUrl() {
    return baseUrl;
  }

  public static void setBaseUrl(final String baseUrl) {
    UrlBuilder.baseUrl = baseUrl;
  }
}
