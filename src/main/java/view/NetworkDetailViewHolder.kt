/*
 * Binds one row of a network detail list: a line segment with upper and lower colors, an optional
 * start icon for line ends, and name texts taken from a Node. Display state lives in four color
 * fields, the interchange position and the line style. Every setter stores its value and redraws
 * at once through updateLineColors or updateLineDrawable, so the setters may be called in any
 * order. The position decides which of the primary and secondary colors each half of the segment
 * and the text use, while the style alone decides the icon and the edge flags.
 */
package view

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import app.async.getContextColor
import app.async.getContextDrawable
import app.util.adjustAlpha
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ElementNetworkDetailBinding
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.theme.Theme
import app.text.TextViewUtils
import ui.network.BaseViewHolder

class NetworkDetailViewHolder(itemView: View) : BaseViewHolder(itemView) {
    enum class LineStyle(val value: Int) {
        TOP(0),
        BOTTOM(1),
        TOP_AND_BOTTOM(2),
        LINE(3);

        companion object {
            private val map: Map<Int, LineStyle> = HashMap<Int, LineStyle>().also {
                LineStyle.values().forEach { entry ->
                    it[entry.value] = entry
                }
            }

            /**
             * Unknown values fall back to LINE, e.g. fromValue(7) gives a plain line with no icon.
             */
            fun fromValue(value: Int) = LineStyle.map[value] ?: LINE
        }
    }

    enum class InterchangePosition(val value: Int) {
        BEFORE_INTERCHANGE(0),
        AT_INTERCHANGE(1),
        AFTER_INTERCHANGE(2);

        companion object {
            private val map: Map<Int, InterchangePosition> = HashMap<Int, InterchangePosition>().also {
                InterchangePosition.values().forEach { entry ->
                    it[entry.value] = entry
                }
            }
        }
    }

    private val binding: ElementNetworkDetailBinding by lazy {
        bindBinding(itemView)
    }

    /**
     * Reading binding here forces the lazy binding during construction, so the view is bound
     * before any color field or the init block runs.
     */
    private val context: Context = binding.root.context

    private var position: InterchangePosition = InterchangePosition.AFTER_INTERCHANGE
    private var lineStyle: LineStyle = LineStyle.LINE

    private var primaryColor: Int = context.getContextColor(StringResourceIds.network_line_primary)
    private var secondaryColor: Int = context.getContextColor(StringResourceIds.network_line_secondary)

    private var primaryTextColor: Int = context.getContextColor(StringResourceIds.network_text)
    /**
     * Both text colors start from the same resource, so text looks the same on either side of an
     * interchange until a setter or theme changes one.
     */
    private var secondaryTextColor: Int = context.getContextColor(StringResourceIds.network_text)

    private fun bindBinding(view: View): ElementNetworkDetailBinding {
        return ElementNetworkDetailBinding.bind(view)
    }

    /**
     * Runs after the fields above are set, so the first draw uses LINE and AFTER_INTERCHANGE: no
     * icon, with both halves and the text in the secondary colors.
     */
    init {
        updateLineDrawable()
        updateLineColors()
        updateLabelVisibility()
    }

    private fun updateLabelVisibility() {
        // Only nameText is shown; titleText and subtitleText still receive text and colors, but
        // nothing in this class shows them again.
        binding.titleText.isVisible = false
        binding.subtitleText.isVisible = false
        binding.nameText.isVisible = true
    }

    private fun updateLineColors() {
        val lineSegment = binding.lineSegment

        when (position) {
            InterchangePosition.BEFORE_INTERCHANGE -> {
                lineSegment.setUpperColor(primaryColor)
                lineSegment.setLowerColor(primaryColor)
                applyTextColor(primaryTextColor)
            }
            // The segment switches at this row: primary above, secondary below, with text in the
            // secondary color.
            InterchangePosition.AT_INTERCHANGE -> {
                lineSegment.setUpperColor(primaryColor)
                lineSegment.setLowerColor(secondaryColor)
                applyTextColor(secondaryTextColor)
            }
            InterchangePosition.AFTER_INTERCHANGE -> {
                lineSegment.setUpperColor(secondaryColor)
                lineSegment.setLowerColor(secondaryColor)
                applyTextColor(secondaryTextColor)
            }
        }
    }

    private fun applyTextColor(color: Int) {
        binding.titleText.setTextColor(color)
        binding.subtitleText.setTextColor(color)
        binding.nameText.setTextColor(color)
    }

    private fun updateLineDrawable() {
        val lineSegment = binding.lineSegment

        // The Triple is destructured as drawable, lower-edge flag, upper-edge flag; TOP enables
        // only the lower edge and BOTTOM only the upper edge, each with its matching drawable.
        val (drawable, enableLowerEdge, enableUpperEdge) = when (lineStyle) {
            LineStyle.TOP_AND_BOTTOM -> {
                val drawable = context.getContextDrawable(ResourceIdsB.divider_line_rounded_closed)

                Triple(drawable, true, true)
            }
            LineStyle.TOP -> {
                val drawable = context.getContextDrawable(ResourceIdsB.divider_line_rounded_lower_edge)

                Triple(drawable, true, false)
            }
            LineStyle.BOTTOM -> {
                val drawable = context.getContextDrawable(ResourceIdsB.divider_line_rounded_upper_edge)

                Triple(drawable, false, true)
            }
            else -> {
                Triple(null, false, false)
            }
        }

        lineSegment.setEnableLowerEdge(enableLowerEdge)
        lineSegment.setEnableUpperEdge(enableUpperEdge)

        // LINE hides the icon and also sets a null drawable, so no earlier icon remains.
        binding.startIcon.isVisible = lineStyle != LineStyle.LINE
        binding.startIcon.setImageDrawable(drawable)
    }

    fun setSecondaryColor(@ColorInt color: Int) {
        this.secondaryColor = color
        updateLineColors()
    }

    fun setSecondaryTextColor(@ColorInt color: Int) {
        this.secondaryTextColor = color
        updateLineColors()
    }

    fun setPrimaryColor(@ColorInt color: Int) {
        this.primaryColor = color
        updateLineColors()
    }

    fun setPrimaryTextColor(@ColorInt color: Int) {
        this.primaryTextColor = color
        updateLineColors()
    }

    fun setInterchangePosition(position: InterchangePosition) {
        this.position = position
        updateLineColors()
    }

    fun setLineStyle(style: LineStyle) {
        this.lineStyle = style
        updateLineDrawable()
    }

    fun applyPrimaryTheme(theme: Theme) {
        // Sets line colors only: the half before the interchange gets the theme color through
        // adjustAlpha(0.5f), and the half after gets it unchanged; each setter redraws, so
        // updateLineColors runs twice.
        setPrimaryColor(theme.primaryColor.adjustAlpha(0.5f))
        setSecondaryColor(theme.primaryColor)
    }

    fun applySecondaryTheme(theme: Theme) {
        // Sets text colors only, split the same way as applyPrimaryTheme.
        setPrimaryTextColor(theme.secondaryTextColor.adjustAlpha(0.5f))
        setSecondaryTextColor(theme.secondaryTextColor)
    }

    fun bindNode(node: Node?) {
        // A null node sets every text to empty rather than keeping old text; titleText and
        // nameText both receive the name.
        binding.titleText.text = node?.getName().orEmpty()
        binding.subtitleText.text = node?.getInfo().orEmpty()
        TextViewUtils.refresh(binding.subtitleText)

        binding.nameText.text = node?.getName().orEmpty()
        TextViewUtils.refresh(binding.nameText)
    }
}
