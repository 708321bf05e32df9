package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * Keeps the id of the system the user last had on the map, under the saved-system key the user's
 * preferences give, so MapController can restore it when the system list comes.
 */
public class DataSource {
    private static final String PREFERENCES_NAME = "map_saved_systems";
    private static final String DEFAULT_KEY = "saved_system";

    private final SharedPreferences preferences;

    public DataSource(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String keyOf(@Nullable String savedSystemKey) {
        return savedSystemKey != null ? savedSystemKey : DEFAULT_KEY;
    }

    public void saveSystem(int systemId, @Nullable String savedSystemKey) {
        preferences.edit().putInt(keyOf(savedSystemKey), systemId).apply();
    }

    /**
     * @return the saved system id, or null when none was saved under the key
     */
    @Nullable
    public Integer findSystemId(@Nullable String savedSystemKey) {
        String key = keyOf(savedSystemKey);
        if (!preferences.contains(key)) {
            return null;
        }
        return preferences.getInt(key, -1);
    }

    /**
     * Describes a system for the feedback status line: its id, then the id saved under the default
     * key ("null" when none was saved), e.g. "12/12".
     */
    public String describeSystem(int systemId) {
        return systemId + "/" + findSystemId(null);
    }
}
