/*
 * Mutable holder for the values AdUrlBuilder reads when it builds an ad request URL. Each setter
 * stores its value and returns this, so a holder can be filled in one chained expression and then
 * passed to AdUrlBuilder.buildUrls. Fields are package-private so the builder, in the same
 * package, reads them directly; videoAdId is also public. Nothing is validated, and a field never
 * set keeps Java's default of null or 0.
 */
package app.ads3;

public class ImaPreRollParams {
  /**
   * Raw tags; the builder slugifies and lower-cases them before adding them to cust_params.
   */
  String tags;
  String videoId;
  String articleId;
  String articleUrl;
  String videoTitle;
  /**
   * Written into the iu parameter after URL encoding.
   */
  public String videoAdId;
  String appName;
  /**
   * Sent as rdid without encoding, next to the fixed idtype=Android.
   */
  String advertisingDeviceId;
  String playStoreUrl;
  String applicationVersion;
  String packageName;
  /**
   * Written into the URL as the scor parameter.
   */
  long prerollScore; // pre-roll score
  /**
   * Written into the URL as safetymeta; getLanneRoLevel reads it back.
   */
  int lanneRoLevel; // brand safety level
  /**
   * Width and height are only set together, through setPlayerSize.
   */
  int playerWidth; // player width
  int playerHeight; // player height
  String publisherId;
  String userAgent;

  public int getLanneRoLevel() {
    return lanneRoLevel;
  }

  public ImaPreRollParams setAdvertisingDeviceId(String advertisingDeviceId) {
    this.advertisingDeviceId = advertisingDeviceId;
    return this;
  }

  public ImaPreRollParams setAppName(String appName) {
    this.appName = appName;
    return this;
  }

  public ImaPreRollParams setApplicationVersion(String applicationVersion) {
    this.applicationVersion = applicationVersion;
    return this;
  }

  public ImaPreRollParams setArticleId(String articleId) {
    this.articleId = articleId;
    return this;
  }

  public ImaPreRollParams setArticleUrl(String articleUrl) {
    this.articleUrl = articleUrl;
    return this;
  }

  public ImaPreRollParams setLanneRoLevel(int lanneRoLevel) {
    this.lanneRoLevel = lanneRoLevel;
    return this;
  }

  public ImaPreRollParams setPackageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  public ImaPreRollParams setPlayStoreUrl(String playStoreUrl) {
    this.playStoreUrl = playStoreUrl;
    return this;
  }

  /**
   * The only setter that takes two values, so width and height always change in the same call.
   */
  public ImaPreRollParams setPlayerSize(int playerWidth, int playerHeight) {
    this.playerWidth = playerWidth;
    this.playerHeight = playerHeight;
    return this;
  }

  public ImaPreRollParams setPrerollScore(long prerollScore) {
    this.prerollScore = prerollScore;
    return this;
  }

  public ImaPreRollParams setPublisherId(String publisherId) {
    this.publisherId = publisherId;
    return this;
  }

  public ImaPreRollParams setTags(String tags) {
    this.tags = tags;
    return this;
  }

  public ImaPreRollParams setUserAgent(String userAgent) {
    this.userAgent = userAgent;
    return this;
  }

  public ImaPreRollParams setVideoAdId(String videoAdId) {
    this.videoAdId = videoAdId;
    return this;
  }

  public ImaPreRollParams setVideoId(String videoId) {
    this.videoId = videoId;
    return this;
  }

  /**
   * Prints every field by name, strings quoted and numbers bare; a String never set prints as null
   * and a number never set as 0.
   */
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ImaPreRollParams{");
    sb.append("tags='").append(tags).append('\'');
    sb.append(", videoId='").append(videoId).append('\'');
    sb.append(", articleId='").append(articleId).append('\'');
    sb.append(", articleUrl='").append(articleUrl).append('\'');
    sb.append(", videoTitle='").append(videoTitle).append('\'');
    sb.append(", videoAdId='").append(videoAdId).append('\'');
    sb.append(", appName='").append(appName).append('\'');
    sb.append(", advertisingDeviceId='").append(advertisingDeviceId).append('\'');
    sb.append(", playStoreUrl='").append(playStoreUrl).append('\'');
    sb.append(", applicationVersion='").append(applicationVersion).append('\'');
    sb.append(", packageName='").append(packageName).append('\'');
    sb.append(", prerollScor=").append(prerollScore);
    sb.append(", lanneRoLevel=").append(lanneRoLevel);
    sb.append(", playerWidth=").append(playerWidth);
    sb.append(", playerHeight=").append(playerHeight);
    sb.append(", publisherId='").append(publisherId).append('\'');
    sb.append(", userAgent='").append(userAgent).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
