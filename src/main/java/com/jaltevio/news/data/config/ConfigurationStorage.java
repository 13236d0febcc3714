/*
 * Stores three URL settings (article API, list API and icons font) as strings in a private
 * SharedPreferences file named "mirror_configuration". Each getter returns null for a key that has
 * never been written. The preferences handle is opened on first use and cached. Setters use apply,
 * so the write is queued in the background rather than committed before the setter returns.
 */
package com.jaltevio.news.data.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigurationStorage {

    private SharedPreferences preferences;
    private final Context context;

    public ConfigurationStorage(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls open and cache a single handle; later calls just
     * return the cached one.
     */
    private synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences("mirror_configuration", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getArticleApiUrl() {
        return getPreferences().getString("URL_ARTICLE_API", null);
    }

    public String getIconsFontUrl() {
        return getPreferences().getString("ICONS_FONT_URL", null);
    }

    public String getListApiUrl() {
        return getPreferences().getString("URL_LIST_API", null);
    }

    public void setArticleApiUrl(String url) {
        getPreferences().edit().putString("URL_ARTICLE_API", url).apply();
    }

    public void setIconsFontUrl(String url) {
        getPreferences().edit().putString("ICONS_FONT_URL", url).apply();
    }

    public void setListApiUrl(String url) {
        getPreferences().edit().putString("URL_LIST_API", url).apply();
    }

}
