package theme

/**
 * Told by ActivityThemeManager around a theme change: before the activity is recreated for the new
 * theme, and once the recreated activity shows it.
 */
interface ThemeChangeListener {
    fun onThemeApplied()

    fun onBeforeRecreate()
}
