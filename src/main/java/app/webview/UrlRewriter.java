/*
 * Rewrites media URLs in the player config and playlist items in place. Wrapping adds a fixed
 * prefix to relative URLs, and unwrapping removes it again. wrapConfigUrls covers the config
 * image, the two ad URLs of the object from getLogo, and every playlist item with its tracks.
 * Unwrapping works on one item or one track list and leaves the config untouched.
 */
package app.webview;

import app.track.Track;
import ads.model.PlaylistItem;
import config.AdUrls;
import config.PlayerConfig;

import java.util.Iterator;
import java.util.List;

public final class UrlRewriter {
   // Relative URLs get a fixed prefix; absolute and protocol-relative URLs pass through unchanged.
   public static String wrapUrl(String url) {
      return url != null && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("//") ? ("https://wrap.example/" + url) : url;
   }

   private static void unwrapTrack(Track track) {
      track.setFile(unwrapUrl(track.getFile()));
   }

   public static void unwrapItem(PlaylistItem item) {
      item.setImage(unwrapUrl(item.getImage()));
      List<Track> tracks = item.getTracks();
      // A null track list is skipped here, but unwrapTracks called directly needs a non-null list.
      if (tracks != null) {
         unwrapTracks(tracks);
      }

   }

   public static void unwrapTracks(List<Track> tracks) {
      Iterator<Track> iterator = tracks.iterator();

      while(iterator.hasNext()) {
         Track track = iterator.next();
         unwrapTrack(track);
      }

   }

   private static void wrapAdUrls(AdUrls urls) {
      urls.setVastUrl(wrapUrl(urls.getVastUrl()));
      urls.setVpaidUrl(wrapUrl(urls.getVpaidUrl()));
   }

   public static void wrapConfigUrls(PlayerConfig config) {
      config.setImage(wrapUrl(config.getImage()));
      // A null result from getLogo skips both ad URLs.
      if (config.getLogo() != null) {
         wrapAdUrls(config.getLogo());
      }

      wrapItems(config.getPlaylist());
   }

   // Strips the 21-character prefix added by wrapUrl.
   private static String unwrapUrl(String url) {
      return url != null && url.startsWith("https://wrap.example/") ? url.substring(21) : url;
   }

   private static void wrapItem(PlaylistItem item) {
      item.setImage(wrapUrl(item.getImage()));
      List<Track> tracks = item.getTracks();
      if (tracks != null) {
         wrapTracks(tracks);
      }

   }

   private static void wrapItems(List<PlaylistItem> items) {
      // A null playlist leaves the config's items untouched.
      if (items != null) {
         Iterator<PlaylistItem> iterator = items.iterator();

         while(iterator.hasNext()) {
            PlaylistItem item = iterator.next();
            wrapItem(item);
         }

      }
   }

   private static void wrapTracks(List<Track> tracks) {
      Iterator<Track> iterator = tracks.iterator();

      while(iterator.hasNext()) {
         Track track = iterator.next();
         track.setFile(wrapUrl(track.getFile()));
      }

   }
}
