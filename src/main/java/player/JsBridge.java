/*
 * Exposes a JavaScript-callable button-click entry point that looks up a handler by button id in a
 * public map and passes it a ButtonClickEvent.
 */
package player;

import java.util.HashMap;
import java.util.Map;

import playlist.tags.ButtonClickEvent;

import listeners.JsHandler;

public final class JsBridge {

  public Map<String, JsHandler> handlers = new HashMap<>();

  public JsBridge() {

  }

  @android.webkit.JavascriptInterface
  public final void onButtonClick(final String buttonId) {
    final JsHandler handler = handlers.get(buttonId);
    // Button ids with no registered handler are ignored.
    if (handler != null) {
      handler.handle(new ButtonClickEvent(buttonId));
    }
  }
}
