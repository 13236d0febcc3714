/*
 * Relays player readiness and license key data from the web player to a single Listener. The
 * constructor registers for the READY event, which triggers onReady, and JavaScript calls
 * storeKeyInformation, which validates the license and then forwards the key. The public jsBridge
 * field must be assigned before either of these can fire.
 */
package player;

import ads.bus.SetupDispatcher;

import android.content.Context;

import app.player.event.PlayerEventType;

import java.util.Locale;

import license.Edition;
import license.LicenseChecker;

import playlist.tags.AdEvent2;

import listeners.AdBreakListener;

import licensing.KeyInfo;

/**
 * Player event bridge.
 */
public final class PlayerEventBridge implements AdBreakListener {
  public Listener jsBridge;
  private final Context context;

  public PlayerEventBridge(final Context context, final SetupDispatcher dispatcher) {
    this.context = context;
    dispatcher.addListener(PlayerEventType.READY, this);
  }

  @Override
  public final void onPlayerEvent(final AdEvent2 adEvent2) {
    jsBridge.onReady();
  }

  @android.webkit.JavascriptInterface
  public final void storeKeyInformation(String edition_name, String key, long version) {
    edition_name = edition_name.toUpperCase(Locale.US);
    // Names are upper-cased first. "ads" maps to LEGACY_ADS, and any other name must match an
    // Edition constant or valueOf throws.
    Edition edition = Edition.valueOf(edition_name.equals("ADS") ? "LEGACY_ADS" : edition_name);
    final KeyInfo keyinfo = new KeyInfo(edition, key, version);
    // Validation runs before the listener receives the key.
    LicenseChecker.validate(context, edition, version);
    jsBridge.onKeyInfo(keyinfo);
  }

  @android.webkit.JavascriptInterface
  public final void storeWebplayerVersion(String version) {
  }

  public interface Listener {
    void onReady();

    void onKeyInfo(KeyInfo keyinfo);
  }
}
