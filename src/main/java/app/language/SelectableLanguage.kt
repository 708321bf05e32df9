/*
 * Pairs a Language with a flag telling whether it is selected.
 */
package app.language

data class SelectableLanguage(
    val localizedLanguage: Language,
    val isSelected: Boolean
)
