/*
 * Models one playlist entry: parses it from JSON (a single object, an array, or a "playlist"
 * wrapper), writes it back with toJson, and copies it. The main and copy constructors route the ad
 * schedule through updateAdSchedule, which keeps the hasImaPreroll flag in step with the schedule,
 * and the main constructor caps external metadata at five entries. Lists stay null when their JSON
 * key is absent, while getSources and getTracks hide that by returning empty lists. Copies get
 * fresh lists and header maps but share the DRM config, fwSettings and imaDaiSettings objects with
 * the original.
 */
package ads.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdMediaConfig;
import ads.schedule.AdScheduleItem;
import ads.schedule.AdType;
import ads.schedule.FwSettingsParser;
import app.drm.DrmConfig;
import app.track.Track;
import app.webview.JsonConvertible;
import app.webview.JsonFieldReader;
import config.ExternalMetadata;
import payload.EventPayload;

public class PlaylistItem implements JsonConvertible {
    private String title;
    private String description;
    private String image;
    private String file;
    private String mediaId;
    private List<PlaylistSource> sources;
    private List<Track> tracks;
    private List<AdScheduleItem> adSchedule;
    private Map<String, String> httpHeaders;
    /**
     * Derived, not parsed: true only when updateAdSchedule last found an IMA item whose offset is
     * "pre"; toJson writes it as "hasimapreroll".
     */
    private boolean hasImaPreroll = false;
    private String recommendations;
    private EventPayload fwSettings;
    private AdMediaConfig imaDaiSettings;
    /**
     * Never read from JSON; only the builder path and the copy constructor assign it, and toJson
     * reports only whether it is present.
     */
    private DrmConfig drmConfig;
    private List<ExternalMetadata> externalMetadata;

    /**
     * Boxed so it can be null; the file-only and no-arg constructors leave it null, and toJson
     * then writes 0.0.
     */
    private Double startTime;

    /**
     * Null in gives null out; otherwise each item goes through the copy constructor, so the
     * returned list and its items are new objects.
     */
    public static List<PlaylistItem> copyList(List<PlaylistItem> original) {
        if (original == null) {
            return null;
        } else {
            ArrayList copies = new ArrayList();
            Iterator iterator = original.iterator();

            while (iterator.hasNext()) {
                PlaylistItem item = (PlaylistItem) iterator.next();
                copies.add(new PlaylistItem(item));
            }

            return copies;
        }
    }

    /**
     * Entries that are not JSON objects or fail to parse are printed and skipped, so an array of
     * [item, 5, item] yields two items in their original order.
     */
    public static List<PlaylistItem> fromJsonArray(JSONArray jsonArray) {
        List<PlaylistItem> items = new ArrayList();

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                JSONObject playlistItemAsJSON = jsonArray.getJSONObject(i);
                PlaylistItem item = fromJson(playlistItemAsJSON);
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Throws JSONException when the object has no "playlist" key or its value is not an array; bad
     * entries inside the array are skipped as in fromJsonArray.
     */
    public static List<PlaylistItem> playlistFromJson(JSONObject jsonObject) throws JSONException {
        return fromJsonArray(jsonObject.getJSONArray("playlist"));
    }

    public static PlaylistItem fromJsonString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return fromJson(jsonObject);
    }

    /**
     * Missing string keys come back as null and a missing "starttime" as 0.0; each list or map
     * stays null unless its key is present, so an absent key and an empty array stay
     * distinguishable. A malformed value under a present key throws and aborts the whole item.
     */
    public static PlaylistItem fromJson(JSONObject jsonObject) throws JSONException {
        String title = jsonObject.optString("title", null);
        String description = jsonObject.optString("description", null);
        String file = jsonObject.optString("file", null);
        String image = jsonObject.optString("image", null);
        String mediaId = jsonObject.optString("mediaid", null);
        String recommendations = jsonObject.optString("recommendations", null);
        double startTime = jsonObject.optDouble("starttime", 0.0);
        List<PlaylistSource> sources = null;
        List<Track> tracks = null;
        List<AdScheduleItem> adSchedule = null;
        Map<String, String> headers = null;
        EventPayload fwSettings = null;
        AdMediaConfig imaDaiSettings = null;
        List<ExternalMetadata> externalMetadata = null;
        JSONArray sourcesAsJSON;
        int i;
        if (jsonObject.has("sources")) {
            sources = new ArrayList();
            sourcesAsJSON = jsonObject.getJSONArray("sources");

            for (i = 0; i < sourcesAsJSON.length(); ++i) {
                PlaylistSource source = PlaylistSource.fromJson(sourcesAsJSON.getJSONObject(i));
                ((List) sources).add((PlaylistSource) source);
            }
        }

        if (jsonObject.has("tracks")) {
            tracks = new ArrayList();
            sourcesAsJSON = jsonObject.getJSONArray("tracks");

            for (i = 0; i < sourcesAsJSON.length(); ++i) {
                Track t = Track.parseTrack(sourcesAsJSON.getJSONObject(i));
                ((List) tracks).add((Track) t);
            }
        }

        JSONObject schedule;
        // The schedule may sit under "adschedule" or "schedule", as an array or as an object of
        // named items; the opt lookups return null for the wrong shape, so "adschedule" wins per
        // shape, and an array under one key plus an object under the other are both read.
        if (!jsonObject.has("adschedule") && !jsonObject.has("schedule")) {
            adSchedule = null;
        } else {
            adSchedule = new ArrayList();
            JSONArray s = jsonObject.optJSONArray("adschedule");
            if (s == null) {
                s = jsonObject.optJSONArray("schedule");
            }

            JSONObject s1 = jsonObject.optJSONObject("adschedule");
            if (s1 == null) {
                s1 = jsonObject.optJSONObject("schedule");
            }

            // Array items are added first, then object values in the order keys() yields them.
            if (s != null) {
                for (i = 0; i < s.length(); ++i) {
                    JSONObject scheduleItem = s.getJSONObject(i);
                    ((List) adSchedule).add(AdScheduleItem.fromJson(scheduleItem));
                }
            }

            if (s1 != null) {
                Iterator keys = s1.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject scheduleItem = s1.getJSONObject(key);
                    ((List) adSchedule).add(AdScheduleItem.fromJson(scheduleItem));
                }
            }
        }

        // The parser is handed the whole item object, not just its "fwsettings" value.
        if (jsonObject.has("fwsettings")) {
            fwSettings = FwSettingsParser.parse(jsonObject);
        }

        if (jsonObject.has("imaDaiSettings")) {
            imaDaiSettings = AdMediaConfig.fromJson(jsonObject.getJSONObject("imaDaiSettings"));
        }

        if (jsonObject.has("externalMetadata")) {
            externalMetadata = new ArrayList();
            sourcesAsJSON = jsonObject.getJSONArray("externalMetadata");

            for (i = 0; i < sourcesAsJSON.length(); ++i) {
                ExternalMetadata ad = ExternalMetadata.fromJson(sourcesAsJSON.getJSONObject(i));
                ((List) externalMetadata).add(ad);
            }
        }
        // Each header pair is copied into a new HashMap; the JSON object itself is not kept.
        if (jsonObject.has("httpheaders")) {
            headers = new HashMap();
            schedule = jsonObject.getJSONObject("httpheaders");
            Iterator iterator = schedule.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = schedule.getString(key);
                ((Map) headers).put(key, value);
            }
        }
        // The constructor derives hasImaPreroll from adSchedule and trims externalMetadata to
        // five; drmConfig is never set on this path.
        return new PlaylistItem(title, description, file, image, mediaId, sources, tracks, adSchedule, (Map) headers, recommendations, fwSettings, imaDaiSettings, startTime, externalMetadata);
    }


    public List<AdScheduleItem> getAdSchedule() {
        return this.adSchedule;
    }

    public List<ExternalMetadata> getExternalMetadata() {
        return this.externalMetadata;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // putOpt skips null values, so absent strings are left out of the output rather than
            // written as null.
            json.putOpt("title", this.title);
            json.putOpt("description", this.description);
            json.putOpt("file", this.file);
            json.putOpt("image", this.image);
            json.putOpt("mediaid", this.mediaId);
            // A null startTime is written as 0.0, matching the default fromJson uses.
            json.putOpt("starttime", this.startTime != null ? this.startTime : 0.0);
            json.putOpt("recommendations", this.recommendations);
            json.putOpt("sources", JsonFieldReader.toJsonArray(this.sources));
            json.putOpt("tracks", JsonFieldReader.toJsonArray(this.tracks));
            json.putOpt("adschedule", JsonFieldReader.toJsonArray(this.adSchedule));
            // JSONObject.put with a null value removes the key, so items without headers have no
            // "httpheaders" entry at all.
            if (this.httpHeaders != null) {
                json.put("httpheaders", new JSONObject(this.httpHeaders));
            } else {
                json.put("httpheaders", null);
            }

            // Reports only whether a DrmConfig is attached, not what it holds.
            json.put("useswidevine", this.drmConfig != null);
            json.put("hasimapreroll", this.hasImaPreroll);
            if (this.fwSettings != null) {
                json.putOpt("fwsettings", this.fwSettings.toJson());
            }

            if (this.imaDaiSettings != null) {
                json.putOpt("imaDaiSettings", this.imaDaiSettings.toJson());
            }

            // Written only when non-empty, so an empty list and null serialize the same way.
            if (this.externalMetadata != null && this.externalMetadata.size() > 0) {
                json.putOpt("externalMetadata", JsonFieldReader.toJsonArray(this.externalMetadata));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public EventPayload getFwSettings() {
        return this.fwSettings;
    }

    public String getFile() {
        return this.file;
    }

    public Map<String, String> getHttpHeaders() {
        return this.httpHeaders;
    }

    public AdMediaConfig getImaDaiSettings() {
        return this.imaDaiSettings;
    }

    public String getImage() {
        return this.image;
    }

    public DrmConfig getDrmConfig() {
        return this.drmConfig;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    /**
     * A null list is replaced by a new empty list on each call, so items added to the result are
     * not kept by this object.
     */
    public List<PlaylistSource> getSources() {
        return this.sources != null ? this.sources : new ArrayList();
    }

    /**
     * Same null handling as getSources.
     */
    public List<Track> getTracks() {
        return this.tracks != null ? this.tracks : new ArrayList();
    }

    /**
     * Sets hasImaPreroll as soon as one item is IMA-typed with offset "pre" (lower-cased with
     * Locale.US first, so "PRE" counts), and clears it for a null schedule or when no item
     * matches; either way the given list itself is stored, not a copy. Example: items with offset
     * "pre" and type IMA plus offset "10" of another type give true.
     */
    public void updateAdSchedule(List<AdScheduleItem> schedule) {
        if (schedule != null) {
            Iterator iterator = schedule.iterator();

            while (iterator.hasNext()) {
                AdScheduleItem item = (AdScheduleItem) iterator.next();
                boolean isPreroll = item.getOffset() != null && item.getOffset().toLowerCase(Locale.US).equals("pre");
                boolean isImaType = item.getAdType() != null && item.getAdType() == AdType.IMA;
                if (isImaType && isPreroll) {
                    this.hasImaPreroll = true;
                    this.setAdSchedule(schedule);
                    return;
                }
            }
        }

        this.hasImaPreroll = false;
        this.setAdSchedule(schedule);
    }

    /**
     * Stores the list without recomputing hasImaPreroll; go through updateAdSchedule when the flag
     * must follow the schedule.
     */
    public void setAdSchedule(List<AdScheduleItem> adSchedule) {
        this.adSchedule = adSchedule;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Only title, description and file have setters; every other field reaches build() at its
     * default, null, or 0.0 for startTime.
     */
    public static class PlaylistItemBuilder {
        private String title;
        private String description;
        private String file;
        private String image;
        private String mediaId;
        private List<PlaylistSource> sources;
        private List<Track> tracks;
        private List<AdScheduleItem> adSchedule;
        private Map<String, String> httpHeaders;
        private String recommendations;
        private EventPayload fwSettings;
        private AdMediaConfig imaDaiSettings;
        private DrmConfig drmConfig;
        private double startTime;
        private List<ExternalMetadata> externalMetadata;

        public PlaylistItemBuilder() {
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }

        public PlaylistItemBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public PlaylistItemBuilder setFile(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * The main constructor resets drmConfig to null, so the builder's value has to be assigned
     * after chaining.
     */
    private PlaylistItem(PlaylistItem.PlaylistItemBuilder builder) {
        this(builder.title, builder.description, builder.file, builder.image, builder.mediaId, builder.sources, builder.tracks, builder.adSchedule, builder.httpHeaders, builder.recommendations, builder.fwSettings, builder.imaDaiSettings, builder.startTime, builder.externalMetadata);
        this.drmConfig = builder.drmConfig;
    }



    /**
     * References are stored as given except the ad schedule, which also sets hasImaPreroll, and
     * externalMetadata, which may be trimmed.
     */
    public PlaylistItem(String title, String description, String file, String image, String mediaId, List<PlaylistSource> sources, List<Track> tracks, List<AdScheduleItem> adSchedule, Map<String, String> httpHeaders, String recommendations, EventPayload fwSettings, AdMediaConfig imaDaiSettings, double startTime, List<ExternalMetadata> externalMetadata) {
        this.drmConfig = null;
        this.title = title;
        this.description = description;
        this.file = file;
        this.image = image;
        this.mediaId = mediaId;
        this.sources = sources;
        this.tracks = tracks;
        this.updateAdSchedule(adSchedule);
        this.httpHeaders = httpHeaders;
        this.recommendations = recommendations;
        this.fwSettings = fwSettings;
        this.imaDaiSettings = imaDaiSettings;
        this.startTime = startTime;
        this.externalMetadata = externalMetadata;
        // More than five entries keep the first five through subList, a view backed by the
        // caller's list; seven entries keep entries 0 to 4 and log a warning.
        if (externalMetadata != null && externalMetadata.size() > 5) {
            Log.w("JWPlayer", "Only 5 External Metadata are allowed.  Ignoring any past the limit");
            this.externalMetadata = this.externalMetadata.subList(0, 5);
        }

    }

    /**
     * Every other field stays null, including startTime, and hasImaPreroll stays false.
     */
    public PlaylistItem(String file) {
        this.drmConfig = null;
        this.file = file;
    }

    /**
     * Lists are rebuilt through each type's copyList and the header map is copied entry by entry,
     * while the DRM config, fwSettings and imaDaiSettings are shared with the original. The copied
     * schedule goes through updateAdSchedule, so hasImaPreroll is recomputed rather than copied.
     */
    public PlaylistItem(PlaylistItem original) {
        this.drmConfig = null;
        this.title = original.title;
        this.description = original.description;
        this.file = original.file;
        this.image = original.image;
        this.mediaId = original.mediaId;
        this.recommendations = original.recommendations;
        this.sources = PlaylistSource.copyList(original.sources);
        this.tracks = Track.copyList(original.tracks);
        this.updateAdSchedule(AdScheduleItem.copyList(original.adSchedule));
        this.drmConfig = original.getDrmConfig();
        // A null header map stays null rather than becoming empty.
        Map<String, String> headerTemp = null;
        if (original.getHttpHeaders() != null) {
            headerTemp = new HashMap();

            for (Map.Entry<String, String> entry : original.getHttpHeaders().entrySet()) {
                headerTemp.put(entry.getKey(), entry.getValue());
            }
        }

        this.httpHeaders = headerTemp;
        this.drmConfig = original.drmConfig;
        this.fwSettings = original.getFwSettings();
        this.imaDaiSettings = original.imaDaiSettings;
        // Copied without re-applying the five-entry cap.
        this.externalMetadata = ExternalMetadata.copyList(original.externalMetadata);
        this.startTime = original.startTime;
    }

    /**
     * Leaves every field at its default: lists and strings null, hasImaPreroll false.
     */
    public PlaylistItem() {
        this.drmConfig = null;
    }
}
