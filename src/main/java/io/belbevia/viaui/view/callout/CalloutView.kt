/*
 * Shows a card with a title, an optional body, an optional icon and an optional action button,
 * styled by a named callout style taken from the theme's resource holder. XML attributes can
 * override that style's colors, text appearances, shape and background. The init blocks read the
 * attributes once and apply them. After that, the body and button setters change visibility and
 * call updateLayout, which picks a content mode from what is visible and sets paddings, the title
 * appearance and the body margins to match. The field titleAppearanceFromXml links the two stages:
 * once it is set, mode changes stop replacing the title appearance.
 */
package io.belbevia.viaui.view.callout

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import app.theme.data.ButtonStyles
import app.theme.data.CalloutTextColorProperties
import com.google.android.material.card.MaterialCardView
import com.google.android.material.internal.ViewUtils
import com.google.android.material.shape.ShapeAppearanceModel
import io.belbevia.viaui.databinding.ViewCalloutBinding
import resources.Dimens
import app.theme.ResourceHolder
import resources.TextDefaults
import resources.TextFieldAttrs
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.toStateList

/**
 * Suppresses the restricted-API lint check that ViewUtils.parseTintMode from the Material internal
 * package would trigger.
 */
@SuppressLint("RestrictedApi")
class CalloutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, initialCalloutStyle: String? = null
) : MaterialCardView(context, attrs) {

    /**
     * Overwritten by every updateLayout call, and setBody calls updateLayout during init, so this
     * starting value never takes effect.
     */
    private var contentMode = ContentMode.TITLE_BODY

    /**
     * Set to true only when the title text appearance attribute is non-zero; from then on
     * updateLayout leaves the title appearance alone in every mode.
     */
    private var titleAppearanceFromXml = false

    /**
     * Property initializers and init blocks run in source order, so the binding must be declared
     * above the init blocks that use it.
     */
    private val binding = ViewCalloutBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Clears the card's default elevation, padding and stroke; updateLayout later changes only
        // the top and bottom padding, so left and right stay zero unless a caller changes them.
        cardElevation = 0F
        setContentPadding(0, 0, 0, 0)
        strokeWidth = 0
    }

    /**
     * All three stay null when the theme has no callout styles or none under the chosen name; each
     * use below then falls back to the layout's own look.
     */
    private val titleStyle: CalloutTextColorProperties?
    private val titleBodyStyle: CalloutTextColorProperties?
    private val bodyStyle: CalloutTextColorProperties?

    init {
        // This array is read until the action button is set up and is recycled only at the end of
        // this block.
        val attrArray = context.obtainStyledAttributes(
            attrs, TextFieldAttrs.calloutView
        )

        // The style name comes from the constructor argument first, then the XML attribute, then
        // the default string resource.
        val calloutStyle = initialCalloutStyle ?: attrArray.getString(TextFieldAttrs.calloutStyle) ?: context.getString(
                TextDefaults.defaultCalloutStyle
            )

        val resourceHolder =
            if (isInEditMode) ResourceHolder.getThemeOrInit(context) else ResourceHolder.getTheme()
        val calloutStyleData = resourceHolder.themeStyles.calloutStyles?.get(calloutStyle)
        titleStyle = calloutStyleData?.titleWithoutBodyTextColorProperties
        titleBodyStyle = calloutStyleData?.titleWithBodyTextColorProperties
        bodyStyle = calloutStyleData?.bodyTextColorProperties

        val buttonStyle = calloutStyleData?.buttonProperties

        calloutStyleData?.backgroundColorProperties?.let { cardStyle ->
            val cornerRadii = cardStyle.resolveCornerRadii(context)
            // Radii are read in the order top-left, top-right, bottom-right, bottom-left, and
            // missing entries become 0; for example, a two-item list [8, 8] rounds only the top
            // corners.
            shapeAppearanceModel = shapeAppearanceModel.toBuilder().setTopLeftCornerSize(cornerRadii.getOrElse(0) { 0F }.toFloat())
                .setTopRightCornerSize(cornerRadii.getOrElse(1) { 0F }.toFloat()).setBottomRightCornerSize(cornerRadii.getOrElse(2) { 0F }.toFloat())
                .setBottomLeftCornerSize(cornerRadii.getOrElse(3) { 0F }.toFloat()).build()
            setCardBackgroundColor(cardStyle.backgroundColor.buildColorStateList())
        }

        val calloutShapeId = attrArray.getResourceId(
            TextFieldAttrs.shapeAppearance, 0
        )

        // A shape appearance attribute replaces the whole model, including the corners set from
        // the style above; the 0 means no overlay.
        if (calloutShapeId != 0) {
            val builder = ShapeAppearanceModel.builder(context, calloutShapeId, 0)
            setCalloutShapeAppearanceModel(builder.build())
        }
        // Only a present attribute replaces the card style's background color set above.
        attrArray.getColorStateList(
            TextFieldAttrs.backgroundColor
        )?.let { setCalloutBackgroundColor(it) }

        val subtitle = attrArray.getText(TextFieldAttrs.title)
        // The XML color wins over the style's title color; if neither exists, the title keeps the
        // color from the layout.
        val subtitleTextColor = attrArray.getColorStateList(TextFieldAttrs.titleTextColor)
            ?.toStateList()
            ?: titleStyle?.textColor

        subtitleTextColor?.let { binding.textviewTitle.setTextColor(it) }

        val subTitleAppearance = attrArray.getResourceId(
            TextFieldAttrs.titleTextAppearance, 0
        )

        if (subTitleAppearance != 0) {
            TextViewCompat.setTextAppearance(binding.textviewTitle, subTitleAppearance)
            titleAppearanceFromXml = true
        } else {
            // If a body is shown, this title appearance is replaced right away when setBody runs
            // updateLayout with the with-body style.
            titleStyle?.textAppearance?.let { binding.textviewTitle.applyTextAppearance(it) }
        }
        // Titles never change visibility or the content mode, so setTitle does not call
        // updateLayout.
        setTitle(subtitle)

        val body = attrArray.getText(
            TextFieldAttrs.body
        )
        // Uses the same priority as the title color: the XML attribute first, then the style's
        // body color.
        val bodyTextColor = attrArray.getColorStateList(TextFieldAttrs.bodyTextColor)?.toStateList()
            ?: bodyStyle?.textColor
        bodyTextColor?.let { binding.textviewBody.setTextColor(it) }

        val bodyAppearance = attrArray.getResourceId(
            TextFieldAttrs.bodyTextAppearance, 0
        )
        if (bodyAppearance != 0) {
            TextViewCompat.setTextAppearance(binding.textviewBody, bodyAppearance)
        } else {
            bodyStyle?.textAppearance?.let { binding.textviewBody.applyTextAppearance(it) }
        }
        // setBody runs updateLayout, which keeps a title appearance chosen above from the title
        // appearance attribute.
        setBody(body)

        val icon = attrArray.getDrawable(
            TextFieldAttrs.icon
        )
        val iconTintList = attrArray.getColorStateList(
            TextFieldAttrs.iconTint
        )
        // When the attribute is absent, getInt returns -1, which parseTintMode maps to its default
        // of SRC_IN.
        val iconTintMode = ViewUtils.parseTintMode(
            attrArray.getInt(TextFieldAttrs.iconTintMode, -1), PorterDuff.Mode.SRC_IN
        )

        // A null icon hides the icon view, and a null tint list clears any tint.
        setIcon(icon)
        setIconTint(iconTintList)
        setIconTintMode(iconTintMode)

        val actionButtonText = attrArray.getText(
            TextFieldAttrs.actionButtonText
        )


        // When the style has no button properties, the button falls back to UNDERLINE with the
        // widget name "base", and its size falls back to M.
        binding.buttonAction.setButtonTypeAndWidgetName(
            buttonStyle?.buttonType?.let { ButtonStyles.ButtonType.fromId(it) }
                ?: ButtonStyles.ButtonType.UNDERLINE,
            buttonStyle?.buttonWidget ?: "base"
        )
        binding.buttonAction.setButtonSizeName(
            buttonStyle?.buttonSize?.let { ButtonStyles.ButtonSize.fromId(it) }
                ?: ButtonStyles.ButtonSize.M
        )
        // This second updateLayout call runs once the button's visibility is final, so the stored
        // mode reflects both the body and the button.
        setActionButtonText(actionButtonText)
        attrArray.recycle()
    }

    /** Applies paddings, title style and body margins for the currently visible body and action button. */
    private fun updateLayout() {
        // Example: a visible body and a null button text give TITLE_BODY; null values for both
        // give TITLE_ONLY.
        contentMode = when {
            binding.textviewBody.isVisible && binding.buttonAction.isVisible -> ContentMode.TITLE_BODY_BUTTON
            binding.textviewBody.isVisible -> ContentMode.TITLE_BODY
            binding.buttonAction.isVisible -> ContentMode.TITLE_BUTTON
            else -> ContentMode.TITLE_ONLY
        }
        when (contentMode) {
            ContentMode.TITLE_ONLY -> {
                // Left and right padding are passed back unchanged; only the vertical padding
                // differs between modes.
                setContentPadding(
                    contentPaddingLeft, resources.getDimensionPixelSize(Dimens.titleOnlyPadding),
                    contentPaddingRight, resources.getDimensionPixelSize(Dimens.titleOnlyPadding)
                )

                // The two modes without a body use titleStyle; the two modes with a body use
                // titleBodyStyle.
                titleStyle?.textAppearance?.takeUnless { titleAppearanceFromXml }?.let { binding.textviewTitle.applyTextAppearance(it) }
            }

            ContentMode.TITLE_BODY -> {
                setContentPadding(
                    contentPaddingLeft, resources.getDimensionPixelSize(Dimens.titlePadding),
                    contentPaddingRight, resources.getDimensionPixelSize(Dimens.titlePadding)
                )

                // The title appearance is reapplied on every mode change, so the title style
                // depends on whether a body is shown; with no style data the previous appearance
                // stays, as does one set from the title appearance attribute.
                titleBodyStyle?.textAppearance?.takeUnless { titleAppearanceFromXml }?.let { binding.textviewTitle.applyTextAppearance(it) }
                // Without a button, the body gets bodyMargin above it and no bottom margin; its
                // left and right margins are kept.
                binding.textviewBody.updateLayoutParams<MarginLayoutParams> {
                    setMargins(
                        this.leftMargin,
                        resources.getDimensionPixelSize(Dimens.bodyMargin), this.rightMargin, 0
                    )
                }
            }

            ContentMode.TITLE_BUTTON -> {
                // The bottom padding switches to buttonBottomPadding whenever the button is shown.
                setContentPadding(
                    contentPaddingLeft, resources.getDimensionPixelSize(Dimens.titlePadding),
                    contentPaddingRight, resources.getDimensionPixelSize(Dimens.buttonBottomPadding)
                )
                titleStyle?.textAppearance?.takeUnless { titleAppearanceFromXml }?.let { binding.textviewTitle.applyTextAppearance(it) }
            }

            ContentMode.TITLE_BODY_BUTTON -> {
                setContentPadding(
                    contentPaddingLeft, resources.getDimensionPixelSize(Dimens.titlePadding),
                    contentPaddingRight, resources.getDimensionPixelSize(Dimens.buttonBottomPadding)
                )

                titleBodyStyle?.textAppearance?.takeUnless { titleAppearanceFromXml }?.let { binding.textviewTitle.applyTextAppearance(it) }
                // With a button, the body's top margin becomes buttonGap and its bottom margin
                // becomes bodyMargin, so leaving TITLE_BODY changes both.
                binding.textviewBody.updateLayoutParams<MarginLayoutParams> {
                    setMargins(
                        this.leftMargin,
                        resources.getDimensionPixelSize(Dimens.buttonGap), this.rightMargin,
                        resources.getDimensionPixelSize(Dimens.bodyMargin)
                    )
                }
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        binding.textviewTitle.text = title
    }

    fun setBody(body: CharSequence?) {
        binding.textviewBody.text = body
        // Only a null body hides the view, and the layout is recomputed on every call, even when
        // visibility has not changed.
        binding.textviewBody.visibility = if (body != null) View.VISIBLE else View.GONE
        updateLayout()
    }

    fun setIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
        binding.icon.visibility = if (icon != null) View.VISIBLE else View.GONE
    }

    fun setIconTintMode(mode: PorterDuff.Mode?) {
        binding.icon.imageTintMode = mode
    }

    fun setIconTint(tint: ColorStateList?) {
        binding.icon.imageTintList = tint
    }

    /**
     * Wraps a single color that applies to every state.
     */
    fun setIconTint(tint: Int) {
        setIconTint(ColorStateList.valueOf(tint))
    }

    fun setCalloutBackgroundColor(color: Int) {
        setCardBackgroundColor(ColorStateList.valueOf(color))
    }

    fun setCalloutBackgroundColor(colorStateList: ColorStateList?) {
        setCardBackgroundColor(colorStateList)
    }

    fun setCalloutShapeAppearanceModel(shapeAppearanceModel: ShapeAppearanceModel) {
        setShapeAppearanceModel(shapeAppearanceModel)
    }

    /**
     * getString never returns null, so the resource overloads of setTitle, setBody and
     * setActionButtonText always leave their view shown.
     */
    fun setTitle(@StringRes resId: Int) {
        setTitle(context.getString(resId))
    }

    fun setIcon(@DrawableRes resId: Int) {
        // AppCompatResources loads vector drawables on older API levels as well.
        setIcon(AppCompatResources.getDrawable(context, resId))
    }

    fun setActionButtonText(@StringRes resId: Int) {
        setActionButtonText(context.getString(resId))
    }

    fun setActionButtonText(text: CharSequence?) {
        binding.buttonAction.text = text
        // As with the body, only a null text hides the button and triggers the layout for the
        // modes without a button.
        binding.buttonAction.visibility = if (text != null) View.VISIBLE else View.GONE
        updateLayout()
    }

    fun setBody(@StringRes resId: Int) {
        setBody(context.getString(resId))
    }

    fun setActionButtonOnClickListener(onClickListener: OnClickListener?) {
        // Passing null removes the current listener.
        binding.buttonAction.setOnClickListener(onClickListener)
    }

    /**
     * One value for each combination of body and button visibility; the title counts as present in
     * every mode.
     */
    private enum class ContentMode {
        TITLE_ONLY, TITLE_BODY, TITLE_BUTTON, TITLE_BODY_BUTTON
    }
}
