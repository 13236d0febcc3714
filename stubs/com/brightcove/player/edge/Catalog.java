// Stand-in for the Brightcove Player SDK's com.brightcove.player.edge.Catalog (not served by any
// registry here): finds a video by id in the account's catalogue through the Playback API,
// GET {playback url}accounts/{account}/videos/{id} with the policy key in the BCOV-Policy header.
// The playback url is the "brightcove.playback.url" system property, by default the news server
// stand-in on this machine, which answers from its data. The answer becomes a Video (id, name,
// duration, poster, posterSources, sources) handed to the listener's onVideo on the main thread;
// an error answer or a failed request goes to onError with the API's message.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class Catalog {

    private static final String PLAYBACK_URL = System.getProperty("brightcove.playback.url", "http://localhost:8080/playback/v1/");

    private final EventEmitter eventEmitter;
    private final String account;
    private final String policy;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Catalog(EventEmitter eventEmitter, String account, String policy) {
        this.eventEmitter = eventEmitter;
        this.account = account;
        this.policy = policy;
    }

    public void findVideoByID(String videoId, VideoListener listener) {
        findVideoByID(videoId, new HashMap<String, String>(), listener);
    }

    public void findVideoByID(String videoId, Map<String, String> queryParameters, VideoListener listener) {
        new Thread(() -> {
            try {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> p : queryParameters.entrySet()) {
                    query.append(query.length() == 0 ? "?" : "&").append(p.getKey()).append('=')
                            .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(PLAYBACK_URL + "accounts/" + account
                        + "/videos/" + URLEncoder.encode(videoId, "UTF-8") + query).openConnection();
                connection.setRequestProperty("BCOV-Policy", policy);
                int code = connection.getResponseCode();
                String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (code >= 400) {
                    JSONObject error = new JSONArray(body).getJSONObject(0);
                    String message = error.optString("error_code") + ": " + error.optString("message");
                    mainHandler.post(() -> listener.onError(message));
                } else {
                    Video video = toVideo(new JSONObject(body));
                    mainHandler.post(() -> listener.onVideo(video));
                }
            } catch (Exception e) {
                mainHandler.post(() -> listener.onError(String.valueOf(e)));
            }
        }).start();
    }

    private static Video toVideo(JSONObject json) throws Exception {
        Map<String, Object> properties = new HashMap<>();
        properties.put("id", json.getString("id"));
        properties.put("name", json.optString("name"));
        properties.put("duration", json.optInt("duration"));
        properties.put("poster", json.optString("poster"));
        HashSet<URI> posterSources = new HashSet<>();
        JSONArray posters = json.optJSONArray("poster_sources");
        for (int i = 0; posters != null && i < posters.length(); i++) {
            posterSources.add(URI.create(posters.getJSONObject(i).getString("src")));
        }
        properties.put("posterSources", posterSources);
        List<String> sources = new ArrayList<>();
        JSONArray sourceList = json.optJSONArray("sources");
        for (int i = 0; sourceList != null && i < sourceList.length(); i++) {
            sources.add(sourceList.getJSONObject(i).getString("src"));
        }
        properties.put("sources", sources);
        return new Video(properties);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
