package ui.theme

import app.theme.handle.ThemeHandle

/**
 * Collects the theme set-up given to ResourceHolder.init: how the theme loader is configured
 * (its fonts) and the handle of a theme to release first.
 */
class InitBuilder {
    private var themeConfigurer: ThemeLoader.() -> Unit = {}
    private var previousHandle: ThemeHandle? = null

    fun setThemeConfigurer(configurer: ThemeLoader.() -> Unit) {
        themeConfigurer = configurer
    }

    fun getThemeConfigurer(): ThemeLoader.() -> Unit = themeConfigurer

    fun getPreviousHandle(): ThemeHandle? = previousHandle
}
