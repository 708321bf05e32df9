/*
 * Reads the system and app locales and reduces a locale to one of the app's Language values by
 * comparing language codes, falling back to Language.DEFAULT.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import app.language.Language
import java.util.Locale

abstract class LocaleUtils
{
    companion object {
        fun getSystemLocale(): Locale? {
            // Takes the first system locale; this is null when the locale list is empty.
            return ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        }
        fun getAppLocale(context: Context? = null): Language {
            // An empty per-app locale list gives null here, which sends the lookup on to
            // Locale.getDefault.
            val staticLocale = AppCompatDelegate.getApplicationLocales()[0]

            val raw = when {
                staticLocale != null -> staticLocale
                else -> Locale.getDefault()
            }

            return resolveLanguage(raw)
        }

        fun resolveLanguage(locale: Locale?): Language {
            // Only the language code is compared, so any region of a listed language matches; a
            // null locale gives DEFAULT.
            return when (locale?.language) {
                Language.ENG.language -> Language.ENG
                Language.THAI.language -> Language.THAI
                Language.MALAY.language -> Language.MALAY
                Language.JAPANESE.language -> Language.JAPANESE
                Language.LAO.language -> Language.LAO
                else -> Language.DEFAULT
            }
        }
    }
}
