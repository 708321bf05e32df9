/*
 * Resolves a view's layout attributes against a theme's dimension index and writes the results
 * back as padding, size and margins. apply() fills the shared attrValues map once through
 * readStyledAttributes, and then applyPadding and applyLayoutParams only read it. If the read step
 * is skipped, every lookup is null and the view keeps its current values. An attribute counts only
 * when it references a resource whose entry name the index finds as a dimension; literal values
 * and unmatched names stay null. Padding is set at once, while layout params are set at once if
 * the view is attached, or otherwise on its first attach.
 */
package app.layout.attrs

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.theme.data.ResourceEntryIndex
import app.theme.ResourceHolder

/**
 * Applies width, height, margin, and padding values resolved from resource entries to a view based on layout attributes.
 */
class LayoutAttrsApplier(
    private val context: Context,
    private val view: View,
    private val attrs: AttributeSet,
) {

    /**
     * Attribute keys used to extract layout values from [AttributeSet].
     */
    private sealed class AttrKey(val attrId: Int) {
        /**
         * Each object wraps one platform attribute id and serves as a key in attrValues.
         */
        object WidthAttr : AttrKey(android.R.attr.layout_width)
        object HeightAttr : AttrKey(android.R.attr.layout_height)

        object MarginAttr : AttrKey(android.R.attr.layout_margin)
        object MarginLeftAttr : AttrKey(android.R.attr.layout_marginLeft)
        object MarginStartAttr : AttrKey(android.R.attr.layout_marginStart)
        object MarginTopAttr : AttrKey(android.R.attr.layout_marginTop)
        object MarginRightAttr : AttrKey(android.R.attr.layout_marginRight)
        object MarginEndAttr : AttrKey(android.R.attr.layout_marginEnd)
        object MarginBottomAttr : AttrKey(android.R.attr.layout_marginBottom)

        object PaddingAttr : AttrKey(android.R.attr.padding)
        object PaddingLeftAttr : AttrKey(android.R.attr.paddingLeft)
        object PaddingStartAttr : AttrKey(android.R.attr.paddingStart)
        object PaddingTopAttr : AttrKey(android.R.attr.paddingTop)
        object PaddingRightAttr : AttrKey(android.R.attr.paddingRight)
        object PaddingEndAttr : AttrKey(android.R.attr.paddingEnd)
        object PaddingBottomAttr : AttrKey(android.R.attr.paddingBottom)

        // Only available on API 26+
        object MarginHorizontalAttr : AttrKey(android.R.attr.layout_marginHorizontal)
        object MarginVerticalAttr : AttrKey(android.R.attr.layout_marginVertical)
        object PaddingHorizontalAttr : AttrKey(android.R.attr.paddingHorizontal)
        object PaddingVerticalAttr : AttrKey(android.R.attr.paddingVertical)
    }

    /**
     * Holds one entry per attribute to request, with null meaning "not resolved". The map's key
     * order fixes the index order used with the TypedArray.
     */
    private val attrValues: MutableMap<AttrKey, Int?> = mutableMapOf<AttrKey, Int?>(
        AttrKey.WidthAttr to null,
        AttrKey.HeightAttr to null,

        AttrKey.MarginAttr to null,
        AttrKey.MarginLeftAttr to null,
        AttrKey.MarginStartAttr to null,
        AttrKey.MarginTopAttr to null,
        AttrKey.MarginRightAttr to null,
        AttrKey.MarginEndAttr to null,
        AttrKey.MarginBottomAttr to null,

        AttrKey.PaddingAttr to null,
        AttrKey.PaddingLeftAttr to null,
        AttrKey.PaddingStartAttr to null,
        AttrKey.PaddingTopAttr to null,
        AttrKey.PaddingRightAttr to null,
        AttrKey.PaddingEndAttr to null,
        AttrKey.PaddingBottomAttr to null,
    ).apply {
        // Below API 26 these four keys are never added, so reads of them return null and fall
        // through to the other values, exactly like unresolved attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            putAll(mapOf(
                AttrKey.MarginHorizontalAttr to null,
                AttrKey.MarginVerticalAttr to null,
                AttrKey.PaddingHorizontalAttr to null,
                AttrKey.PaddingVerticalAttr to null,
            ))
        }
    }

    /**
     * Lazy, so ResourceHolder.getTheme() runs only when the first resource reference is looked up,
     * and runs at most once per applier.
     */
    private val resourceLookup: Lazy<ResourceEntryIndex> = lazy {
        ResourceHolder.getTheme()
    }

    private val resourceIndex: ResourceEntryIndex
        get() = resourceLookup.value

    /**
     * Reads layout attribute values from the [attrs] and stores them in [attrValues].
     */
    private fun readStyledAttributes() {
        // Taking the keys and ids as arrays pins one order, so index i means the same attribute in
        // keys, attrIds and typedArray.
        val keys = attrValues.keys.toTypedArray()
        val attrIds = keys.map { it.attrId }.toIntArray()
        val typedArray = context.obtainStyledAttributes(attrs, attrIds)

        attrIds.forEachIndexed { i, _ ->
            // Trying to associate attrId with style attributes in xml
            val value = if (typedArray.hasValue(i)) {
                // getResourceId returns the -1 default for values that are not references, such as
                // a literal "16dp" or match_parent, and these resolve to null.
                typedArray.getResourceId(i, -1).takeIf { it != -1 }?.let { resourceId ->
                    try {
                        // A reference like @dimen/gap gives the entry name "gap", which is looked
                        // up by name in the theme index. toInt() truncates the resolved dp value,
                        // so 12.7 becomes 12.
                        val name = context.resources.getResourceEntryName(resourceId)
                        resourceIndex.findDimension(name)?.let { it.resolveDp(context).toInt() }
                    } catch (e: Throwable) {
                        null
                    }
                }
            } else null

            // Memoize found style attribute value
            attrValues[keys[i]] = value
        }

        // Recycled only after the loop, because the array must not be read once recycled.
        typedArray.recycle()
    }

    /**
     * Applies the resolved width, height, and margin values to the [view].
     */
    private fun applyLayoutParams() {
        // The view already attached, setting layout directly.
        if (view.isAttachedToWindow) {
            // Each field falls back to its current value when the map holds null, so unresolved
            // attributes leave the inflated params untouched.
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams

            // Setting width and height
            layoutParams.width = attrValues[AttrKey.WidthAttr] ?: layoutParams.width
            layoutParams.height = attrValues[AttrKey.HeightAttr] ?: layoutParams.height

            // Setting margins, only available with ViewGroup.MarginLayoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // Precedence per side is side-specific, then horizontal or vertical, then margin,
                // then the existing value. For example, margin=8 with marginHorizontal=4 gives
                // left=4, right=4, top=8, bottom=8.
                val margin = attrValues[AttrKey.MarginAttr]
                val marginHorizontal = attrValues[AttrKey.MarginHorizontalAttr]
                val marginVertical = attrValues[AttrKey.MarginVerticalAttr]
                layoutParams.setMargins(
                    attrValues[AttrKey.MarginLeftAttr] ?: marginHorizontal ?: margin ?: layoutParams.leftMargin,
                    attrValues[AttrKey.MarginTopAttr] ?: marginVertical ?: margin ?: layoutParams.topMargin,
                    attrValues[AttrKey.MarginRightAttr] ?: marginHorizontal ?: margin ?: layoutParams.rightMargin,
                    attrValues[AttrKey.MarginBottomAttr] ?: marginVertical ?: margin ?: layoutParams.bottomMargin
                ).also {
                    // Relative margins are applied after the absolute ones
                    val marginStart = attrValues[AttrKey.MarginStartAttr] ?: layoutParams.marginStart
                    val marginEnd = attrValues[AttrKey.MarginEndAttr] ?: layoutParams.marginEnd
                    val topMargin = layoutParams.topMargin
                    val bottomMargin = layoutParams.bottomMargin
                    // Setting marginStart and marginEnd makes them relative margins, which
                    // MarginLayoutParams resolves over left and right according to layout
                    // direction. Top and bottom are reassigned to the values setMargins produced.
                    layoutParams.marginStart = marginStart
                    layoutParams.topMargin = topMargin
                    layoutParams.marginEnd = marginEnd
                    layoutParams.bottomMargin = bottomMargin
                }
            }

            // Applies LayoutParams
            view.layoutParams = layoutParams
            // Returning here keeps the attach listener from being registered for an already
            // attached view.
            return
        }

        // Otherwise, applies the layout params once the view is attached
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing the listener first makes it fire once, so later re-attaches do not
                // apply the values again.
                view.removeOnAttachStateChangeListener(this)

                // v is the same view. Its params are read at attach time, when a parent has
                // normally set them.
                val layoutParams: ViewGroup.LayoutParams = v.layoutParams

                // Setting width and height
                layoutParams.width = attrValues[AttrKey.WidthAttr] ?: layoutParams.width
                layoutParams.height = attrValues[AttrKey.HeightAttr] ?: layoutParams.height

                // Setting margins, only available with ViewGroup.MarginLayoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    val margin = attrValues[AttrKey.MarginAttr]
                    val marginHorizontal = attrValues[AttrKey.MarginHorizontalAttr]
                    val marginVertical = attrValues[AttrKey.MarginVerticalAttr]
                    layoutParams.setMargins(
                        attrValues[AttrKey.MarginLeftAttr] ?: marginHorizontal ?: margin ?: layoutParams.leftMargin,
                        attrValues[AttrKey.MarginTopAttr] ?: marginVertical ?: margin ?: layoutParams.topMargin,
                        attrValues[AttrKey.MarginRightAttr] ?: marginHorizontal ?: margin ?: layoutParams.rightMargin,
                        attrValues[AttrKey.MarginBottomAttr] ?: marginVertical ?: margin ?: layoutParams.bottomMargin
                    ).also {
                        // Relative margins are applied after the absolute ones
                        val marginStart = attrValues[AttrKey.MarginStartAttr] ?: layoutParams.marginStart
                        val marginEnd = attrValues[AttrKey.MarginEndAttr] ?: layoutParams.marginEnd
                        val topMargin = layoutParams.topMargin
                        val bottomMargin = layoutParams.bottomMargin
                        layoutParams.marginStart = marginStart
                        layoutParams.topMargin = topMargin
                        layoutParams.marginEnd = marginEnd
                        layoutParams.bottomMargin = bottomMargin
                    }
                }

                // Applies LayoutParams
                v.layoutParams = layoutParams
            }

            // Detaching needs no action, since the listener is already gone after the first
            // attach.
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }

    /**
     * Applies the resolved padding values to the [view].
     */
    private fun applyPadding() {
        // Padding follows the same precedence as margins: side-specific, then horizontal or
        // vertical, then padding, then the view's current value.
        val padding = attrValues[AttrKey.PaddingAttr]
        val paddingHorizontal = attrValues[AttrKey.PaddingHorizontalAttr]
        val paddingVertical = attrValues[AttrKey.PaddingVerticalAttr]

        // For example, padding=10 and paddingVertical=6 with no side values gives left=10, top=6,
        // right=10, bottom=6.
        view.setPadding(
            attrValues[AttrKey.PaddingLeftAttr] ?: paddingHorizontal ?: padding ?: view.paddingLeft,
            attrValues[AttrKey.PaddingTopAttr] ?: paddingVertical ?: padding ?: view.paddingTop,
            attrValues[AttrKey.PaddingRightAttr] ?: paddingHorizontal ?: padding ?: view.paddingRight,
            attrValues[AttrKey.PaddingBottomAttr] ?: paddingVertical ?: padding ?: view.paddingBottom,
        )

        // Start and end are applied after the absolute sides. Unresolved ones keep the view's
        // current relative padding.
        val paddingStart = attrValues[AttrKey.PaddingStartAttr] ?: view.paddingStart
        val paddingEnd = attrValues[AttrKey.PaddingEndAttr] ?: view.paddingEnd
        // Top and bottom are re-read from the view so the values just written by setPadding
        // survive this call.
        view.setPaddingRelative(
            paddingStart,
            view.paddingTop,
            paddingEnd,
            view.paddingBottom,
        )
    }

    /**
     * Reads and applies scaled layout attributes to the [view].
     */
    fun apply() {
        // Reading must come first, because both apply steps only consult attrValues.
        readStyledAttributes()
        applyPadding()
        applyLayoutParams()
    }
}
