/*
 * Builds the page script for a player plugin's events. Once the player signals readiness, the
 * script looks up the plugin by name and, if found, attaches one handler per event that calls
 * onEvent with the event's index and JSON parameters.
 */
package app.bridge2;

import android.os.Handler;
import android.webkit.WebView;

import app.player.event.EventType;

import ads.bus.BaseDispatcher;
import app.parse.EventParser;

public final class PluginBridge<T extends Enum<T> & EventType> extends PlayerEventBridge<T> {

    private final String pluginName;

    public PluginBridge(Handler handler, WebView webView, String playerName, Class<T> enumClass, EventParser eventMapper, BaseDispatcher[] listeners, String pluginName) {
        super(handler, webView, playerName, enumClass, eventMapper, listeners);
        this.pluginName = pluginName;
    }

    @Override
    public final String buildScript() {

        // The plugin is kept in a page global named after it; related becomes relatedPlugin.
        String variableName = pluginName + "Plugin";

        StringBuilder script = new StringBuilder();
        // The related plugin waits for relatedReady; every other plugin waits for ready.
        String readyEvent = pluginName.equals("related") ? "'relatedReady'" : "'ready'";
        script.append("playerInstance.on(").append(readyEvent).append(", function(params) { ").append(variableName).append(" = playerInstance.getPlugin('").append(pluginName).append("')").append("; if(" + variableName + ") { ");
        // Unlike the base script, no event name is skipped here, time included.
        for (int i = 0; i < eventNames.length; i++) {
            String name = eventNames[i];
            script.append(variableName).append(".on(").append("'").append(name).append("'").append(", function(params) { ").append(playerName).append(".onEvent").append("(").append(i).append(", JSON.stringify(params)); });");
        }
        script.append("}").append(" });");
        return script.toString();
    }
}
