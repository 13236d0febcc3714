/*
 * Binds a player event enum to a WebView. The object registers itself as a JavaScript interface
 * under the player name, and buildScript emits handlers that call back onEvent with each event's
 * index and JSON parameters. Each call is posted to the handler, parsed into a payload and handed
 * to every listener. Subclasses override dispatchToListeners to rewrite payloads first.
 */
package app.bridge2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.player.event.EventType;

import ads.bus.BaseDispatcher;
import app.parse.EventParser;

import java.util.ArrayList;
import java.util.List;

import payloads.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerEventBridge<T extends Enum<T> & EventType> implements ScriptProvider {

    protected final String playerName;
    /**
     * Indexed by enum ordinal, so the index sent to onEvent maps back to both the event name and
     * its constant.
     */
    protected final String[] eventNames;

    private final BaseDispatcher[] listeners;
    private final T[] enumValues;
    private final EventParser<T> eventMapper;
    private Handler handler;
    private static final List<String> ignoredEvents = new ArrayList<String>() {{
        add("time");
        add("adTime");
    }};

    @SuppressLint("AddJavascriptInterface")
    public PlayerEventBridge(Handler handler, WebView webView, String playerName, Class<T> enumClass, EventParser eventMapper, BaseDispatcher[] listeners) {

        this.handler = handler;
        this.playerName = playerName;
        this.enumValues = enumClass.getEnumConstants();
        this.eventNames = readEventNames(enumClass);
        this.eventMapper = eventMapper;
        this.listeners = listeners;

        // Exposes this object's annotated methods to page script under playerName, the same name
        // that the generated callbacks call.
        webView.addJavascriptInterface(this, playerName);
    }

    private static <T extends Enum<T> & EventType> String[] readEventNames(Class<T> enumClass) {
        T[] enumValues = enumClass.getEnumConstants();
        String[] eventNames = new String[enumValues.length];
        for (T value : enumValues) {
            eventNames[value.ordinal()] = value.getEventName();
        }
        return eventNames;
    }

    @JavascriptInterface
    public void onEvent(int index, String event) {

        // JavaScript interface calls arrive on a WebView background thread; posting moves parsing
        // and dispatch onto the handler's thread.
        handler.post(() -> dispatchEvent(index, event));
    }

    private void dispatchEvent(int index, String event) {

        T type = enumValues[index];
        String eventName = eventNames[index];

        // result is not used
        ignoredEvents.contains(eventName);

        // Malformed JSON only prints a stack trace; the event is dropped and no listener is
        // called.
        try {
            JSONObject json = new JSONObject(event);
            PlayerEvent e = eventMapper.parse(type, json);

            dispatchToListeners(type, e);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String buildScript() {

        StringBuilder script = new StringBuilder();
        for (int i = 0; i < eventNames.length; i++) {
            String name = eventNames[i];

            // Only the time event gets no handler. For example, a constant at index 0 named ready
            // with playerName jw yields playerInstance.on('ready', function(params) {
            // jw.onEvent(0, JSON.stringify(params)); });
            if (!name.equals("time")) {
                script.append("playerInstance.on(").append("'").append(name).append("'").append(", function(params) { ").append(playerName).append(".onEvent").append("(").append(i).append(", JSON.stringify(params)); });");
            }
        }
        return script.toString();
    }

    /**
     * Listeners are called in array order on the current thread; the cast assumes each dispatcher
     * accepts this bridge's enum type.
     */
    protected void dispatchToListeners(T type, PlayerEvent e) {

        for (BaseDispatcher dispatcher : listeners) {
            ((BaseDispatcher<T>) dispatcher).dispatchEvent(type, e);
        }
    }
}
