/*
 * Holds one app-wide ZallavanConfig provider. It loads once when the class initializes and reloads
 * with a real context through initialize. It also hands out the current value and registers result
 * listeners.
 */
package zallavan.internal;

import android.content.Context;

import network.ConfigProvider;
import network.AdPlayerListener;

/**
 * Wraps one static ConfigProvider for ZallavanConfig, read from plist/zallavan-config.plist.
 */
class ConfigLoader {

    private static ConfigProvider<ZallavanConfig> configHolder = new ConfigProvider<ZallavanConfig>() {
        {
            // This instance initializer runs during class initialization, before any context
            // exists, so the first load gets a null context and a null cache file.
            load(null, ZallavanConfig.class, null);
        }

        @Override
        protected String getAssetPath() {
            return "plist/zallavan-config.plist";
        }
    };

    public static ZallavanConfig getConfig() {
		return configHolder.get();
	}

    public static int addCallback(AdPlayerListener<ZallavanConfig> callback) {
        return configHolder.addListener(callback);
    }

    public static void initialize(Context context, String cacheFile) {
        configHolder.load(context, ZallavanConfig.class, cacheFile);
    }
}
