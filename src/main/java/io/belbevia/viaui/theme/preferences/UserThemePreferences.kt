package io.belbevia.viaui.theme.preferences

import android.content.Context
import androidx.annotation.Keep

/**
 * Stores the user specified theme.
 */
@Keep
class UserThemePreferences(context: Context) : PreferenceStore(
    context,
    PREF_NAME
) {

    /**
     * The current user theme ID; defaults to -1.
     */
    var currentUserThemeId by preferences(-1)

    /**
     * The preference file name is namespaced so it cannot collide with other SharedPreferences
     * files in the app.
     */
    companion object {
        const val PREF_NAME = "io.belbevia.viaui.pref.UserThemePreferences"
    }
}
