/*
 * Asks a remote entitlement endpoint, off the main thread, whether ads may play for a given token,
 * and reports the answer to a callback. doInBackground runs the HTTP request and the JSON parse.
 * onPostExecute then delivers the Boolean unless the task was cancelled.
 */
package ads.ima;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.common.io.Closeables;

/**
 * 访问地址获取ima广告信息
 */
public final class EntitlementFetchTask extends AsyncTask {
	private EntitlementFetchTask.EntitlementCallback listener;
	private String token;

	public EntitlementFetchTask(EntitlementFetchTask.EntitlementCallback listener, String token) {
		this.listener = listener;
		this.token = token;
	}

	private Boolean fetchEntitlement() {
		String urlTemplate = "https://entitlements.jwplayer.com/#TOKEN#.json";
		String querystring = urlTemplate.replace("#TOKEN#", token);

		HttpURLConnection connection;
		String response;
		BufferedReader reader = null;
		JSONObject json = null;
		try {
			URL url = new URL(querystring);
			connection = (HttpURLConnection) url.openConnection();
			// Both timeouts are one second, so a slow endpoint fails fast and falls through to
			// allowing ads.
			connection.setConnectTimeout(1000);
			connection.setReadTimeout(1000);
			int status = connection.getResponseCode();
			// anything but a successful answer allows ads
			if (status != HttpURLConnection.HTTP_OK) {
				return true;
			}
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();

			while ((response = reader.readLine()) != null) {
				sb.append(response);
			}

			json = new JSONObject(sb.toString());
			// A missing or non-boolean canPlayAds throws JSONException, which also ends in
			// returning true.
			return json.getBoolean("canPlayAds");
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return; closeQuietly accepts the null reader
			// left when the status check returns first.
			Closeables.closeQuietly(reader);
		}
		return true;
	}

	protected final Object doInBackground(Object[] params) {
		return fetchEntitlement();
	}

	protected final void onPostExecute(Object result) {
		if (!isCancelled()) {
			listener.onResult((Boolean) result);
		}
	}

	public interface EntitlementCallback {
		void onResult(boolean result);
	}
}
