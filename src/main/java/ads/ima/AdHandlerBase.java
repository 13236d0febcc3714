/*
 * Turns IMA SDK ad events into JSON strings and hands each one to the PlayerEvents bridge. Every
 * report method builds its payload through buildPayload and then calls its own bridge method.
 * buildPayload merges the shared client, tag and playback position with per-ad details and
 * optional extra keys. Progress, tag and clientName are protected state read by every payload, so
 * whatever sets them decides what each report carries.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import player.bridge.PlayerEvents;

public abstract class AdHandlerBase
{
	/**
	 * Last known ad playback progress; when it is null, payloads report -1 for both position and
	 * duration.
	 */
	protected VideoProgressUpdate progress;
	protected String tag;
	protected String clientName;
	public final PlayerEvents bridge;

	public AdHandlerBase(PlayerEvents events)
	{
		bridge = events;
	}

	/**
	 * Subclass-defined text for where the ad sits in its pod, stored under adposition.
	 */
	protected abstract String buildPodInfo(AdPodInfo info);

	private static Map<String, String> stateMap(String oldstate,
			String newstate)
	{
		Map<String, String> data = new HashMap<>();
		data.put("oldstate", oldstate);
		data.put("newstate", newstate);
		return data;
	}

	private static void putMapEntries(JSONObject obj, Map<String, String> input)
			throws JSONException
	{
		for (Map.Entry<String, String> kv : input.entrySet())
		{
			obj.put(kv.getKey(), kv.getValue());
		}
	}

	/**
	 * Order matters: base fields go in first, then ad fields, then extraData, so an extra key with
	 * the same name replaces the earlier value. Any exception is caught and logged, and the caller
	 * gets whatever was added before it.
	 */
	public String buildPayload(Ad ad, Map<String, String> extraData)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("client", clientName);
			json.put("tag", tag);
			json.put("position", progress != null ? progress.getCurrentTime()
					: -1d);
			json.put("duration", progress != null ? progress.getDuration()
					: -1d);
			if (ad != null)
			{
				String adposition = buildPodInfo(ad.getAdPodInfo());
				// Keeps only the top-level part of the MIME type, e.g. video/mp4 becomes video.
				String creativetype = ad.getContentType().replaceAll("/.*", "");
				String linear = ad.isLinear() ? "linear" : "non-linear";
				json.put("creativetype", creativetype);
				json.put("linear", linear);
				json.put("adtitle", ad.getTitle());
				json.put("adId", ad.getAdId());
				json.put("adposition", adposition);
				json.put("sequence", ad.getAdPodInfo().getAdPosition());
				json.put("podCount", ad.getAdPodInfo().getTotalAds());
				json.put("universalAdIdRegistry",
						ad.getUniversalAdIdRegistry());
				json.put("universalAdIdValue", ad.getUniversalAdIdValue());
				json.put("adsystem", "JW Player");
			}
			if (extraData != null)
			{
				putMapEntries(json, extraData);
			}

		} catch (Exception exc)
		{
			exc.printStackTrace();

		}
		return json.toString();
	}

	public final void sendProgress(double pos, double dur)
	{
		// Position and duration are passed as extra strings, so they replace the numeric values
		// taken from the progress field; pos 12.5 yields position "12.5".
		Map<String, String> extra = new HashMap<>();
		extra.put("position", Double.toString(pos));
		extra.put("duration", Double.toString(dur));
		String progressJSON = buildPayload(null, extra);
		bridge.setMediaUrl(progressJSON);
	}

	protected final void reportAdStarted(Ad ad)
	{
		bridge.setDebugTag(buildPayload(ad, null));
	}

	protected final void reportAdColdStarted(Ad ad)
	{
		bridge.initializePlayer(buildPayload(ad, null));
	}

	/**
	 * Maps the SDK error to a report code: request and network failures give 301, an unknown ad
	 * response gives 101, and internal, unknown, invalid-argument and playlist-tracking errors
	 * give 900.
	 */
	public void onAdError(AdErrorEvent adErrorEvent)
	{
		int code;
		switch (adErrorEvent.getError().getErrorCode())
		{

			case ADS_REQUEST_NETWORK_ERROR:
			case FAILED_TO_REQUEST_ADS:
				code = 301;
				break;
			case UNKNOWN_AD_RESPONSE:
				code = 101;
				break;
			case INTERNAL_ERROR:
			case UNKNOWN_ERROR:
			case INVALID_ARGUMENTS:
			case PLAYLIST_NO_CONTENT_TRACKING:
				code = 900;
				break;
			default:
				// Any other error forwards the SDK's own numeric code unchanged.
				code = adErrorEvent.getError().getErrorCodeNumber();

		}

		String scode = String.valueOf(code);

		String emessage = "Ad Error: " + adErrorEvent.getError().getMessage();
		Map<String, String> extra = new HashMap<>();
		// Error payloads carry no ad, so id is fixed at -1, with the message and code added as
		// extras.
		extra.put("id", "-1");
		extra.put("message", emessage);
		extra.put("code", scode);
		bridge.removeScript(buildPayload(null, extra));
	}

	protected final void reportAdCompleted(Ad ad)
	{
		bridge.setPosterUrl(buildPayload(ad, null));
	}

	public void reportAdSkipped(Ad ad)
	{
		bridge.setResolution(buildPayload(ad, null));
	}

	protected final void reportPlayStarted(Ad ad)
	{
		// Play start and pause attach the old and new state names through stateMap.
		bridge.selectCaptions(buildPayload(ad, stateMap("IDLE", "PLAYING")));
	}

	protected final void reportPaused(Ad ad)
	{
		bridge.setPlaylistItem(buildPayload(ad, stateMap("PLAYING", "PAUSED")));
	}

	protected final void reportAdRequested(Ad ad)
	{
		bridge.sendAdRequested(buildPayload(ad, null));
	}

	protected final void reportAdResumed(Ad ad)
	{
		bridge.setAdTag(buildPayload(ad, null));
	}


}
