/*
 * Builds the fixed list of five selectable languages, marking the entry that matches the given
 * language as selected.
 */
package com.obvitix.transitia.setting

import androidx.lifecycle.ViewModel
import app.language.Language
import app.language.SelectableLanguage

class LanguageOptionsViewModel : ViewModel() {
    /**
     * DEFAULT counts as English, so English is selected for it. A value not among the five listed
     * leaves every entry unselected.
     */
    fun getLanguageOptions(selectedLang: Language) =
        listOf(
            SelectableLanguage(
                Language.ENG,
                selectedLang == Language.ENG || selectedLang == Language.DEFAULT
            ),
            SelectableLanguage(Language.THAI, selectedLang == Language.THAI),
            SelectableLanguage(Language.MALAY, selectedLang == Language.MALAY),
            SelectableLanguage(Language.JAPANESE, selectedLang == Language.JAPANESE),
            SelectableLanguage(Language.LAO, selectedLang == Language.LAO)
        )
}
