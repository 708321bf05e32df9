/*
 * Renders one row of a language list. It shows the locale's display name and a check mark for the
 * selected item, and passes that locale to the supplied callback when the row is tapped.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.obvitix.transitia.databinding.ItemLanguageBinding
import java.util.Locale
import model.LanguageItem

class LanguageListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view during construction.
     */
    private val binding = ItemLanguageBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private fun onItemClick(onSelectLanguageListener: (Locale) -> Unit, language: LanguageItem, view: View) {
        onSelectLanguageListener(language.locale)
    }

    /**
     * Each call replaces the click listener, so a reused row reports only the language it was
     * bound to most recently. getDisplayName() with no arguments localizes the name in the default
     * locale.
     */
    fun bind(language: LanguageItem, onSelectLanguageListener: (Locale) -> Unit) {
        //language Setup
        binding.languageTextView.text = language.locale.getDisplayName()

        // Selected Language
        binding.checkImageView.visibility = if (language.isSelected) VISIBLE else GONE

        // Interaction
        binding.root.setOnClickListener { onItemClick(onSelectLanguageListener, language, it) }
    }

}
