/*
 * Listens for ad playback and player-ready events and adjusts the WebView and the player in
 * response. The constructor registers this one instance with both dispatchers, for four ad event
 * types and for READY, so callbacks can arrive as soon as it is built. VPAID-style script ads and
 * VAST ads switch the WebView to a software layer, and stopping a script ad returns it to a
 * hardware layer. On API 18 or lower, some callbacks also toggle mute or restart playback,
 * depending on the player config.
 */
package app.webview;

import android.os.Build;
import android.webkit.WebView;

import ads.bus.AdEventDispatcher;
import ads.bus.SetupDispatcher;
import ads.timing.AdController;
import app.player.event.AdEventType;
import app.player.event.PlayerEventType;
import playlist.tags.AdBreakEndEvent;
import playlist.tags.AdCompleteEvent;
import playlist.tags.AdPlayEvent;
import playlist.tags.AdPlaybackEvent;
import events.ReadyEvent;

import listeners.AdBreakListener;
import ads.melsadex.AdEventListener;
import listeners.PlayerReadyListener;
import listeners.ScriptListener;
import listeners.VastListener;

import player.bridge.PlayerEvents;

import adtypes.AdType;

public final class HtmlAdController implements AdEventListener, PlayerReadyListener, ScriptListener, VastListener, AdBreakListener {
   private final PlayerEvents player;
   private final WebView webView;
   private final AdController adController;

   public HtmlAdController(WebView webView, PlayerEvents player, AdEventDispatcher adEventDispatcher, SetupDispatcher setupDispatcher, AdController adController) {
      this.player = player;
      this.adController = adController;
      this.webView = webView;
      // The same instance handles all four ad event types, so each callback must check its event's
      // script or ad type itself.
      adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
      adEventDispatcher.addListener(AdEventType.AD_COMPLETE, this);
      adEventDispatcher.addListener(AdEventType.AD_SKIPPED, this);
      adEventDispatcher.addListener(AdEventType.AD_PLAY, this);
      setupDispatcher.addListener(PlayerEventType.READY, this);
   }

   private void resetPlayerLayer() {
      // Runs only on API 18 or lower with controls enabled. The toggle ends unmuted.
      if (Build.VERSION.SDK_INT <= 18 && this.player.getPlayerConfig().getControls()) {
         this.player.setMuted(true);
         this.player.setMuted(false);
      }

   }

   private void applyLayerType(boolean active) {
      // 1 = software layer, 2 = hardware layer
      int layerType = active ? 1 : 2;
      this.webView.setLayerType(layerType, null);
   }

   /**
    * Because equals is called on the constant, a null script type returns false instead of
    * throwing.
    */
   private static boolean isVpaidScriptType(String scriptType) {
      return "application/javascript".equals(scriptType) || "vpaid-js".equals(scriptType);
   }

   @Override
   public final void onScriptAdStop(AdPlayEvent event) {
      // Only the two VPAID script types stop the controller and restore the hardware layer; any
      // other type does nothing.
      if (isVpaidScriptType(event.getScriptType())) {
         this.adController.stop();
         this.applyLayerType(false);
      }

   }

   @Override
   public final void onPlayerResume(ReadyEvent event) {
      if (Build.VERSION.SDK_INT <= 18 && this.player.getPlayerConfig().getAutostart()) {
         // playNext is called before resume.
         this.player.playNext();
         this.player.resume();
      }

   }

   @Override
   public final void onPlayerReady(AdCompleteEvent event) {
      this.resetPlayerLayer();
   }

   @Override
   public final void onVastAdStart(AdBreakEndEvent event) {
      // Other ad types leave the layer unchanged.
      if (event.getAdType() == AdType.VAST) {
         this.applyLayerType(true);
      }

   }

   @Override
   public final void onAdScriptLoaded(AdPlaybackEvent event) {
      // The layer reset runs for every script type, before the VPAID check decides whether to
      // switch to software.
      this.resetPlayerLayer();
      if (isVpaidScriptType(event.getScriptType())) {
         this.applyLayerType(true);
      }

   }
}
