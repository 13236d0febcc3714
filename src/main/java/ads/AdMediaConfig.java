/*
 * Holds the settings for one ad-enabled stream, identified either by an asset key or by a video id
 * plus CMS id, together with an API key, a stream type and optional ad tag parameters. fromJson
 * builds an instance from a JSON object and toJson writes one back, so the two must use the same
 * field names. Each constructor fills one identification style and nulls the other, and ad tag
 * parameters are attached afterwards through the setter.
 */
package ads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;

public class AdMediaConfig implements JsonConvertible {
  private String cmsId;
  private StreamType streamType;
  private String apiKey;
  private String videoId;
  private String assetKey;
  private Map<String, String> adTagParameters;

  /**
   * Used when the stream is named by video id and CMS id; assetKey is left null, so toJson omits
   * it.
   */
  public AdMediaConfig(String videoId, String cmsId, StreamType streamType, String apiKey) {
    this.videoId = videoId;
    this.cmsId = cmsId;
    this.streamType = streamType;
    this.apiKey = apiKey;
    this.adTagParameters = null;
    this.assetKey = null;
  }

  public AdMediaConfig(String assetKey, StreamType streamType, String apiKey) {
    this.assetKey = assetKey;
    this.streamType = streamType;
    this.apiKey = apiKey;
    this.adTagParameters = null;
    this.videoId = null;
    this.cmsId = null;
  }

  public static AdMediaConfig fromJson(JSONObject json) throws JSONException {
    AdMediaConfig config;
    // The null default on each optString means an absent key yields null rather than an empty
    // string, which the null checks below rely on.
    String videoId = json.optString("videoId", null);
    String cmsId = json.optString("cmsId", null);
    String assetKey = json.optString("assetKey", null);
    String apiKey = json.optString("apiKey", null);
    String type = json.optString("streamType", null);
    // A missing type defaults to HLS. The value is upper-cased, so "dash" maps to DASH, while any
    // name other than HLS or DASH makes valueOf throw IllegalArgumentException.
    StreamType streamType = type != null ? StreamType.valueOf(type.toUpperCase()) : StreamType.HLS;
    Map<String, String> adTagParameters = null;

    if (json.has ("adTagParameters")) {
      JSONObject jsonAdTagParameters = json.getJSONObject ("adTagParameters");
      adTagParameters = new HashMap<> ();
      JSONArray names = jsonAdTagParameters.names ();
      // names() is null for an empty object
      if (names != null) {
        for (int i = 0; i < names.length (); i++) {
          String key = names.getString (i);
          String value = jsonAdTagParameters.getString (key);
          adTagParameters.put (key, value);
        }
      }
    }

    // The asset key takes priority: an object holding assetKey, videoId and cmsId builds the
    // asset-key form and drops the other two. Without an asset key, both videoId and cmsId are
    // required; {"videoId":"v"} alone returns null, so callers must handle a null result.
    if (assetKey != null) {
      config = new AdMediaConfig (assetKey, streamType, apiKey);
      config.setAdTagParameters (adTagParameters);
    } else if (videoId != null && cmsId != null) {
      config = new AdMediaConfig (videoId, cmsId, streamType, apiKey);
      config.setAdTagParameters (adTagParameters);
    } else {
      config = null;
    }
    return config;
  }

  public StreamType getStreamType() {
    return streamType;
  }

  public String getVideoId() {
    return videoId;
  }

  public String getCmsId() {
    return cmsId;
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getAssetKey() {
    return assetKey;
  }

  public Map<String, String> getAdTagParameters () {
    return adTagParameters;
  }

  public void setAdTagParameters (Map<String, String> adTagParameters) {
    this.adTagParameters = adTagParameters;
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    // putOpt skips null values, so the unused identification style is left out of the output
    // rather than written as null.
    try {
      json.putOpt("videoId", videoId);
      json.putOpt("cmsId", cmsId);
      json.putOpt("assetKey", assetKey);
      json.putOpt("apiKey", apiKey);
      json.putOpt("streamType", streamType);
      if (adTagParameters != null) {
        JSONObject jsonAdTagParameters = new JSONObject ();
        for (String key : adTagParameters.keySet()) {
          jsonAdTagParameters.put (key, adTagParameters.get (key));
        }
        json.put("adTagParameters", jsonAdTagParameters);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  public enum StreamType {
    HLS,
    DASH,
  }
}
