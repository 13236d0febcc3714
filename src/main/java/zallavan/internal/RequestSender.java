/*
 * Sends the cookie request. A lazily created singleton builds a JSON body from the uuid and an
 * optional cookie and sends it uncached to the config's cookie download URL. RequestExecutor then
 * parses the reply with CookieResponseParser and delivers it to the listener.
 */
package zallavan.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import http.StringBody;
import network.AdPlayerListener;
import network.Request;
import network.RequestExecutor;

class RequestSender {

    private static RequestSender instance;

    private RequestSender(Context context) {
        context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance. Context arguments after the
     * first call are ignored.
     */
    public static synchronized RequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new RequestSender(context);
        }

        return instance;
    }

    public void requestCookie(String uuid, String cookie, ZallavanConfig config, AdPlayerListener<CookieResponse> listener) {
        String url = config.getCookieDownloadUrl();

        JSONObject data = new JSONObject();
        try {
            data.putOpt("uuid", uuid);
            // putOpt skips a null uuid, and the cookie key is left out when the cookie is null or
            // empty, giving for example {"uuid":"u1"}.
            if(!TextUtils.isEmpty(cookie))
                data.putOpt("cookie", cookie);
        } catch (JSONException e) {
            Log.d("ZallavanRequests", "cookie json exception", e);
        }

        Request request = new Request.Builder()
                .url(url)
                .header("Content-Type", "application/json; charset=utf-8")
                .body(new StringBody(data.toString(), "utf-8"))
                .useCache(false)
                .build();

        RequestExecutor.execute(listener, new CookieResponseParser(), request);
    }
}
