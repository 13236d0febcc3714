/*
 * Receives a region string from JavaScript and hands it to the listener's loadSource on the
 * handler's thread.
 */
package player;

import android.os.Handler;

import player.bridge.PlayerEvents;

public final class SafeRegionBridge {
  public PlayerEvents listener;
  private Handler handler;

  public SafeRegionBridge(Handler handler) {
    this.handler = handler;
  }

  @android.webkit.JavascriptInterface
  public final void onSafeRegion(final String region) {
    // The listener is read when the Runnable runs, not when it is posted, so it must be set by
    // then.
    this.handler.post(
        new Runnable() {
          @Override
          public final void run() {
            SafeRegionBridge.this.listener.loadSource(region);
          }
        });
  }
}
