package app.theme.repository

import android.content.Context
import app.theme.data.ResourceEntryIndex
import app.theme.handle.ThemeHandle
import io.belbevia.viaui.theme.preferences.UserThemePreferences
import ui.theme.ThemeLoader

/**
 * Loads the theme once through a configured ThemeLoader and keeps it for the app's views.
 */
class DefaultThemeRepository(
    private val themePreferences: UserThemePreferences,
) : ThemeRepository {
    private var theme: ResourceEntryIndex? = null

    override fun getTheme(): ResourceEntryIndex? = theme

    override fun load(context: Context, themeConfiguration: ThemeLoader.() -> Unit) {
        val loaded = ThemeLoader().apply(themeConfiguration).loadTheme(context)
        ThemeHandle.registry.register(ThemeHandle(loaded.id))
        theme = loaded
    }
}
