/*
 * Fills a RecyclerView with four kinds of rows built from a list of SystemSelectorTypeUIModel:
 * transit systems, an adder row, a hint guide and a banner. getItemViewType turns each model
 * subtype into a number from 0 to 3, and onCreateViewHolder turns that number back into a holder.
 * Binding hands each holder its SearchSystemObject, or the adapter's banner field, together with
 * the current listener, and the holder sends clicks to OnSystemSelectorListener, which may be
 * null. The adapter owns the row list and the banner: setDatas replaces the list and redraws every
 * row, while setBanner sends a payload so that only banner rows reload.
 */
package app.selector

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils
import app.async.getContextColor
import app.color.shouldUse
import com.amulyakhare.textdrawable.TextDrawable
import app.support.FontProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemSystemSelectorAdderBinding
import com.obvitix.transitia.databinding.ItemSystemSelectorAppHintGuideBinding
import com.obvitix.transitia.databinding.ItemSystemSelectorBannerBinding
import com.obvitix.transitia.databinding.ItemSystemSelectorSystemBinding
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.search.system.SystemSelectorTypeUIModel
import com.obvitix.transitia.model.`object`.system.SystemBanner
import ui.network.BindingViewHolder

class SystemSelectorAdapter(
    datas: List<SystemSelectorTypeUIModel>,
    private var listener: OnSystemSelectorListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks that the holders fire on row clicks; the adapter calls none of them itself except
     * onAdderSelected, through onAdderClicked.
     */
    interface OnSystemSelectorListener {
        fun onSystemSelected(sso: SearchSystemObject)
        fun onAdderSelected()
        fun onSystemInfoSelected(sso: SearchSystemObject)
        fun onBannerSelected(banner: SystemBanner)
    }

    /**
     * A mutable copy of the constructor list, so setDatas can clear and refill it without changing
     * the caller's list.
     */
    private val datas = datas.toMutableList()
    /**
     * Shared by every Banner row; it stays null until setBanner is called, and until then banner
     * rows load a null URL and ignore clicks.
     */
    private var banner: SystemBanner? = null

    /**
     * notifyDataSetChanged rebinds every visible row with no item animations, because the adapter
     * has no per-item diff.
     */
    fun setDatas(datas: List<SystemSelectorTypeUIModel>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Holders capture the listener when they bind, so rows already on screen keep the old listener
     * until they are bound again.
     */
    fun setListener(listener: OnSystemSelectorListener?) {
        this.listener = listener
    }

    /**
     * Banner rows read the banner field when they bind. A non-null banner is also sent as a
     * payload to every Banner row, so the image and click handler update. Setting null refreshes nothing until
     * the next full bind.
     */
    fun setBanner(banner: SystemBanner?) {
        this.banner = banner
        // Inside apply, this is the banner, so the payload sent at notifyItemChanged is the new
        // SystemBanner itself.
        banner?.apply {
            datas.forEachIndexed { index, item ->
                if (item is SystemSelectorTypeUIModel.Banner) {
                    notifyItemChanged(index, this)
                }
            }
        }
    }

    override fun getItemCount(): Int = datas.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so adding a model subtype needs a new branch here and a matching
        // number in onCreateViewHolder.
        return when (datas[position]) {
            is SystemSelectorTypeUIModel.System -> 0
            is SystemSelectorTypeUIModel.Adder -> 1
            is SystemSelectorTypeUIModel.AppHintGuide -> 2
            is SystemSelectorTypeUIModel.Banner -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = datas[position]
        when(holder) {
            is SystemViewHolder -> {
                (data as? SystemSelectorTypeUIModel.System)?.apply {
                    holder.bind(sso, listener)
                }
            }
            is AdderViewHolder -> {
                (data as? SystemSelectorTypeUIModel.Adder)?.apply {
                    holder.bindClickListener(::onAdderClicked)
                }
            }
            is AppHintGuideViewHolder -> {
                // NOP
            }
            is BannerViewHolder -> {
                (data as? SystemSelectorTypeUIModel.Banner)?.apply {
                    // The banner comes from the adapter field, not from the row model, so every
                    // Banner row shows the same banner.
                    holder.bind(this@SystemSelectorAdapter.banner, listener)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> AdderViewHolder(parent)
            2 -> AppHintGuideViewHolder(parent)
            3 -> BannerViewHolder(parent)
            else -> SystemViewHolder(parent)
        }
    }

    /**
     * An empty payload list means a full rebind, so the two-argument overload runs. A non-empty
     * list only reloads the banner image and its click listener and leaves the other views as they
     * were.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Only the last payload is read; if several banner updates are merged into one rebind,
        // the newest one is shown.
        val payload = payloads.last()
        // Any other payload, or a payload on a row that is not a banner, is dropped, and the row
        // keeps its old content.
        if (payload is SystemBanner && holder is BannerViewHolder) {
            holder.bind(payload, listener)
        }
    }

    /**
     * The unused View parameter lets this be passed as a View.OnClickListener method reference.
     */
    private fun onAdderClicked(v: View) {
        listener?.onAdderSelected()
    }

    private class SystemViewHolder(
        parent: ViewGroup
    ) : BindingViewHolder<ItemSystemSelectorSystemBinding>(
        parent, ItemSystemSelectorSystemBinding::inflate
    ) {

        private val context = binding.root.context

        /**
         * Holds the last Glide icon request for this row, so it can be cancelled when a recycled
         * row is bound to another system.
         */
        private var iconTarget: CustomTarget<Drawable>? = null

        private fun onSystemClicked(listener: OnSystemSelectorListener?, sso: SearchSystemObject, v: View) {
            listener?.onSystemSelected(sso)
        }

        private fun onSystemInfoClicked(listener: OnSystemSelectorListener?, sso: SearchSystemObject, v: View) {
            listener?.onSystemInfoSelected(sso)
        }

        /**
         * Picks the tint for the divider. With a theme, primaryColor is used when
         * primary.shouldUse(primaryText) is true, and primaryTextColor otherwise. If there is no
         * system or theme, or an IllegalArgumentException is thrown while reading or comparing the
         * colors, the t_selection_divider color is used.
         */
        private fun tintBackground(sso: SearchSystemObject) {
            val dividerView = binding.dividerView
            val backgroundColor = dividerView.context.getContextColor(R.color.t_selection_divider)
            val systemPrimaryColor = sso.system?.theme?.let { theme ->
                try {
                    val primary = theme.primaryColor
                    val primaryText = theme.primaryTextColor
                    if (primary.shouldUse(primaryText)) {
                        primary
                    } else {
                        primaryText
                    }
                } catch (e: IllegalArgumentException) {
                    backgroundColor
                }
            } ?: backgroundColor

            val tintColorStateList = ColorStateList.valueOf(systemPrimaryColor)
            dividerView.background.setTintList(tintColorStateList)
        }

        private fun bindIcon(sso: SearchSystemObject) {
            // Clearing the old target first stops a slow load for the previous system from later
            // overwriting this row's icon.
            iconTarget?.let { Glide.with(context).clear(it) }
            iconTarget = null
            val system = sso.system

            val defaultSystemId = TDataManager.getInstance().defaultSystemId
            // The default system gets wider margins, a transparent stroke and a fixed logo, and
            // leaves bindIcon before any letter tile or URL load.
            val isDefaultSystem = system?.id == defaultSystemId

            val wider = context.resources.getDimensionPixelSize(R.dimen.product_margin_L)
            val narrower = context.resources.getDimensionPixelSize(R.dimen.product_margin_M)

            binding.shapeableImage.apply {
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    if (isDefaultSystem) {
                        marginStart = wider
                        marginEnd = wider
                    } else {
                        marginStart = narrower
                        marginEnd = narrower
                    }
                    // The margins are set on the existing params object; assigning it back is what
                    // applies the change to the view.
                    layoutParams = this
                }

                if (isDefaultSystem) {
                    strokeColor = ColorStateList.valueOf(Color.TRANSPARENT)
                    setImageResource(R.drawable.default_system_logo)
                    // This leaves bindIcon, not only the apply block, so iconTarget stays null for
                    // the default system.
                    return
                }

                strokeColor = ColorStateList.valueOf(this@SystemViewHolder.context.getContextColor(R.color.t_selection_item_icon_stroke))
            }

            val textColor = system?.theme?.primaryTextColor ?: context.getContextColor(R.color.t_text_menu)
            val bgColor = system?.theme?.primaryColor ?: context.getContextColor(R.color.t_background)
            // The first character of the trimmed name, so " Metro" gives "M"; a null or blank name
            // gives "?".
            val initial = system?.name?.trim()?.take(1)?.takeIf { it.isNotEmpty() } ?: "?"
            val textDrawable: Drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(textColor)
                .useFont(FontProvider.resolveTypeface(context, FontProvider.FontType.PRIMARY_SEMIBOLD))
                .fontSize(DimensionUtils.dpToPx(28))
                .endConfig()
                .buildRoundRect(initial, bgColor, 8)
            // The letter tile is shown right away, so the row has an icon even when there is no
            // URL.
            binding.shapeableImage.setImageDrawable(textDrawable)

            // Show the default drawable first as the placeholder drawable,
            // then load the icon url
            val iconUrl = system?.iconUrl
            // If the URL is present, the letter tile is also the placeholder and the error image.
            // onLoadCleared puts the placeholder back when this target is cleared on the next
            // bind.
            if (!iconUrl.isNullOrBlank()) {
                iconTarget = Glide.with(context)
                    .load(iconUrl)
                    .error(textDrawable)
                    .placeholder(textDrawable)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            binding.shapeableImage.setImageDrawable(resource)
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.shapeableImage.setImageDrawable(placeholder)
                        }
                    })
            }
        }

        fun bind(sso: SearchSystemObject, listener: OnSystemSelectorListener?) {
            binding.root.setOnClickListener {
                onSystemClicked(listener, sso, it)
            }
            binding.button.setOnClickListener {
                onSystemInfoClicked(listener, sso, it)
            }

            val dv = binding.dividerView
            // INVISIBLE rather than GONE keeps the divider's space, so rows line up whether or not
            // they are the current system.
            dv.visibility = if (sso.isCurrentSystem(dv.context)) View.VISIBLE else View.INVISIBLE

            tintBackground(sso)
            bindIcon(sso)

            val system = sso.system
            binding.textView.text = system?.name ?: ""
            // The shield icon appears only when isPublic is exactly false; true or null shows no
            // icon.
            binding.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, if ((system?.isPublic != false)) 0 else R.drawable.outline_shield_person_24, 0)

            binding.imageView.apply {
                // The logo load runs even when the view is hidden, so a reused view always loads
                // the current row's URL.
                isVisible = system?.isCampusSystem() == true
                Glide.with(context)
                    .load(system?.campusLogoUrl)
                    .placeholder(R.drawable.loading)
                    .into(this)
            }
        }
    }

    private class AdderViewHolder(
        parent: ViewGroup
    ) : BindingViewHolder<ItemSystemSelectorAdderBinding>(
        parent, ItemSystemSelectorAdderBinding::inflate
    ) {
        /**
         * The adapter passes its own onAdderClicked here, which reads the listener when the click
         * happens, not when the row binds.
         */
        fun bindClickListener(listener: View.OnClickListener) {
            with(binding.root) {
                setOnClickListener(listener)
            }
        }
    }

    /**
     * This holder has no bind step; its layout is shown as inflated.
     */
    private class AppHintGuideViewHolder(
        parent: ViewGroup
    ) : BindingViewHolder<ItemSystemSelectorAppHintGuideBinding>(
        parent, ItemSystemSelectorAppHintGuideBinding::inflate
    ) {

    }

    private class BannerViewHolder(
        parent: ViewGroup
    ) : BindingViewHolder<ItemSystemSelectorBannerBinding>(
        parent, ItemSystemSelectorBannerBinding::inflate
    ) {
        /**
         * The banner and listener are the ones captured at bind, so if either was null then,
         * clicks do nothing until the row is bound again.
         */
        private fun onBannerClicked(banner: SystemBanner?, listener: OnSystemSelectorListener?, v: View) {
            // Ensure both are available
            if (banner == null || listener == null) return
            listener.onBannerSelected(banner)
        }

        fun bind(banner: SystemBanner?, listener: OnSystemSelectorListener?) {
            loadBanner(banner)
            binding.imageView.apply {
                setOnClickListener {
                    onBannerClicked(banner, listener, it)
                }
            }
        }

        /**
         * The loading drawable serves both as placeholder and as error image, so a null banner or
         * a failed URL leaves the spinner image showing. The corners are rounded with the corner_1
         * radius.
         */
        fun loadBanner(banner: SystemBanner?) {
            binding.imageView.apply {
                val imageView = this
                val radius = context.resources.getDimensionPixelOffset(R.dimen.corner_1)

                Glide.with(context)
                    .load(banner?.systemBannerUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
                    .error(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(imageView)
            }
        }
    }

    companion object {
    }
}
