package app.language

/**
 * A text with its default (English) value and its localized value for [currentLanguage]:
 * [get] gives the localized value unless the language is English, which keeps the default.
 * The localized value may be null; callers fall back to the default themselves.
 */
class LocalizedValue(
    private var defaultValue: String?,
    private var i18nValue: String? = null,
    private val currentLanguage: Language,
) {
    constructor(defaultValue: String?, currentLanguage: Language) : this(defaultValue, null, currentLanguage)

    fun setDefaultValue(value: String?) {
        defaultValue = value
    }

    fun setLocalizedValue(value: String?) {
        i18nValue = value
    }

    fun get(): String? = when (currentLanguage) {
        Language.DEFAULT, Language.ENG -> defaultValue
        else -> i18nValue
    }

    fun getValue(): String? = get()
}
