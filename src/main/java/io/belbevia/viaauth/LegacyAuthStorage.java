package io.belbevia.viaauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The auth storage in plain shared preferences, used where the device's key store can't be had.
 */
class LegacyAuthStorage extends MarkerItem {

    private final SharedPreferences preferences;

    LegacyAuthStorage(Context context) {
        preferences = context.getSharedPreferences("io.belbevia.viaauth.storage", Context.MODE_PRIVATE);
        open();
    }

    @Override
    String read(String key) {
        return preferences.getString(key, null);
    }

    @Override
    void write(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Moves what an earlier run kept here into the encrypted storage (values it already holds stay),
     * and leaves nothing here.
     */
    void migrateFrom(SecureAuthStorage secureAuthStorage) {
        for (String key : KEYS) {
            String value = read(key);
            if (value != null && secureAuthStorage.read(key) == null) {
                secureAuthStorage.write(key, value);
            }
            write(key, null);
        }
        InternalNetwork.setSessionToken(secureAuthStorage.getToken());
    }
}
