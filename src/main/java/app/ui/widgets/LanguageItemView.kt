/*
 * Renders one row of a language list. bind shows the language's display name and shows the icon
 * only while the language is selected. Tapping the row passes the wrapped LocalizedLanguage to the
 * callback; the selection state itself is left to the caller.
 */
package app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.language.Language as LocalizedLanguage
import app.language.SelectableLanguage
import com.obvitix.transitia.databinding.ItemLanguageBinding

class LanguageItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated eagerly at construction and attached to this layout.
     */
    private val binding = ItemLanguageBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun bind(
        language: SelectableLanguage,
        onSelectLanguageListener: (LocalizedLanguage) -> Unit
    ) {
        binding.label.setText(language.localizedLanguage.displayName)
        binding.icon.visibility = if(language.isSelected) View.VISIBLE else View.GONE

        // Replaces any listener from an earlier bind, so a reused row reports only the language it
        // was last bound to.
        binding.root.setOnClickListener {
            onSelectLanguageListener(language.localizedLanguage)
        }
    }

}
