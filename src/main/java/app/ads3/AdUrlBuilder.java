/*
 * Assembles one ad tag request URL from an ImaPreRollParams holder and returns it in a
 * single-element array. buildUrls is the only public entry; it calls buildUrl, which joins fixed
 * query parameters with values read straight from the holder's fields, passing some of them
 * through urlEncode and the tags through formatTags.
 */
package app.ads3;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import app.common.AppUtils;
import logging.Logger;

public class AdUrlBuilder {

  /**
   * Builds the ad tag URL for a pre-roll request
   */
  private static String buildUrl(ImaPreRollParams config) {
    // The current time in milliseconds is the correlator, so builds made in different milliseconds
    // give different URLs even for identical params.
    String correlator = String.valueOf(System.currentTimeMillis());
    // The fixed prefix is already percent-encoded; the slugified, lower-cased tags from formatTags
    // are appended to it as they are.
    String custParams = "platform%3Dapp%26templ%3Darticle%2Cresponsive-article%26storymeta%3D" +formatTags(config);
    return "https://pubads.g.doubleclick.net/gampad/ads" +
        "?ciu_szs=300x250%2C320x50" +
        "&sz=400x300|640x480" +
        "&pp=app" +
        "&publisherId=" + config.publisherId +
        "&videoId=" + config.videoId +
        "&playerWidth=" + config.playerWidth +
        "&playerHeight=" + config.playerHeight +
        "&plID=Brightcove|Example+Publisher" +
        "&safetymeta=" + config.lanneRoLevel +
        "&iu=" + urlEncode(config.videoAdId) +
        "&dt=" + config.videoId +
        "&oid=" + config.articleId +
        "&impl=s" +
        "&gdfp_req=1" +
        "&env=vp" +
        "&output=vast" +
        "&vad_type=linear" +
        "&unviewed_position_start=1" +
        "&url=" + urlEncode(config.articleUrl) +
        "&description_url=" + urlEncode(config.articleUrl) +
        "&correlator=" + correlator +
        "&scor=" + config.prerollScore +
        "&cust_params=" + custParams +
        "&msid=" + urlEncode(config.articleUrl) +
        "&an=" + urlEncode(config.appName) +
        "&un=" + urlEncode(config.userAgent) +
        "&rdid=" + config.advertisingDeviceId +
        "&idtype=Android" +
        "&ad_rule=0" +
        "&app.storeurl=" + config.playStoreUrl +
        "&app.bundle=" + config.packageName +
        "&app.ver=" + urlEncode(config.applicationVersion);
  }

  /**
   * Each call builds a fresh URL with a new correlator and wraps it in a one-element array.
   */
  public static String[] buildUrls(ImaPreRollParams config) {
    return new String[]{buildUrl(config)};
  }

  /**
   * @return a web friendly tag string passed to the ads service
   */
  private static String formatTags(ImaPreRollParams controller) {
    // Lower-casing with Locale.UK keeps the result independent of the device's default locale
    // rules.
    return AppUtils.slugify(controller.tags).toLowerCase(Locale.UK);
  }

  private static String urlEncode(String toEncode) {
    String encoded;
    try {
      // URLEncoder turns spaces into "+" and other unsafe characters into %XX sequences of their
      // UTF-8 bytes; if the catch ever runs, the parameter value becomes the literal text unknown.
      encoded = URLEncoder.encode(toEncode, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      Logger.i("UnsupportedEncodingException: %s", toEncode);
      encoded = "unknown";
    }
    return encoded;
  }
}
