package app.language

/**
 * [LocalizedValue] for values of any type (not only text): [get] gives the localized value unless
 * the language is English, which keeps the default. The localized value may be null; callers fall
 * back to the default themselves.
 */
class GenericLocalizedValue<T>(
    private val defaultValue: T?,
    private val i18nValue: T? = null,
    private val currentLanguage: Language,
) {
    fun get(): T? = when (currentLanguage) {
        Language.DEFAULT, Language.ENG -> defaultValue
        else -> i18nValue
    }
}
