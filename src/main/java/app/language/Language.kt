package app.language

import java.util.Locale

/**
 * The app's display languages: [language] is the ISO 639 code a Locale is matched on, [langId]
 * the id the server stores for it. DEFAULT is the English fallback for any other locale.
 */
enum class Language(val langId: Int, val language: String) {
    DEFAULT(0, "en"),
    ENG(1, "en"),
    THAI(2, "th"),
    MALAY(3, "ms"),
    JAPANESE(4, "ja"),
    LAO(5, "lo");

    /**
     * The language's name in itself, e.g. "ไทย" for THAI.
     */
    val displayName: String
        get() = Locale(language).let { it.getDisplayLanguage(it) }
}
