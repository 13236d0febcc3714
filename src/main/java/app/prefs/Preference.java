/*
 * Stores one value under a fixed key as a string, converted by the given serializer.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

public class Preference<T> {

    private final PreferencesSource source;
    private final PreferenceSerializer<T> serializer;
    private final String key;

    public Preference(
            PreferencesSource preference,
            PreferenceSerializer<T> serializer,
            String key) {

        this.source = preference;
        this.serializer = serializer;
        this.key = key;
    }

    @SuppressLint("CommitPrefEdits")
    public void remove() {
        // Removal commits on its editor directly, whereas set hands the editor to the source's
        // commitEdit.
        source.edit().remove(key).commit();
    }

    public T get() {
        SharedPreferences prefs = source.get();
        // A missing key reaches deserialize as null, so the serializer decides what an unset
        // preference reads as.
        String serializedValue = prefs.getString(key, null);
        return serializer.deserialize(serializedValue);
    }

    @SuppressLint("CommitPrefEdits")
    public void set(T value) {
        source.commitEdit(source.edit().putString(key, serializer.serialize(value)));
    }

}
