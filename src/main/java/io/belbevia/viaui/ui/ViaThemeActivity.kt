package io.belbevia.viaui.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import theme.ActivityThemeManager
import theme.ThemeChangeListener
import java.util.Locale

@Suppress("unused")
abstract class ViaThemeActivity : AppCompatActivity, ThemeChangeListener {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    private val componentLazy = lazy {
        ActivityThemeManager(this)
    }

    /**
     * The theme manager is set up before super.onCreate, so the theme is in place before the
     * activity inflates any views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        component.addListener(this)
        component.initialize()

        super.onCreate(savedInstanceState)

        // Only the first activity created after a WebView warm-up reapplies the app-specific
        // locale, if one is set, then clears the flag so later activities skip it.
        if (ThemeApplication.isWarmUpPending()) {
            if (!AppCompatDelegate.getApplicationLocales().isEmpty()) setAppLocale(getAppLocale())
            ThemeApplication.setWarmUpPending(false)
        }
    }
    /**
     * Falls back to the system default when no app-specific locale is set.
     */
    fun getAppLocale(): Locale {
        // Get the app-specific language.
        val appLocales: LocaleListCompat = AppCompatDelegate.getApplicationLocales()
        // If there is no app-specific language set, return the system default.
        return appLocales[0] ?: Locale.getDefault()
    }
    fun setAppLanguageTag(language: String) {
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(language)
        )
    }

    fun setAppLocale(locale: Locale) {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(locale))
    }

    override fun onThemeApplied() = Unit

    override fun onBeforeRecreate() {
        // no-op
    }

    /**
     * The theme is checked on every resume, so changes made while the activity was in the
     * background get picked up.
     */
    override fun onResume() {
        super.onResume()
        component.scheduleThemeCheck(this)
    }

    /**
     * Backed by a lazy instance, so the manager is created on first use in onCreate rather than
     * during construction.
     */
    private val component by componentLazy
}
