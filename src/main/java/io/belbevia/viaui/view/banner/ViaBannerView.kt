/*
 * Builds a banner card with a title, a body, a start icon on its own small card, an end icon
 * button and two action buttons, all styled from a named banner style in the app theme. The
 * constructor looks up that style, sets the card's corner shape and background, and configures
 * both action buttons, which start hidden. It also stores a destination color, blend mode and
 * alpha for each of the title, body, start icon and end icon. Those four on-screen colors are
 * derived, not fixed: each is blended against the card's current background, and every call to the
 * overridden card background setters recomputes all four. The text and button setters hide a view
 * whenever it would show nothing, so an empty part takes no space in the layout.
 */
package io.belbevia.viaui.view.banner

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.children
import app.graphics.ColorBlender
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel
import core.ColorResources
import core.Dimens
import app.theme.ResourceHolder
import core.TextFieldAttrs
import io.belbevia.viaui.databinding.ViewViaBannerBinding
import io.belbevia.viaui.view.button.ViaButton
import io.belbevia.viaui.view.textview.ViaTextView
import app.ui.extensions.applyTextAppearance
import app.theme.data.Background
import app.theme.data.ButtonStyles
import app.theme.data.ViaBlendMode

/**
 * When initialStyle is non-null it takes precedence over the style name read from the XML
 * attributes.
 */
class ViaBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, initialStyle: String? = null
) : BannerCardView(context, attrs) {

    /**
     * The binding is inflated with this view as the parent, so the layout's views become direct
     * children of the banner; setEnterDuration and setExitDuration animate exactly those children.
     */
    private val binding: ViewViaBannerBinding

    val titleTextView: ViaTextView
    val bodyTextView: ViaTextView
    val startIconBackgroundView: MaterialCardView
    val startIconImageView: ImageView
    val endIconButton: ViaButton

    /**
     * Destination colors that are blended with the card background. Callers can read them, but
     * they are set only in the constructor, and the start icon color can also be changed through
     * applyStartIconBlend.
     */
    var titleTextBlendColor: Background.PlainColor
        private set
    var bodyTextBlendColor: Background.PlainColor
        private set
    var startIconBlendColor: Background.PlainColor
        private set
    var endIconBlendColor: Background.PlainColor
        private set

    var titleTextBlendMode: ViaBlendMode
        private set
    var bodyTextBlendMode: ViaBlendMode
        private set
    var startIconBlendMode: ViaBlendMode
        private set
    var endIconBlendMode: ViaBlendMode
        private set

    /**
     * These fractions are multiplied by 255 to give the final alpha byte of each blended color, so
     * they must lie in 0..1; ColorUtils.setAlphaComponent throws for results outside 0..255.
     */
    var titleTextBlendAlpha: Float
        private set
    var bodyTextBlendAlpha: Float
        private set
    var startIconBlendAlpha: Float
        private set
    var endIconBlendAlpha: Float
        private set


    init {

        binding = ViewViaBannerBinding.inflate(LayoutInflater.from(context), this)

        titleTextView = binding.titleView
        bodyTextView = binding.subtitleView
        startIconBackgroundView = binding.card
        startIconImageView = binding.icon
        endIconButton = binding.tertiaryButton


        val a: TypedArray =
            context.obtainStyledAttributes(attrs, TextFieldAttrs.banner)

        val styles = if (isInEditMode) {
            ResourceHolder.getThemeOrInit(context).themeStyles.bannerStyles
        } else {
            ResourceHolder.getTheme().themeStyles.bannerStyles
        }

        //set style
        val styleName = initialStyle
            ?: a.getString(TextFieldAttrs.bannerStyle)
            ?: ""
        // The style is null when the theme has no banner styles or has no entry for the name; each
        // property below then falls back to its built-in default.
        val style = styles?.get(styleName)

        val spacingS = ResourceHolder.getTheme()
            .findDimension("spacing_s")
            ?.resolveDp(context)
            ?: resources.getDimension(Dimens.spacingS)

        // The radii are in the order the builder reads them: top-left, top-right, bottom-right,
        // bottom-left. The default keeps the top corners square and rounds the bottom two by
        // spacing_s. If a style list has fewer than four entries, getOrElse makes the missing
        // corners square; for example, a two-entry list rounds only the top corners.
        val radii = style?.getCornerSizesInPixels(context)
            ?: listOf(0f, 0f, spacingS, spacingS)

        val shape =
            ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(radii.getOrElse(0) { 0f })
                .setTopRightCornerSize(radii.getOrElse(1) { 0f })
                .setBottomRightCornerSize(radii.getOrElse(2) { 0f })
                .setBottomLeftCornerSize(radii.getOrElse(3) { 0f })
                .build()

        setShapeAppearanceModel(shape)
        setStrokeWidth(0)


        // The blend fields must be assigned before the first setCardBackgroundColor call below,
        // because the override reads them right away through refreshBlendedColors.
        titleTextBlendColor = style?.title?.destinationColor
            ?: Background.PlainColor(ContextCompat.getColor(context, primaryTextColorRes))
        titleTextBlendAlpha = style?.title?.blendAlphaFraction ?: 1f
        titleTextBlendMode = style?.title?.blendMode ?: ViaBlendMode.LUMINOSITY
        style?.title?.textAppearance?.let { titleTextView.applyTextAppearance(it) }

        bodyTextBlendColor = style?.body?.destinationColor
            ?: Background.PlainColor(ContextCompat.getColor(context, primaryTextColorRes))
        // The defaults are full opacity for the title, 0.5 for the body, 0.35 for the start icon
        // and 0.5 for the end icon, all using LUMINOSITY.
        bodyTextBlendAlpha = style?.body?.blendAlphaFraction ?: 0.5f
        bodyTextBlendMode = style?.body?.blendMode ?: ViaBlendMode.LUMINOSITY
        style?.body?.textAppearance?.let { bodyTextView.applyTextAppearance(it) }

        startIconBlendColor = style?.startIcon?.destinationColor
            ?: Background.PlainColor(ContextCompat.getColor(context, secondaryTextColorRes))
        startIconBlendAlpha = style?.startIcon?.blendAlphaFraction ?: 0.35f
        startIconBlendMode = style?.startIcon?.blendMode ?: ViaBlendMode.LUMINOSITY

        endIconBlendColor = style?.endIcon?.destinationColor
            ?: Background.PlainColor(ContextCompat.getColor(context, secondaryTextColorRes))
        endIconBlendAlpha = style?.endIcon?.blendAlphaFraction ?: 0.5f
        endIconBlendMode = style?.endIcon?.blendMode ?: ViaBlendMode.LUMINOSITY

        // Both branches go through the overridden setCardBackgroundColor, so all four colors are
        // blended against whichever background is chosen here.
        if (style?.backgroundColor != null) {
            setCardBackgroundColor(style.backgroundColor.colorInt)
        } else {
            setCardBackgroundColor(ContextCompat.getColor(context, startIconBackgroundColorRes))
            refreshBlendedColors()
        }

        // Set up action button
        val actionButton = binding.primaryButton

        // Determine action button type and size
        val actionButtonAttrs = style?.actionButton

        // The type defaults to "underline" and the size to "M" when the style has no action button
        // entry or leaves these fields out.
        val actionButtonType =
            ButtonStyles.ButtonType.fromId(actionButtonAttrs?.buttonType ?: "underline")
        actionButton.setButtonTypeAndWidgetName(actionButtonType)
        val actionButtonSize = ButtonStyles.ButtonSize.fromId(actionButtonAttrs?.buttonSize ?: "M")
        actionButton.setButtonSizeName(actionButtonSize)

        if (actionButtonAttrs?.textColor != null) {
            actionButton.setTextColor(actionButtonAttrs.textColor)
        } else {
            actionButton.setTextColor(ContextCompat.getColor(context, buttonTextColorRes))
        }

        // Set icon tint if specified
        if (actionButtonAttrs?.iconColor != null) {
            actionButton.setIconTint(actionButtonAttrs.iconColor)
        } else actionButton.setIconTint(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context, buttonTextColorRes
                )
            )
        )

        // An underline button uses strokeColor as its underline color and falls back to the theme
        // color. Other button types get a stroke color only when the style supplies one; otherwise
        // they keep their own.
        if (actionButtonType == ButtonStyles.ButtonType.UNDERLINE) {
            if (actionButtonAttrs?.strokeColor != null) {
                actionButton.setUnderlineColor(actionButtonAttrs.strokeColor)
            } else {
                actionButton.setUnderlineColor(ContextCompat.getColor(context, underlineColorRes))
            }

        } else {
            actionButtonAttrs?.strokeColor?.let { actionButton.setStrokeColor(it.buildColorStateList()) }
        }

        actionButtonAttrs?.backgroundColor?.let { actionButton.setBackgroundColor(it) }


        // The button stays hidden until setActionButtonText or setActionButtonIcon gives it text
        // or an icon.
        actionButton.visibility = GONE

        // Set up secondary action button
        val secondaryActionButton = binding.secondaryButton

        // Determine secondary action button type and size
        val secondaryActionButtonAttrs = style?.secondaryActionButton
        // The secondary button goes through the same steps as the primary one, using the
        // secondaryActionButton attributes and the same fallbacks.
        val secondaryActionButtonType = ButtonStyles.ButtonType.fromId(
            secondaryActionButtonAttrs?.buttonType
                ?: "underline"
        )
        secondaryActionButton.setButtonTypeAndWidgetName(secondaryActionButtonType)
        val secondaryActionButtonSize =
            ButtonStyles.ButtonSize.fromId(secondaryActionButtonAttrs?.buttonSize ?: "M")
        secondaryActionButton.setButtonSizeName(secondaryActionButtonSize)

        if (secondaryActionButtonAttrs?.textColor != null) {
            secondaryActionButton.setTextColor(secondaryActionButtonAttrs.textColor)
        } else {
            secondaryActionButton.setTextColor(ContextCompat.getColor(context, buttonTextColorRes))
        }

        // Set icon tint if specified
        if (secondaryActionButtonAttrs?.iconColor != null) {
            secondaryActionButton.setIconTint(secondaryActionButtonAttrs.iconColor)
        } else {
            secondaryActionButton.setIconTint(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        buttonTextColorRes
                    )
                )
            )
        }

        if (secondaryActionButtonType == ButtonStyles.ButtonType.UNDERLINE) {
            if (secondaryActionButtonAttrs?.strokeColor != null) {
                secondaryActionButton.setUnderlineColor(secondaryActionButtonAttrs.strokeColor)
            } else {
                secondaryActionButton.setUnderlineColor(
                    ContextCompat.getColor(
                        context,
                        underlineColorRes
                    )
                )
            }

        } else {
            secondaryActionButtonAttrs?.strokeColor?.let { secondaryActionButton.setStrokeColor(it.buildColorStateList()) }
        }

        secondaryActionButtonAttrs?.backgroundColor?.let {
            secondaryActionButton.setBackgroundColor(
                it
            )
        }

        // The secondary button stays hidden until setSecondaryActionButtonText gives it non-empty
        // text.
        secondaryActionButton.visibility = GONE

        // The TypedArray is read only for the style name and is recycled once the constructor no
        // longer needs it.
        a.recycle()
    }

    /**
     * Fades in each child that is visible at the time of the call, from 0 up to the banner's own
     * alpha rather than to 1. Children that are GONE are skipped and keep their alpha. The
     * animations start right away after the given delay.
     */
    override fun setEnterDuration(delayMillis: Long, durationMillis: Long) {
        for (child in children) {
            if (child.visibility == VISIBLE) {
                child.alpha = 0f
                ViewCompat.animate(child).alpha(alpha).setDuration(durationMillis).setStartDelay(delayMillis)
                    .start()
            }
        }
    }

    /**
     * Fades each visible child from fully opaque to 0. The children keep their visibility and stay
     * in the layout, now transparent.
     */
    override fun setExitDuration(delayMillis: Long, durationMillis: Long) {
        for (child in children) {
            if (child.visibility == VISIBLE) {
                child.alpha = 1f
                ViewCompat.animate(child).alpha(0f).setDuration(durationMillis).setStartDelay(delayMillis)
                    .start()
            }
        }
    }

    fun setActionButtonIcon(
        @DrawableRes iconResId: Int, iconPosition: ViaTextView.IconPosition
    ) {
        setActionButtonIcon(ContextCompat.getDrawable(context, iconResId), iconPosition)
    }

    /**
     * Visibility depends on the button's current text as well. Clearing the icon hides the button
     * only if it also has no text.
     */
    fun setActionButtonIcon(icon: Drawable?, iconPosition: ViaTextView.IconPosition) {
        val actionButton = binding.primaryButton
        actionButton.setIconPosition(iconPosition)
        actionButton.setIcon(icon)
        actionButton.visibility =
            if (icon == null && actionButton.text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setActionButtonOnClickListener(onClickListener: OnClickListener?) {
        binding.primaryButton.setOnClickListener(onClickListener)
    }

    fun setActionButtonSize(buttonSizeName: ButtonStyles.ButtonSize) {
        binding.primaryButton.setButtonSizeName(buttonSizeName)
    }

    /**
     * This mirrors setActionButtonIcon: the button is hidden only when the text is null or empty
     * and no icon is set.
     */
    fun setActionButtonText(text: CharSequence?) {
        val actionButton = binding.primaryButton
        actionButton.setText(text)
        actionButton.visibility =
            if (actionButton.getIcon() == null && text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setActionButtonText(@StringRes resId: Int) {
        setActionButtonText(context.getString(resId))
    }

    /**
     * The parameter holds the body text. Null or empty text hides the body view so it takes no
     * space.
     */
    fun setBody(title: CharSequence?) {
        bodyTextView.setText(title)
        bodyTextView.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setBody(@StringRes resId: Int) {
        setBody(context.getString(resId))
    }

    /**
     * Re-blends the title, body, start icon background and end icon tint against the new
     * background. Any start icon background color set directly is replaced here by the blended
     * one.
     */
    override fun setCardBackgroundColor(color: Int) {
        super.setCardBackgroundColor(color)
        refreshBlendedColors()
    }

    /**
     * For a ColorStateList, the blend uses the color for the card's current drawable state and
     * falls back to the list's default color.
     */
    override fun setCardBackgroundColor(color: ColorStateList?) {
        super.setCardBackgroundColor(color)
        refreshBlendedColors()
    }

    /**
     * The tint is applied again after setIcon so the new drawable gets the blended end icon color.
     * Passing a null listener removes any earlier listener.
     */
    fun setEndIcon(drawable: Drawable?, onClickListener: OnClickListener? = null) {
        endIconButton.setIcon(drawable)
        updateEndIconTint()
        endIconButton.setOnClickListener(onClickListener)
    }

    fun setEndIconResource(@DrawableRes resId: Int, onClickListener: OnClickListener?) {
        endIconButton.setIcon(resId)
        updateEndIconTint()
        endIconButton.setOnClickListener(onClickListener)
    }

    fun setSecondaryActionButtonOnClickListener(onClickListener: OnClickListener?) {
        binding.secondaryButton.setOnClickListener(onClickListener)
    }

    fun setSecondaryActionButtonSize(buttonSizeName: ButtonStyles.ButtonSize) {
        binding.secondaryButton.setButtonSizeName(buttonSizeName)
    }

    fun setSecondaryActionButtonText(text: CharSequence?) {
        val secondaryActionButton = binding.secondaryButton
        secondaryActionButton.setText(text)
        secondaryActionButton.visibility =
            if (secondaryActionButton.getIcon() == null && text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setSecondaryActionButtonText(@StringRes resId: Int) {
        setSecondaryActionButtonText(context.getString(resId))
    }

    /**
     * This sets the color directly without changing the stored blend fields. The next card
     * background change or start icon blend call overwrites it with the blended color.
     */
    fun setStartIconBackgroundColor(@ColorInt color: Int) {
        startIconBackgroundView.setCardBackgroundColor(color)
    }

    fun setStartIconBackgroundColor(color: ColorStateList?) {
        startIconBackgroundView.setCardBackgroundColor(color)
    }

    /**
     * Passing null for the tint or tint mode clears the earlier value instead of keeping it.
     */
    fun setStartIconResource(
        @DrawableRes resId: Int,
        iconTint: ColorStateList? = null,
        iconTintMode: PorterDuff.Mode? = null
    ) {
        startIconImageView.setImageResource(resId)
        startIconImageView.imageTintList = iconTint
        startIconImageView.imageTintMode = iconTintMode
    }

    fun setStartIconShapeAppearance(shapeAppearanceModel: ShapeAppearanceModel) {
        startIconBackgroundView.shapeAppearanceModel = shapeAppearanceModel
    }

    fun setTitle(title: CharSequence?) {
        titleTextView.text = title
        titleTextView.visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setTitle(@StringRes resId: Int) {
        setTitle(context.getString(resId))
    }

    /**
     * Sets the start icon.
     *
     * @param drawable The drawable for the start icon
     * @param iconTint The tint color for the start icon
     * @param iconTintMode The tint mode for the start icon
     */
    fun setStartIcon(
        drawable: Drawable?, iconTint: ColorStateList?, iconTintMode: PorterDuff.Mode?
    ) {
        startIconImageView.setImageDrawable(drawable)
        startIconImageView.imageTintList = iconTint
        startIconImageView.imageTintMode = iconTintMode
    }

    /**
     * The defaults are the currently stored values, so passing only a color keeps the existing
     * mode and alpha. For example, with default styling, setStartIconBlend(color) keeps alpha
     * 0.35.
     */
    fun setStartIconBlend(
        @ColorInt color: Int = startIconBlendColor.colorInt,
        blendMode: ViaBlendMode = startIconBlendMode,
        alpha: Float = startIconBlendAlpha
    ) {
        applyStartIconBlend(Background.PlainColor(color), blendMode, alpha)
    }

    // Helper method to apply blend properties
    fun applyStartIconBlend(
        color: Background.PlainColor, blendMode: ViaBlendMode, alpha: Float
    ) {
        startIconBlendColor = color
        startIconBlendMode = blendMode
        startIconBlendAlpha = alpha
        updateStartIconBackground()
    }

    /**
     * Recomputes all four derived colors from the stored blend fields and the current card
     * background. Both card background setters call it.
     */
    private fun refreshBlendedColors() {
        updateTitleTextColor()
        updateBodyTextColor()
        updateStartIconBackground()
        updateEndIconTint()
    }

    private fun updateBodyTextColor() {
        val blended = blendWithCardBackground(bodyTextBlendColor, bodyTextBlendMode, bodyTextBlendAlpha)
        bodyTextView.setTextColor(blended)
    }

    private fun updateEndIconTint() {
        val blended = blendWithCardBackground(endIconBlendColor, endIconBlendMode, endIconBlendAlpha)
        endIconButton.setIconTint(ColorStateList.valueOf(blended))
    }

    private fun updateStartIconBackground() {
        val blended =
            blendWithCardBackground(
                startIconBlendColor,
                startIconBlendMode,
                startIconBlendAlpha
            )
        setStartIconBackgroundColor(blended)
    }

    private fun updateTitleTextColor() {
        val blended = blendWithCardBackground(titleTextBlendColor, titleTextBlendMode, titleTextBlendAlpha)
        titleTextView.setTextColor(blended)
    }

    /**
     * Resolves the card background for the current drawable state, blends it with the destination
     * color using ColorBlender, and then replaces the result's alpha. The alpha byte is alpha ×
     * 255 truncated: 0.35 gives 89.25, stored as 89; 0.5 gives 127; 1 gives 255.
     */
    private fun blendWithCardBackground(
        destinationColor: Background.PlainColor, blendMode: ViaBlendMode, alpha: Float
    ): Int {
        val backgroundColorStateList = cardBackgroundColor
        val resolvedBackgroundColor =
            backgroundColorStateList.getColorForState(drawableState, backgroundColorStateList.defaultColor)
        val blendedColor =
            ColorBlender.blend(resolvedBackgroundColor, destinationColor.colorInt, blendMode)
        return ColorUtils.setAlphaComponent(blendedColor, (alpha * 255f).toInt())
    }


    /**
     * Theme color resources used as fallbacks whenever the style leaves a color unset.
     */
    companion object {
        @ColorRes private val primaryTextColorRes = ColorResources.textPrimary
        @ColorRes private val secondaryTextColorRes = ColorResources.textSecondary
        @ColorRes private val startIconBackgroundColorRes = ColorResources.background
        @ColorRes private val buttonTextColorRes = ColorResources.buttonText
        @ColorRes private val underlineColorRes = ColorResources.underline
    }
}
