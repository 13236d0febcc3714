/*
 * Returns a fixed version string with a plus sign and a field value appended.
 */
package app.webview;

public final class VersionInfo {
   public static String getVersion() {
      return "3.19.4+" + com.longtailvideo.jwplayer.f_2.a;
   }
}
