/*
 * Binds one row of the system-adder list: the system's name, a shaped icon, an end arrow, and the
 * added, selected and tick states kept in fields. The constructor sets the default look, and
 * bindSearchResult then fills in a SearchSystemObject. setAdded replaces the text and icon with
 * resources, so calling it after bindSearchResult wipes the bound name and icon. Each icon bind
 * first clears the held Glide target, so a recycled row does not show an earlier system's image.
 */
package ui.systemadder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import app.util.DimensionUtils
import app.async.getContextColor
import com.amulyakhare.textdrawable.TextDrawable
import app.support.FontProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.ColorIds
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StyleIds
import com.obvitix.transitia.databinding.ElementSystemAdderBinding
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.theme.Theme
import ui.network.BaseViewHolder

class SearchSystemViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Resolved on first access, which is the context assignment in init, so the binding exists
     * before any setter runs.
     */
    val binding by lazy { bindViewBinding(itemView) }
    private val context: Context

    private var added = false
    private var selected = false
    private var tickVisible = false
    /**
     * Glide target of the last remote icon request; null when the row shows a bundled or letter
     * icon.
     */
    private var iconTarget: CustomTarget<Drawable>? = null

    private fun bindViewBinding(view: View) : ElementSystemAdderBinding {
        return ElementSystemAdderBinding.bind(view)
    }
    /**
     * added and selected start false, so a new row is not added, unselected and has its tick
     * shown.
     */
    init {
        context = binding.root.context
        tickVisible = true
        setAdded(added)
        setSelected(selected)
        setTickVisible(tickVisible)
    }
    private fun clearEndDrawable() {
        setArrowVisible(false)
    }
    private fun setArrowVisible(visible: Boolean) {
        binding.appCompatTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            if (visible) DrawableIds.endArrow else 0, 0)
    }

    private fun setSelected(selected: Boolean) {
        this.selected = selected
        binding.firstView.visibility = if (selected) View.VISIBLE else View.GONE
    }
    /**
     * The default system (matching TDataManager's defaultSystemId) gets its own shape style, a
     * bundled icon and a white background. Other systems get a letter tile that a remote icon may
     * replace.
     */
    private fun bindSystemIcon(system: System, theme: Theme?) {
        iconTarget?.let { Glide.with(context).clear(it) }
        iconTarget = null
        val defaultSystemId = TDataManager.getInstance().defaultSystemId
        val isDefaultSystem = system.id == defaultSystemId
        val builderProvider = ShapeAppearanceModel.builder(context,
            0, if (isDefaultSystem) StyleIds.defaultSystemIconShape else StyleIds.systemIconShape)
        binding.imageView.shapeAppearanceModel = builderProvider.build()
        binding.imageView.let {
            if (isDefaultSystem) {
                it.setImageResource(DrawableIds.defaultSystemIcon)
                it.setBackgroundColor(Color.WHITE)
            } else {
                it.background = null
                // Letter tile colours come from the system's theme when it has one, otherwise from
                // app colour resources.
                if (theme != null) {
                    loadSystemIcon(system.name, system.iconUrl, theme.primaryTextColor, theme.primaryColor)
                } else {
                    loadSystemIcon(system.name, system.iconUrl,
                        context.getContextColor(ColorIds.letterIconText),
                        context.getContextColor(ColorIds.highlight))
                }
            }
        }
    }
    private fun bindSystem(system: System?) {
        // A null system leaves the name, icon and arrow as they were; a non-public system shows
        // the end arrow.
        if (system != null) {
            // Image
            bindSystemIcon(system, system.theme)
            // Arrow
            setArrowVisible(!system.isPublic)
            // Text
            binding.appCompatTextView.text = system.name
        }
    }

    private fun loadSystemIcon(name: String?, iconUrl: String?, textColor: Int, backgroundColor: Int) {
        // Example: "  Metro" gives "M", while a null, empty or blank name gives "?". Trimming
        // drops spaces and control characters.
        val firstLetter = name?.trim { it <= ' ' }?.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: "?"
        val builder = TextDrawable.builder().beginConfig()
            .textColor(textColor)
            .useFont(FontProvider.resolveTypeface(context, FontProvider.FontType.PRIMARY_SEMIBOLD))
            .fontSize(DimensionUtils.dpToPx(28))
            .endConfig()
        // The letter tile is shown at once and also serves as Glide's placeholder and error image.
        val icon = builder.buildRoundRect(firstLetter, backgroundColor, 8)
        binding.imageView.setImageDrawable(icon)
        // Only a non-blank URL starts a Glide load, and only then is iconTarget set.
        if (iconUrl != null) {
            val urlEmpty = iconUrl.trim { it <= ' ' }.isEmpty()
            if (!urlEmpty) {
                iconTarget = Glide.with(context).load(iconUrl).placeholder(icon).error(icon)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            binding.imageView.setImageDrawable(resource)
                        }
                        // On clear, the view goes back to the letter tile instead of keeping the
                        // released remote drawable.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.imageView.setImageDrawable(placeholder)
                        }
                    })
            }
        }
    }
    /**
     * Sets the added or not-added label, colour and placeholder icon, and removes the end arrow.
     * When added, firstView is INVISIBLE, so it keeps its space while contentLayout is gone.
     * Otherwise firstView follows selected.
     */
    fun setAdded(added: Boolean) {
        this.added = added
        with (binding.appCompatTextView) {
            setText(if (added) StringIds.systemAdded
            else StringIds.systemNotAdded)
            setTextColor(context.getContextColor(
                if (added) ColorIds.highlight else ColorIds.normalText))
            visibility = View.VISIBLE
        }
        with (binding.imageView) {
            setImageResource(DrawableIds.systemIconPlaceholder)
            visibility = View.VISIBLE
        }
        if (added) {
            binding.firstView.visibility = View.INVISIBLE
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.firstView.visibility = if (selected) View.VISIBLE else View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        }
        clearEndDrawable()
    }
    /**
     * INVISIBLE rather than GONE keeps the tick's layout space when hidden.
     */
    fun setTickVisible(tickVisible: Boolean) {
        this.tickVisible = tickVisible
        binding.secondView.visibility = if (tickVisible) View.VISIBLE else View.INVISIBLE
    }

    fun bindSearchResult(searchSystemObject: SearchSystemObject) {
        bindSystem(searchSystemObject.system)
        // Exactly one of the two buttons is visible, chosen by isAdded.
        binding.firstButton.visibility = if (searchSystemObject.isAdded) View.GONE else View.VISIBLE
        binding.secondButton.visibility = if (searchSystemObject.isAdded) View.VISIBLE else View.GONE
    }
}
