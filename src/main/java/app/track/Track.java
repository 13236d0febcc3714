/*
 * Models one track (file, kind, label, default flag) and converts it to and from JSON. Parsing
 * accepts either an object holding a "tracks" array or a bare array, skips entries that are not
 * objects, and reads each entry's id in preference to its file. Kind text is matched
 * case-insensitively and written back lowercase; an unset kind reads as captions through getKind
 * but is left out of the JSON.
 */
package app.track;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;

public class Track implements JsonConvertible {

    /**
     * Reported by getKind when kind is null, including when the JSON kind was missing or
     * unrecognised.
     */
    private static final TrackKind DEFAULT_KIND = TrackKind.CAPTIONS;

    private String file;
    private TrackKind kind;
    private String label;
    /**
     * Boxed so an unset flag stays null and is left out of toJson; parseTrack and setDefault
     * always store a value.
     */
    private Boolean isDefault;

    public Track() {

    }

    public Track(String file, TrackKind kind, String label, Boolean isDefault) {
        this.file = file;
        this.kind = kind;
        this.label = label;
        this.isDefault = isDefault;
    }

    /**
     * The fields are strings, an enum and a Boolean, none of which can be altered, so the copy
     * shares nothing mutable with the original.
     */
    public Track(Track track) {
        this(track.file, track.kind, track.label, track.isDefault);
    }

    public static List<Track> copyList(List<Track> trackUiList) {

        if (trackUiList == null) {
            return null;
        }

        List<Track> copy = new ArrayList<>();
        for (Track Track : trackUiList) {
            copy.add(new Track(Track));
        }

        return copy;
    }

    public static List<Track> parseTracks(String jsonTracks) {

        JSONObject trackJsonObject = null;
        JSONArray trackJsonArray = null;

        try {
            // Tried as an object first; an object without a "tracks" array leaves the array null,
            // and the result is null.
            trackJsonObject = new JSONObject(jsonTracks);
            trackJsonArray = trackJsonObject.optJSONArray("tracks");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only text that failed to parse as an object is retried as a bare array, so "[{...}]"
        // reaches here while an object lacking "tracks" does not.
        if (trackJsonObject == null) {
            try {
                trackJsonArray = new JSONArray(jsonTracks);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parseTrackArray(trackJsonArray);
    }

    public static List<Track> parseTrackArray(JSONArray trackJsonArray) {

        List<Track> trackUiList = null;

        // A null array gives a null list; an entry that is not an object is logged and skipped, so
        // the list can be shorter than the array.
        if ( trackJsonArray != null ) {

            trackUiList = new ArrayList<>();

            for ( int i = 0; i < trackJsonArray.length(); i++ ) {

                try {

                    JSONObject trackJsonObject = trackJsonArray.getJSONObject(i);
                    trackUiList.add( parseTrack(trackJsonObject) );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return trackUiList;
    }

    public static Track parseTrack(JSONObject trackJsonObject) throws JSONException {

        // The id wins over file and is stored in the file field, so a track written back by toJson
        // carries it under "file".
        String id = trackJsonObject.optString("id", null);

        if (id == null) {
            id = trackJsonObject.optString("file", null);
        }

        // An unrecognised kind such as "subtitles" becomes null, which getKind later reports as
        // CAPTIONS.
        TrackKind kind = trackJsonObject.has("kind") ? parseTrackKind(trackJsonObject.getString("kind")) : null;

        String label = trackJsonObject.optString("label", null);
        boolean isDefault = trackJsonObject.optBoolean("default", false);

        return new Track(id, kind, label, isDefault);
    }

    private static TrackKind parseTrackKind(String kind) {

        String trackKindStr = kind.toUpperCase(Locale.US);
        for (TrackKind trackKind : TrackKind.values()) {
            if (trackKind.name().equals(trackKindStr)) {
                return TrackKind.valueOf(trackKindStr);
            }
        }

        return null;

    }


    public String getFile() {
        return file;
    }

    public TrackKind getKind() {
        if (kind != null) {
            return kind;
        }

        return DEFAULT_KIND;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("file", file);
            // putOpt skips null values, so a null kind or default is omitted rather than written
            // as JSON null; lowercase matches what parseTrackKind accepts.
            jsonObject.putOpt("kind", kind != null ? kind.toString().toLowerCase(Locale.US) : null);
            jsonObject.putOpt("label", label);
            jsonObject.putOpt("default", isDefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        // Raw fields are compared, so a null kind does not equal CAPTIONS even though getKind
        // returns that for both.
        if (o instanceof Track) {
            Track otherTrack = (Track) o;

            return (isDefault==null ? otherTrack.isDefault==null : isDefault.equals(otherTrack.isDefault))
                 && (label==null ? otherTrack.label==null : label.equals(otherTrack.label))
                 && (file==null ? otherTrack.file==null : file.equals(otherTrack.file))
                 && (kind==null ? otherTrack.kind==null : kind.equals(otherTrack.kind));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals; with all of them null the result is 77 * 11 * 11 *
        // 11 = 102487.
        int hashCode = (file == null ? 0 : file.hashCode()) + 77;
        hashCode *= 11;
        hashCode += label == null ? 0 : label.hashCode();
        hashCode *= 11;
        hashCode += (isDefault != null) ? isDefault.hashCode() : 0;
        hashCode *= 11;
        hashCode += kind == null ? 0 : kind.hashCode();

        return hashCode;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setKind(TrackKind kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }



}
