/*
 * Converts ad-related player events into typed PlayerEvent objects; each arrives as an AdEventType
 * constant plus a JSON object. The public parse method switches on the constant. It either builds
 * the event inline from a few fields or hands off to parseAd for impressions and parseAdInfo for
 * meta events, and parseAdInfo in turn uses parseAdSchedule and parseStringArray. Keys read with
 * get methods are required, and parse throws JSONException when one is absent. Keys read with opt
 * methods fall back to per-field defaults. Constants without a case of their own yield null.
 */
package app.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import playlist.tags.AdBreakEndEvent;
import playlist.tags.AdBreakIgnoredEvent;
import playlist.tags.AdBreakStartEvent;
import playlist.tags.AdClickEvent;
import playlist.tags.AdCompanionsEvent;
import playlist.tags.AdCompleteEvent;
import playlist.tags.AdErrorEvent2;
import playlist.tags.AdImpressionEvent;
import playlist.tags.AdMetaEvent;
import playlist.tags.AdPauseEvent;
import playlist.tags.AdPlaybackEvent;
import playlist.tags.AdPlayEvent;
import playlist.tags.AdRequestEvent;
import playlist.tags.AdScheduleEvent;
import playlist.tags.AdScheduleInfo;
import playlist.tags.AdStartedEvent;
import m6.AdTimeEvent;
import playlist.tags.AdViewableImpressionEvent;
import playlist.tags.AdWarningEvent;
import playlist.tags.BeforeCompleteEvent;
import playlist.tags.BeforePlayEvent;
import playlist.tags.PlayerEvent;

import ads.common.AdBreakInfo;
import ads.common.AdPosition;
import ads.common.AdType;
import ads.common.AdVmap;
import ads.common.CompanionAd;

import ads.model.FileRef;
import app.webview.JsonFieldReader;
import player.bridge.PlaybackState;
import app.player.event.AdEventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventParser
implements EventParser {
    /**
     * Builds the impression event from one flat JSON object. Only "tag" is required; every other
     * string field falls back to null when absent. The two Boolean fields are tri-state: null when
     * the key is missing, otherwise the parsed value, so callers can tell "not sent" from false.
     * Likewise, categories and nonComplianceReasons stay null when absent but become a zero-length
     * array for an empty JSON array.
     */
    private static AdImpressionEvent parseAd(JSONObject object) throws JSONException {
        String[] categories;
        AdPosition adPosition = JsonFieldReader.readPosition(object);
        String adSystem = object.optString("adsystem", null);
        String adTitle = object.optString("adtitle", null);
        String adId = object.optString("adId", null);
        String clickThroughUrl = object.optString("clickThroughUrl", null);
        AdType adType = JsonFieldReader.readType(object);
        String creativeType = object.optString("creativetype", null);
        String linear = object.optString("linear", null);
        FileRef fileRef = FileRef.fromJson(object.optJSONObject("mediafile"));
        String tag = object.getString("tag");
        String vastVersion = object.optString("vastversion", null);
        String wrapper = object.optString("wrapper", null);
        String creativeId = object.optString("creativeId", null);
        String creativeAdId = object.optString("creativeAdId", null);
        AdVmap adVmap = null;
        // vmap is parsed only when the key is present, so an absent key leaves adVmap null instead
        // of failing in getJSONObject.
        if (object.has("vmap")) {
            adVmap = AdVmap.fromJson(object.getJSONObject("vmap"));
        }
        String universalAdIdRegistry = object.optString("universalAdIdRegistry", null);
        String universalAdIdValue = object.optString("universalAdIdValue", null);
        Boolean conditionalAdOptOut = object.has("conditionalAdOptOut") ? Boolean.valueOf(object.getBoolean("conditionalAdOptOut")) : null;
        JSONArray categoriesArray = object.optJSONArray("categories");
        String[] nonComplianceReasons = null;
        if (categoriesArray != null) {
            categories = new String[categoriesArray.length()];
            for (int i = 0; i < categoriesArray.length(); ++i) {
                categories[i] = categoriesArray.getString(i);
            }
        } else {
            categories = null;
        }
        Boolean mediaFileCompliance = object.has("mediaFileCompliance") ? Boolean.valueOf(object.getBoolean("mediaFileCompliance")) : null;
        JSONArray reasonsArray = object.optJSONArray("nonComplianceReasons");
        if (reasonsArray != null) {
            nonComplianceReasons = new String[reasonsArray.length()];
            for (int i = 0; i < reasonsArray.length(); ++i) {
                nonComplianceReasons[i] = reasonsArray.getString(i);
            }
        }
        return new AdImpressionEvent(adPosition, adSystem, adTitle, adId, clickThroughUrl, adType, creativeType, linear, fileRef, tag, vastVersion, wrapper, adVmap, universalAdIdRegistry, universalAdIdValue, conditionalAdOptOut, categories, mediaFileCompliance, nonComplianceReasons, creativeId, creativeAdId);
    }

    /**
     * Takes text rather than a JSONObject, so callers holding an object pass its toString(). item,
     * breakid, offset and tags are all required. If any is missing or has the wrong type, the
     * JSONException is printed and null is returned, so a malformed schedule does not abort the
     * enclosing parse.
     */
    private static AdScheduleInfo parseAdSchedule(String json) {
        AdScheduleInfo info;
        try {
            JSONObject object = new JSONObject(json);
            // the schedule may be wrapped in an "adSchedule" object
            if (object.has("adSchedule")) {
                object = object.getJSONObject("adSchedule");
            }
            // Example: both {"adSchedule":{"item":2,"breakid":"b","offset":"pre","tags":["t"]}}
            // and the inner object on its own give item 2, break "b", offset "pre" and tags [t].
            int item = object.getInt("item");
            String breakId = object.getString("breakid");
            String offset = object.getString("offset");
            JSONArray tagsArray = object.getJSONArray("tags");
            ArrayList<String> tags = new ArrayList<String>();
            for (int i = 0; i < tagsArray.length(); ++i) {
                tags.add(tagsArray.getString(i));
            }
            // AdScheduleInfo takes tags before offset, the reverse of the order they are read
            // above.
            info = new AdScheduleInfo(item, breakId, tags, offset);
        }
        catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Null in gives null out, so an absent optional array stays distinct from an empty one, which
     * yields a zero-length array.
     */
    private static String[] parseStringArray(JSONArray array) throws JSONException {
        if (array != null) {
            String[] values = new String[array.length()];
            for (int i = 0; i < array.length(); ++i) {
                values[i] = array.getString(i);
            }
            return values;
        }
        return null;
    }

    /**
     * Builds the meta event for an ad. Required keys are companions, adBreakId, adPlayId, viewable
     * and type. Every other field falls back to its own default: an empty offset, -1 for sequence,
     * witem, wcount and vastversion, 0 for skipOffset, and null for strings. vastversion is read
     * as an int here but as a string in parseAd.
     */
    private static AdMetaEvent parseAdInfo(JSONObject object) throws JSONException {
        JSONObject adSchedule = object.optJSONObject("adSchedule");
        // A schedule that is present but malformed becomes null through parseAdSchedule instead of
        // failing this event.
        AdScheduleInfo adScheduleInfo = adSchedule != null ? AdEventParser.parseAdSchedule(adSchedule.toString()) : null;
        JSONArray companionsArray = object.getJSONArray("companions");
        ArrayList<CompanionAd> companions = new ArrayList<CompanionAd>();
        // Each companion must be an object; a non-object element makes getJSONObject throw, and
        // the whole event fails.
        for (int i = 0; i < companionsArray.length(); ++i) {
            companions.add(CompanionAd.fromJson(companionsArray.getJSONObject(i)));
        }
        // viewable becomes a boolean by testing > 0, so 1 gives true and 0 or a negative value
        // gives false. The constructor's long positional argument list must stay in this order:
        // many neighbouring arguments share a type, so a swap would still compile.
        AdMetaEvent adMetaEvent = new AdMetaEvent(JsonFieldReader.readType(object), object.getString("adBreakId"), object.getString("adPlayId"), object.optString("offset", ""), object.optString("id", null), object.optString("tag", null), JsonFieldReader.readPosition(object), object.optInt("sequence", -1), object.optInt("witem", -1), object.optInt("wcount", -1), object.optString("adsystem", null), object.optInt("skipOffset", 0), adScheduleInfo, object.optString("adtitle", null), object.optString("description", null), object.optString("adId", null), object.optString("creativeId", null), object.optString("creativeAdId", null), object.has("conditionalAdOptOut") ? Boolean.valueOf(object.getBoolean("conditionalAdOptOut")) : null, object.optInt("vastversion", -1), object.optString("clickThroughUrl", null), object.optString("linear", null), object.has("mediaFileCompliance") ? Boolean.valueOf(object.getBoolean("mediaFileCompliance")) : null, AdEventParser.parseStringArray(object.optJSONArray("nonComplianceReasons")), FileRef.fromJson(object.optJSONObject("mediafile")), object.getInt("viewable") > 0, object.optString("creativetype", null), AdEventParser.parseStringArray(object.optJSONArray("categories")), object.optString("adMessage", null), companions, object.optString("skipMessage", null), object.optString("skipText", null), object.getString("type"), object.optString("universalAdIdRegistry", null), object.optString("universalAdIdValue", null));
        return adMetaEvent;
    }

    @Override
    public final PlayerEvent parse(Enum event, JSONObject json) throws JSONException {
        AdEventType adEventType = (AdEventType)event;
        switch (adEventType) {
            default: {
                event.name();
                return null;
            }
            case AD_VIEWABLE_IMPRESSION: {
                // This case reads the lower-case keys "adschedule" and "skipoffset" and passes the
                // schedule on as a raw JSONObject. Every field is optional: viewable defaults to
                // 1, and witem and wcount default to 0 rather than the -1 used in parseAdInfo.
                JSONObject adSchedule = json.has("adschedule") ? json.getJSONObject("adschedule") : null;
                int skipOffset = json.has("skipoffset") ? json.getInt("skipoffset") : 0;
                String id = json.optString("id", null);
                String tag = json.optString("tag", null);
                AdType adType = JsonFieldReader.readType(json);
                AdPosition adPosition = JsonFieldReader.readPosition(json);
                String offset = json.optString("offset", null);
                int wItem = json.optInt("witem", 0);
                int wCount = json.optInt("wcount", 0);
                String adBreakId = json.optString("adBreakId", null);
                String adPlayId = json.optString("adPlayId", null);
                int viewable = json.optInt("viewable", 1);
                String creativeType = json.optString("creativetype", null);
                String type = json.optString("type", null);
                return new AdViewableImpressionEvent(skipOffset, adSchedule, id, tag, adType, adPosition, offset, wItem, wCount, adBreakId, adPlayId, viewable, creativeType, type);
            }
            case AD_IMPRESSION: {
                return AdEventParser.parseAd(json);
            }
            case AD_SKIPPED: {
                // Skip and click events both require tag and creativetype. Note that
                // AdPlaybackEvent takes creativeType before tag, while AdClickEvent takes tag
                // first.
                AdType adType = JsonFieldReader.readType(json);
                String creativeType = json.getString("creativetype");
                String tag = json.getString("tag");
                return new AdPlaybackEvent(adType, creativeType, tag);
            }
            case AD_CLICK: {
                AdType adType = JsonFieldReader.readType(json);
                String tag = json.getString("tag");
                String creativeType = json.getString("creativetype");
                return new AdClickEvent(adType, tag, creativeType);
            }
            case AD_COMPLETE: {
                // Unlike skip and click, completion tolerates a missing tag or creativetype and
                // uses empty strings instead.
                AdType adType = JsonFieldReader.readType(json);
                String tag = json.optString("tag", "");
                String creativeType = json.optString("creativetype", "");
                return new AdCompleteEvent(adType, tag, creativeType);
            }
            case AD_META: {
                return AdEventParser.parseAdInfo(json);
            }
            case AD_STARTED: {
                String tag = json.getString("tag");
                String creativeType = json.getString("creativetype");
                return new AdStartedEvent(tag, creativeType);
            }
            case AD_SCHEDULE: {
                String tag = json.getString("tag");
                AdType adType = JsonFieldReader.readType(json);
                // The adbreaks array is required; AdBreakInfo.fromJsonArray turns it into the
                // break list.
                List<AdBreakInfo> adBreaks = AdBreakInfo.fromJsonArray(json.getJSONArray("adbreaks"));
                return new AdScheduleEvent(adType, adBreaks, tag);
            }
            case AD_TIME: {
                AdType adType = JsonFieldReader.readType(json);
                String creativeType = json.optString("creativetype", null);
                // duration and position are required doubles, so a time update missing either one
                // fails; sequence falls back to -1.
                double duration = json.getDouble("duration");
                double position = json.getDouble("position");
                int sequence = json.optInt("sequence", -1);
                String tag = json.getString("tag");
                return new AdTimeEvent(adType, creativeType, duration, position, sequence, tag);
            }
            case AD_PLAY: {
                String creativeType = json.getString("creativetype");
                // State names are upper-cased with Locale.US so that, for example, "playing"
                // becomes PLAYING under any device locale. A name with no matching constant makes
                // valueOf throw IllegalArgumentException, which is not a JSONException.
                PlaybackState newState = PlaybackState.valueOf(json.getString("newstate").toUpperCase(Locale.US));
                PlaybackState oldState = PlaybackState.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
                String tag = json.getString("tag");
                return new AdPlayEvent(creativeType, newState, oldState, tag);
            }
            case AD_PAUSE: {
                String creativeType = json.getString("creativetype");
                PlaybackState newState = PlaybackState.valueOf(json.getString("newstate").toUpperCase(Locale.US));
                PlaybackState oldState = PlaybackState.valueOf(json.getString("oldstate").toUpperCase(Locale.US));
                String tag = json.getString("tag");
                return new AdPauseEvent(creativeType, newState, oldState, tag);
            }
            case AD_COMPANIONS: {
                String tag = json.getString("tag");
                JSONArray companionsArray = json.getJSONArray("companions");
                ArrayList<CompanionAd> companions = new ArrayList<CompanionAd>();
                // Companions are parsed the same way as in parseAdInfo, one object per array
                // element.
                for (int i = 0; i < companionsArray.length(); ++i) {
                    companions.add(CompanionAd.fromJson(companionsArray.getJSONObject(i)));
                }
                return new AdCompanionsEvent(tag, companions);
            }
            case AD_REQUEST: {
                AdPosition adPosition = JsonFieldReader.readPosition(json);
                AdType adType = JsonFieldReader.readType(json);
                // offset defaults to an empty string here, while tag is required.
                String offset = json.optString("offset", "");
                String tag = json.getString("tag");
                return new AdRequestEvent(adPosition, adType, offset, tag);
            }
            case AD_ERROR: {
                // tag falls back first to the vmap value and then to "unknown". For
                // {"vmap":"v1","message":"m"} the result is tag "v1" and message "m".
                String tag = json.optString("tag", json.optString("vmap", "unknown"));
                String message = json.optString("message", "unknown");
                return new AdErrorEvent2(tag, message);
            }
            case AD_WARNING: {
                String vmap = json.optString("vmap", "unknown");
                String message = json.optString("message", "unknown");
                // Both codes default to -1 when absent, so -1 means "not supplied".
                int adErrorCode = json.optInt("adErrorCode", -1);
                int code = json.optInt("code", -1);
                return new AdWarningEvent(vmap, message, adErrorCode, code);
            }
            case BEFORE_PLAY: {
                // No payload fields are read.
                return new BeforePlayEvent();
            }
            case AD_BREAK_START: {
                // The break start, end and ignored events carry only position and type, read by
                // the same helpers as the other cases.
                AdPosition adPosition = JsonFieldReader.readPosition(json);
                AdType adType = JsonFieldReader.readType(json);
                return new AdBreakStartEvent(adPosition, adType);
            }
            case AD_BREAK_END: {
                AdPosition adPosition = JsonFieldReader.readPosition(json);
                AdType adType = JsonFieldReader.readType(json);
                return new AdBreakEndEvent(adPosition, adType);
            }
            case AD_BREAK_IGNORED: {
                AdPosition adPosition = JsonFieldReader.readPosition(json);
                AdType adType = JsonFieldReader.readType(json);
                return new AdBreakIgnoredEvent(adPosition, adType);
            }
            case BEFORE_COMPLETE: 
        }
        // only BEFORE_COMPLETE leaves the switch without returning
        return new BeforeCompleteEvent();
    }
}
