package app.theme.repository

import android.content.Context
import app.theme.data.ResourceEntryIndex
import ui.theme.ThemeLoader

/** Holds the theme the app's views read. */
interface ThemeRepository {
    fun getTheme(): ResourceEntryIndex?

    fun load(context: Context, themeConfiguration: ThemeLoader.() -> Unit)
}
