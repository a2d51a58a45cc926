/*
 * Wraps one SharedPreferences file. The typed getters never take a default from the caller, and
 * each setter commits at once. Objects go through one shared Gson instance as JSON strings, so
 * putObject and getObject must agree on the type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads and writes one SharedPreferences file: the default one, or the named one. Missing values
 * read as "" (string), -1 (int), 0 (long) and null (object). Objects are stored as JSON.
 */
public class SettingsStore {
    private static final Gson GSON = new Gson();
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SettingsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes synchronously, and each put is its own commit, so several puts mean
        // several writes.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        // A stored -1 reads the same as a missing key.
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Type type) {
        String json = preferences.getString(key, null);
        // T is taken from the caller's assignment, so a Type that does not match it fails there
        // with ClassCastException.
        return json == null ? null : (T) GSON.fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        putString(key, GSON.toJson(value));
    }

    public void putObject(String key, Object value, Type type) {
        // Pass a Type for generic values such as a List of records, since toJson(value) sees only
        // the runtime class.
        putString(key, GSON.toJson(value, type));
    }
}
