/*
 * Supplies a RecyclerView with selectable languages. setItems replaces the list and addItems
 * appends to it, and both end in a full notifyDataSetChanged. Each row is a new LanguageItemView
 * wrapped in a LanguageViewHolder.
 */
package app.language2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.language.Language
import app.language.SelectableLanguage
import ui.language.LanguageViewHolder
import app.ui.widgets.LanguageItemView

class RecyclerAdapter(private val onSelectLanguage: (item: Language) -> Unit) :
    RecyclerView.Adapter<LanguageViewHolder>() {

    private val items: ArrayList<SelectableLanguage> = ArrayList()

    fun addItems(list: List<SelectableLanguage>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Clearing first and then going through addItems means a replace triggers only one full
     * refresh.
     */
    fun setItems(list: List<SelectableLanguage>) {
        items.clear()
        addItems(list)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LanguageItemView(viewGroup.context)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = items[position]
        // The same constructor callback is handed to every holder on each bind, so any row
        // selection reaches one handler.
        holder.bind(item, onSelectLanguage)
    }

    abstract class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView)
}
