/*
 * Converts values to and from the strings Preference stores.
 */
package app.prefs;

public interface PreferenceSerializer<T> {

    String serialize(T value);
    T deserialize(String value);

}
