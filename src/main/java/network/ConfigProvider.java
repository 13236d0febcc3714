package network;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mapping.ConfigField;

/**
 * Holds one config object read from a plist (a dict of key and string, integer, true or false
 * entries). The plist comes from the cache file in the app's files folder when there is one, else
 * from the asset at getAssetPath. Listeners added before or after the load get the loaded value.
 */
public abstract class ConfigProvider<T> {

    private static final String TAG = "ConfigProvider";

    private final List<AdPlayerListener<T>> listeners = new ArrayList<>();

    private T value;

    protected abstract String getAssetPath();

    /**
     * Null until a load has succeeded.
     */
    public synchronized T get() {
        return value;
    }

    /**
     * Returns the number of listeners now registered. A listener added after the load is called at
     * once.
     */
    public synchronized int addListener(AdPlayerListener<T> listener) {
        // A listener added twice is kept twice and is called twice on each load.
        listeners.add(listener);
        if (value != null) {
            // This runs while the lock is held, so the listener must not wait on another thread
            // that uses this provider.
            listener.onResult(new SsoComponent<>(value));
        }
        return listeners.size();
    }

    /**
     * Without a context there is nothing to read, so the provider keeps its current value. A plist
     * that cannot be read or lacks a required key leaves the value unchanged too.
     */
    public void load(Context context, Class<T> type, String cacheFile) {
        if (context == null) {
            return;
        }
        T loaded;
        // The stream is closed whether mapping succeeds or throws.
        try (InputStream input = open(context, cacheFile)) {
            loaded = map(type, readPlist(input));
        } catch (Exception e) {
            Log.w(TAG, "config not loaded: " + getAssetPath(), e);
            return;
        }
        List<AdPlayerListener<T>> toCall;
        synchronized (this) {
            value = loaded;
            // Listeners are copied under the lock and called outside it, so a listener may call
            // get or addListener without deadlock.
            toCall = new ArrayList<>(listeners);
        }
        for (AdPlayerListener<T> listener : toCall) {
            listener.onResult(new SsoComponent<>(loaded));
        }
    }

    private InputStream open(Context context, String cacheFile) throws Exception {
        // An existing cache file takes precedence over the bundled asset. Without a cacheFile
        // name, only the asset is read.
        if (cacheFile != null) {
            File cached = new File(context.getFilesDir(), cacheFile);
            if (cached.exists()) {
                return new FileInputStream(cached);
            }
        }
        return context.getAssets().open(getAssetPath());
    }

    /**
     * Reads the top-level dict: each key element followed by its value element.
     */
    private static Map<String, String> readPlist(InputStream input) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, null);
        Map<String, String> entries = new HashMap<>();
        String key = null;
        // Example: <key>a</key><integer>3</integer> gives a → "3", and <key>b</key><true/> gives b
        // → "true".
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("key".equals(tag)) {
                key = parser.nextText();
            } else if (key != null) {
                if ("true".equals(tag) || "false".equals(tag)) {
                    // Boolean values are empty elements, so the tag name itself is stored as the
                    // value.
                    entries.put(key, tag);
                } else if ("string".equals(tag) || "integer".equals(tag) || "real".equals(tag)) {
                    entries.put(key, parser.nextText());
                }
                // A value element of any other type leaves no entry for its key.
                key = null;
            }
        }
        return entries;
    }

    private static <T> T map(Class<T> type, Map<String, String> entries) throws Exception {
        // The config class needs a no-argument constructor, which may be private.
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T config = constructor.newInstance();
        // Only fields declared on the type itself are mapped. Inherited fields keep their
        // defaults.
        for (Field field : type.getDeclaredFields()) {
            ConfigField annotation = field.getAnnotation(ConfigField.class);
            if (annotation == null) {
                continue;
            }
            String raw = entries.get(annotation.name());
            if (raw == null) {
                if (annotation.required()) {
                    throw new IllegalArgumentException("missing config key " + annotation.name());
                }
                continue;
            }
            field.setAccessible(true);
            Class<?> fieldType = field.getType();
            if (fieldType == int.class) {
                // Trimming lets " 42 " parse. A non-number throws and fails the whole load.
                field.setInt(config, Integer.parseInt(raw.trim()));
            } else if (fieldType == boolean.class) {
                // parseBoolean gives true only for "true", in any letter case. Every other value
                // gives false.
                field.setBoolean(config, Boolean.parseBoolean(raw.trim()));
            } else {
                // Every other field type gets the raw string. A field that cannot hold a String
                // makes set throw, which fails the load.
                field.set(config, raw);
            }
        }
        return config;
    }
}
