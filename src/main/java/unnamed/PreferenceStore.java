/*
 * Holds the app's single preferences object: one shared instance over one private
 * SharedPreferences file. init keeps the application context and opens the file; every getter and
 * setter then reads or writes through that preferences field, so calling any of them before init
 * throws a NullPointerException. Writes use apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (privacy consent, update badge, storage permission...) in one
 * SharedPreferences file. init must run first (GlobalViewModel.init does it).
 */
public final class PreferenceStore {

    private static final String FILE_NAME = "lercenker_preferences";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private Context context;
    private SharedPreferences preferences;

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, not the caller's, so the long-lived instance never
        // holds an activity passed in; getContext and SessionManager use it.
        this.context = context.getApplicationContext();
        // Calling init again replaces both fields.
        preferences = this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The application context given to init; null before it.
     */
    public Context getContext() {
        return context;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
