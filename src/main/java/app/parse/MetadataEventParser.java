/*
 * Turns a META event into a MetadataEnvelope by passing its metadata object to
 * MediaMetadata2.fromJson; other constants return null.
 */
package app.parse;

import app.media.MediaMetadata2;

import eventtypes.MetadataEventType;

import playlist.tags.MetadataEnvelope;
import playlist.tags.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataEventParser implements EventParser {

    @Override
    public final PlayerEvent parse(final Enum eventType, final JSONObject eventData)
            throws JSONException {

        final MetadataEventType type =
                (MetadataEventType) eventType;

        switch (type) {
            case META:
                // getJSONObject throws JSONException when metadata is missing or is not an object.
                // The exception is not caught here, so it leaves parse.
                final JSONObject metadata = eventData.getJSONObject("metadata");
                final MediaMetadata2 event = MediaMetadata2.fromJson(metadata);
                return new MetadataEnvelope(event);
            default:
                return null;

        }
    }
}
