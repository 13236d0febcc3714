/*
 * Contract for the parsers: turn one event constant and its JSON payload into a PlayerEvent,
 * letting JSONException escape to the caller.
 */
package app.parse;

import playlist.tags.PlayerEvent;

import app.player.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventParser<T extends Enum<T> & EventType> {
    public PlayerEvent parse(T event, JSONObject json) throws JSONException;
}
