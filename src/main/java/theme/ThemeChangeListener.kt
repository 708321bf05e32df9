package theme

/**
 * Told by [ActivityThemeManager] around a theme-driven activity restart: before the activity is
 * recreated, and once the recreated activity has the new theme.
 */
interface ThemeChangeListener {
    fun onThemeApplied()

    fun onBeforeRecreate()
}
