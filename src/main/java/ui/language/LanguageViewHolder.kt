/*
 * Holds a language row and binds a selectable language and its selection callback to the row view;
 * views that are not a LanguageItemView are left unbound.
 */
package ui.language

import android.view.View
import app.language.SelectableLanguage
import app.ui.widgets.LanguageItemView
import app.language.Language
import app.language2.RecyclerAdapter

class LanguageViewHolder(private val view: View) : RecyclerAdapter.ViewHolder(view) {
    fun bind(
        item: SelectableLanguage,
        onSelectLanguage: (Language) -> Unit
    ) {
        (view as? LanguageItemView)?.bind(item, onSelectLanguage)
    }
}
