/*
 * Provides a themed, clickable button view that builds its colors, stroke, shape, size and
 * paddings from XML attributes, a theme style lookup and fallback dimension resources. The init
 * block reads the attributes once and hands them to applyButtonType and applyButtonSize. Later
 * changes of type or size call those methods again with no attribute array, so only theme and
 * resource values apply. Stroke, fill, shadow and shape values go through the shape helper until a
 * different background drawable is set, which marks the helper as styled. From then on the setters
 * fall back to the plain view behaviour or change nothing.
 */
package io.belbevia.viaui.view.button

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.appcompat.content.res.AppCompatResources
import androidx.customview.view.AbsSavedState

import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.Shapeable

import app.button.ViaButtonStyler
import app.theme.data.ButtonStyles
import app.theme.data.StateColorList

import io.belbevia.viaui.view.textview.ViaTextView
import io.belbevia.viaui.view.textview.ViaTextViewUnderlineSpan

import values.ButtonAnimators
import values.Dimens
import values.Styles
import values.TextFieldAttrs

import app.theme.ResourceHolder
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.toStateList

import units.IdUtils

@SuppressLint("RestrictedApi")
open class ViaButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, initialButtonType: ButtonStyles.ButtonType? = null, initialButtonSizeName: ButtonStyles.ButtonSize? = null, initialButtonWidgetName: String? = null) : ViaTextView(context, attrs, defStyleAttr), Shapeable {

    /**
     * Forwarded to the shape helper only while it still owns the background; otherwise the value
     * is kept here without being drawn. In underline mode it also sets the underline color.
     */
    var strokeColor: StateColorList? = null
        set(value) {
            field = value
            if (hasShapeHelper()) shapeHelper.setStrokeColor(value)
        }

    /**
     * Unlike the padding setters below, this forwards on every assignment, even when the value is
     * unchanged. In underline mode it also sets the underline height.
     */
    @get:Px
    var strokeWidth: Float = 0f
        set(value) {
            field = value
            if (hasShapeHelper()) shapeHelper.setStrokeWidth(value)
    }

    /**
     * Horizontal padding on both sides when there is no icon, or when the icon position matches
     * none of the cases in updateIconPadding. Setting an equal value does not trigger a padding
     * update.
     */
    @get:Px
    var textOnlyPadding: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateIconPadding()
            }
        }

    /**
     * Horizontal padding on both sides when an icon is present but the text is null or empty.
     */
    @get:Px
    var iconOnlyPadding: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateIconPadding()
            }
        }

    /**
     * Padding on the text's side when icon and text are shown together at TEXT_START or TEXT_END.
     */
    @get:Px
    var textSidePadding: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateIconPadding()
            }
        }

    /**
     * Padding on the icon's side when icon and text are shown together at TEXT_START or TEXT_END.
     */
    @get:Px
    var iconSidePadding: Int = 0
        set(value) {
            if (field != value) {
                field = value
                updateIconPadding()
            }
        }

    /**
     * Decides the theme style lookup, plain or non-plain padding values, and whether text is
     * wrapped in an underline span.
     */
    private var buttonType: ButtonStyles.ButtonType

    private var buttonSizeName: ButtonStyles.ButtonSize

    private var buttonWidgetName: String

    private val shapeHelper: ViaButtonStyler

    private val pressedAnimator: Animator

    private val releasedAnimator: Animator

    /**
     * Stays false until applyButtonType has resolved every padding. Until then updateIconPadding
     * does nothing, so padding setters that run earlier cannot apply half-resolved values.
     */
    private var stylesApplied = false

    init {
        // Both animators are inflated once and reused on every touch. Their target is set each
        // time they start.
        pressedAnimator = AnimatorInflater.loadAnimator(context, ButtonAnimators.pressed)
        releasedAnimator = AnimatorInflater.loadAnimator(context, ButtonAnimators.released)
        val array = context.obtainStyledAttributes(attrs, TextFieldAttrs.styleableAttrs, defStyleAttr, defStyleRes)
        // Constructor arguments win over XML, and XML wins over the defaults XL, HARD_FILLED and
        // "base".
        this.buttonSizeName = initialButtonSizeName ?: ButtonStyles.ButtonSize.fromEnumValue(array.getInt(TextFieldAttrs.buttonSize, ButtonStyles.ButtonSize.XL.enumValue))
        this.buttonType = initialButtonType ?: ButtonStyles.ButtonType.fromEnumValue(array.getInt(TextFieldAttrs.buttonType, ButtonStyles.ButtonType.HARD_FILLED.enumValue))
        this.buttonWidgetName = initialButtonWidgetName
                ?: array.getString(TextFieldAttrs.buttonWidgetName) ?: "base"
        val shapeBuilder = ShapeAppearanceModel.builder(context, attrs, defStyleAttr, defStyleRes).build()
        // The helper must exist before applyButtonType runs, because the stroke and background
        // setters it calls forward to the helper.
        shapeHelper = ViaButtonStyler(this, shapeBuilder, buttonType, buttonSizeName, buttonWidgetName, array)
        isClickable = array.getBoolean(TextFieldAttrs.clickable, true)
        gravity = array.getInt(TextFieldAttrs.gravity, Gravity.CENTER)
        // This assignment runs before stylesApplied is true, so its setter's padding update is
        // skipped. Padding is first applied inside applyButtonType.
        iconOnlyPadding = array.getDimensionPixelSize(TextFieldAttrs.iconOnlyPadding, 0)
        applyButtonType(array)
        applyButtonSize(array)
        // The array is recycled here, so later re-application passes null instead of reading
        // attributes again.
        array.recycle()
    }

    /**
     * Chooses the horizontal padding from the icon, the text and the icon position, keeping the
     * top and bottom padding. For example, with an icon at TEXT_START and text present,
     * iconSidePadding 8 and textSidePadding 16 give start 8 and end 16. With TEXT_END the two
     * values swap sides.
     */
    private fun updateIconPadding() {
        if (!stylesApplied) {
            return
        }
        var paddingStart: Int
        var paddingEnd: Int
        val text = text
        if (getIcon() != null) {
            if (text != null && text.isNotEmpty()) {
                when (getIconPosition()) {
                    ViaTextView.IconPosition.TEXT_START -> {
                        paddingStart = iconSidePadding
                        paddingEnd = textSidePadding
                    }
                    ViaTextView.IconPosition.TEXT_END -> {
                        paddingStart = textSidePadding
                        paddingEnd = iconSidePadding
                    }
                    ViaTextView.IconPosition.START, ViaTextView.IconPosition.END -> {
                        // START and END keep the current relative padding unchanged.
                        val start = this.paddingStart
                        paddingStart = start
                        paddingEnd = this.paddingEnd
                    }
                    else -> {
                        paddingStart = textOnlyPadding
                        paddingEnd = textOnlyPadding
                    }
                }
            } else {
                paddingStart = iconOnlyPadding
                paddingEnd = iconOnlyPadding
            }
        } else {
            paddingStart = textOnlyPadding
            paddingEnd = textOnlyPadding
        }
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    /**
     * Minimum height comes from the theme size, converted to pixels, unless the XML minHeight
     * attribute overrides it. With a null array, as from setButtonSizeName, only theme values
     * count. The theme size's text appearance is applied as well.
     */
    private fun applyButtonSize(typedArray: TypedArray?) {
        var minHeight = 0
        val resourcesHolder = if (isInEditMode) ResourceHolder.getThemeOrInit(context) else ResourceHolder.getTheme()
        val buttonSize = resourcesHolder.themeStyles.buttonStyles?.getSize(buttonSizeName)
        buttonSize?.textAppearance?.let { applyTextAppearance(it) }
        buttonSize?.minHeight?.resolveDp(context)?.let { minHeight = IdUtils.toPixelSize(it) }
        if (typedArray != null) {
            minHeight = typedArray.getDimensionPixelSize(TextFieldAttrs.minHeight, minHeight)
        }
        minimumHeight = minHeight
        // If the theme gives no minimum width, the minimum height is used. For example, a 48px
        // minimum height with no theme width and no XML minWidth gives a 48px minimum width.
        val resolveMinWidth = buttonSize?.minWidth?.resolveDp(context)?.let { IdUtils.toPixelSize(it) } ?: minHeight
        // Without text the minimum width follows the minimum height
        minimumWidth = if ((text?.isNotEmpty()) == true) typedArray?.getDimensionPixelSize(TextFieldAttrs.minWidth, resolveMinWidth) ?: resolveMinWidth else minHeight
    }

    /**
     * Resolves every look value in the same order of precedence: an XML attribute first, then the
     * theme style for this type and widget name, then a fallback. Padding fallbacks are a named
     * theme dimension and then a dimension resource, each picked for plain or non-plain types.
     */
    private fun applyButtonType(typedArray: TypedArray?) {
        val resourcesHolder = if (isInEditMode) ResourceHolder.getThemeOrInit(context) else ResourceHolder.getTheme()
        val resolveType = resourcesHolder.themeStyles.buttonStyles?.resolveStyle(buttonType, buttonWidgetName)
        // The helper is told the type before any colors are set through it.
        shapeHelper.setButtonType(buttonType)
        val resolvedStrokeColor = typedArray?.getColorStateList(TextFieldAttrs.strokeColor)?.toStateList()
                ?: resolveType?.strokeColor
        val resolvedStrokeWidth = typedArray?.getDimension(TextFieldAttrs.strokeWidth, resolveType?.strokeWidthPx(context) ?: 0f) ?: resolveType?.strokeWidthPx(context) ?: 0f
        setBackgroundColor(typedArray?.getColorStateList(TextFieldAttrs.backgroundColor)?.toStateList() ?: resolveType?.backgroundColor)
        strokeColor = resolvedStrokeColor
        strokeWidth = resolvedStrokeWidth
        val resolvedTextColor = typedArray?.getColorStateList(TextFieldAttrs.textColor)?.toStateList()
                ?: resolveType?.textColor
        resolvedTextColor?.let(::setTextColor)
        // Icon tint falls back to the resolved text color when neither the attribute nor the theme
        // gives an icon color.
        setIconTint(typedArray?.getColorStateList(TextFieldAttrs.iconTint)?.toStateList() ?: resolveType?.iconColor
        ?: resolvedTextColor)
        val isPlain = this.isPlain()
        val resolveTextOnlyPadding = if (isPlain) (resourcesHolder.findDimension("button_plain_textonly_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.plainTextOnlyPadding)) else (resourcesHolder.findDimension("button_non_plain_textonly_padding")?.resolveDp(context) ?: resources.getDimension(Dimens.nonPlainTextOnlyPadding))
        textOnlyPadding = typedArray?.getDimensionPixelSize(TextFieldAttrs.textOnlyPadding, IdUtils.toPixelSize(resolveTextOnlyPadding))
                ?: IdUtils.toPixelSize(resolveTextOnlyPadding)
        val resolveTextSidePadding = if (isPlain) (resourcesHolder.findDimension("button_plain_textside_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.plainTextSidePadding)) else (resourcesHolder.findDimension("button_non_plain_textside_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.nonPlainTextSidePadding))
        textSidePadding = typedArray?.getDimensionPixelSize(TextFieldAttrs.textSidePadding, IdUtils.toPixelSize(resolveTextSidePadding))
                ?: IdUtils.toPixelSize(resolveTextSidePadding)
        val resolveIconSidePadding = if (isPlain) (resourcesHolder.findDimension("button_plain_iconside_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.plainIconSidePadding)) else (resourcesHolder.findDimension("button_non_plain_iconside_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.nonPlainIconSidePadding))
        iconSidePadding = typedArray?.getDimensionPixelSize(TextFieldAttrs.iconSidePadding, IdUtils.toPixelSize(resolveIconSidePadding))
                ?: IdUtils.toPixelSize(resolveIconSidePadding)
        val iconPadding = if (isPlain) (resourcesHolder.findDimension("button_plain_icon_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.plainIconPadding)) else (resourcesHolder.findDimension("button_non_plain_icon_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.nonPlainIconPadding))


        val resolveIconPadding = typedArray?.getDimensionPixelSize(TextFieldAttrs.iconPadding, IdUtils.toPixelSize(iconPadding))
                ?: IdUtils.toPixelSize(iconPadding)
        // Only apply the iconPadding on the intended position.
        setIconPadding(
                when (getIconPosition()) {
                    ViaTextView.IconPosition.TEXT_START -> resolveIconPadding
                    else -> 0
                })
        // Every padding field is now resolved, so the flag is raised and the padding is applied
        // once here.
        stylesApplied = true
        updateIconPadding()
        // Reuses the stroke color and width as the underline color and thickness.
        if (buttonType == ButtonStyles.ButtonType.UNDERLINE) {
            strokeColor?.let(::setUnderlineColor)
            setUnderlineHeight(strokeWidth)
            setUnderlineOffset(resources.getDimension(Dimens.underlineOffset))
            // Set the text again so that the underline span gets applied
            text = text
        } else {
            setUnderlineOffset(0f)
        }
    }

    /**
     * Returns null for null text. A ViaTextViewUnderlineSpan covering the whole text is added only
     * when no UnderlineSpan or ViaTextViewUnderlineSpan is present yet. Calling setText again
     * therefore does not stack spans.
     */
    private fun addUnderlineSpan(text: CharSequence?): Spanned? {
        val spannableString = text?.let { SpannableString.valueOf(it) } ?: return null
        if (spannableString.getSpans(0, spannableString.length, UnderlineSpan::class.java).isNullOrEmpty() &&
                spannableString.getSpans(0, spannableString.length, ViaTextViewUnderlineSpan::class.java).isNullOrEmpty()) {
            spannableString.setSpan(ViaTextViewUnderlineSpan(), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * UNDERLINE counts as plain, so it takes the plain padding values.
     */
    private fun isPlain(): Boolean = when (buttonType) {
        ButtonStyles.ButtonType.HARD_FILLED, ButtonStyles.ButtonType.SOFT_FILLED, ButtonStyles.ButtonType.OUTLINED -> false
        ButtonStyles.ButtonType.PLAIN, ButtonStyles.ButtonType.UNDERLINE -> true
    }

    /**
     * True while the helper still controls the background, meaning no different drawable has been
     * set through setBackgroundDrawable.
     */
    private fun hasShapeHelper(): Boolean = shapeHelper != null && !shapeHelper.isStyled()

    //region Shadow

    fun setBackgroundShadow(shadowRadius: Float = this.backgroundShadowRadius, shadowDx: Float = this.backgroundShadowDx, shadowDy: Float = this.backgroundShadowDy, shadowColor: StateColorList? = this.backgroundShadowColor) {
        shapeHelper.setShadowRadius(shadowRadius)
        shapeHelper.setShadowOffsetX(shadowDx)
        shapeHelper.setShadowOffsetY(shadowDy)
        shapeHelper.setTintColor(shadowColor)
    }

    val backgroundShadowColor: StateColorList?
        get() = shapeHelper.getTintColor()

    val backgroundShadowDx: Float
        get() = shapeHelper.getShadowOffsetX()
    val backgroundShadowDy: Float
        get() = shapeHelper.getShadowOffsetY()
    val backgroundShadowRadius: Float
        get() = shapeHelper.getShadowRadius()

    //endregion

    override fun getShapeAppearanceModel(): ShapeAppearanceModel {
        return shapeHelper.getShapeAppearance()
    }

    override fun getSupportBackgroundTintList(): ColorStateList? {
        // While the helper controls the background, the tint reported is its fill color rather
        // than the parent's tint.
        return if (hasShapeHelper()) shapeHelper.getFillColor()?.buildColorStateList() else super.getSupportBackgroundTintList()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Padding depends on whether text is empty, so it is recomputed on every text change.
        updateIconPadding()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            // Press and release animations run only while enabled. ACTION_CANCEL also starts the
            // release animation.
            MotionEvent.ACTION_DOWN -> if (isEnabled) {
                pressedAnimator.setTarget(this)
                pressedAnimator.start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isEnabled) {
                releasedAnimator.setTarget(this)
                releasedAnimator.start()
            }
        }
        // The animations only run alongside the normal handling, and the result always comes from
        // the parent.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Toggles before the click is dispatched, so click listeners see the new state.
        toggle()
        return super.performClick()
    }

    override fun setBackground(background: Drawable?) {
        // Routed through setBackgroundDrawable so both entry points pass the same shape helper
        // check.
        setBackgroundDrawable(background)
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        if (hasShapeHelper()) {
            // The single color is wrapped in a state list and stored as the helper's fill, instead
            // of replacing the background.
            setBackgroundColor(ColorStateList.valueOf(color).toStateList())
        } else {
            super.setBackgroundColor(color)
        }
    }

    fun setBackgroundColor(backgroundColor: StateColorList?) {
        shapeHelper.setFillColor(backgroundColor)
    }

    /**
     * A different drawable marks the helper as styled, which switches the stroke, fill, tint and
     * shape setters to their fallback behaviour. Passing the current background again does not
     * replace it; only its drawable state is reapplied.
     */
    override fun setBackgroundDrawable(background: Drawable?) {
        if (hasShapeHelper()) {
            if (background != getBackground()) {
                shapeHelper.setStyled(true)
                super.setBackgroundDrawable(background)
            } else if (background != null) {
                val state = background.state
                if (state != null) {
                    getBackground().setState(state)
                }
            }
        } else {
            super.setBackgroundDrawable(background)
        }
    }

    fun setBackgroundShadowLayer(shadowRadius: Float) {
        setBackgroundShadow(shadowRadius)
    }

    fun setButtonSizeName(buttonSizeName: ButtonStyles.ButtonSize) {
        if (this.buttonSizeName != buttonSizeName) {
            this.buttonSizeName = buttonSizeName
            // A null array means XML minHeight and minWidth no longer count; only theme values do.
            applyButtonSize(null)
        }
    }

    fun setButtonType(buttonType: ButtonStyles.ButtonType) {
        setButtonTypeAndWidgetName(buttonType)
    }

    override fun setIcon(icon: Drawable?) {
        super.setIcon(icon)
        // The new icon can change which padding case applies.
        updateIconPadding()
    }

    fun setIconOnlyPaddingResource(@DimenRes iconOnlyPaddingResourceId: Int) {
        iconOnlyPadding = resources.getDimensionPixelSize(iconOnlyPaddingResourceId)
    }

    /**
     * Icon padding is recomputed from theme and resource dimensions only, so an XML iconPadding
     * value is not reapplied here. Only TEXT_START gets a nonzero icon gap.
     */
    override fun setIconPosition(iconPosition: ViaTextView.IconPosition) {
        super.setIconPosition(iconPosition)
        val isPlain = this.isPlain()
        val resourcesHolder = if (isInEditMode) ResourceHolder.getThemeOrInit(context) else ResourceHolder.getTheme()
        val iconPadding = if (isPlain) (resourcesHolder.findDimension("button_plain_icon_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.plainIconPadding)) else (resourcesHolder.findDimension("button_non_plain_icon_padding")?.resolveDp(context)
                ?: resources.getDimension(Dimens.nonPlainIconPadding))
        setIconPadding(
                when (getIconPosition()) {
                    ViaTextView.IconPosition.TEXT_START -> IdUtils.toPixelSize(iconPadding)
                    else -> 0
                })
        updateIconPadding()
    }

    fun setIconSidePaddingResource(@DimenRes iconSidePaddingResourceId: Int) {
        iconSidePadding = resources.getDimensionPixelSize(iconSidePaddingResourceId)
    }

    /**
     * Goes straight to the parent implementation, so unlike setBackground it does not mark the
     * shape helper as styled.
     */
    internal fun setInternalBackground(background: Drawable?) {
        super.setBackground(background)
    }

    override fun setShapeAppearanceModel(shapeAppearanceModel: ShapeAppearanceModel) {
        // Ignored once a custom background has made the helper styled.
        if (hasShapeHelper()) {
            shapeHelper.setShapeAppearance(shapeAppearanceModel)
        }
    }

    fun setStrokeColor(strokeColor: ColorStateList?) {
        this.strokeColor = strokeColor?.toStateList()
    }

    fun setStrokeColor(@ColorInt strokeColor: Int) {
        setStrokeColor(ColorStateList.valueOf(strokeColor))
    }

    fun setStrokeColorResource(@ColorRes strokeColorResourceId: Int) {
        // If the resource lookup returns null, the stroke color stays unchanged.
        AppCompatResources.getColorStateList(context, strokeColorResourceId)?.let(::setStrokeColor)
    }

    fun setStrokeWidthResource(@DimenRes strokeWidthResourceId: Int) {
        strokeWidth = resources.getDimension(strokeWidthResourceId)
    }

    override fun setSupportBackgroundTintList(tint: ColorStateList?) {
        if (hasShapeHelper()) {
            // While the helper is active, the tint becomes the fill color instead of a tint on the
            // parent's background.
            setBackgroundColor(tint?.toStateList())
        } else {
            super.setSupportBackgroundTintList(tint)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Only UNDERLINE text is wrapped. A null text stays null.
        super.setText(if (buttonType == ButtonStyles.ButtonType.UNDERLINE) addUnderlineSpan(text) else text, type)
    }

    fun setTextOnlyPaddingResource(@DimenRes textOnlyPaddingResourceId: Int) {
        textOnlyPadding = resources.getDimensionPixelSize(textOnlyPaddingResourceId)
    }

    fun setTextSidePaddingResource(@DimenRes textSidePaddingResourceId: Int) {
        textSidePadding = resources.getDimensionPixelSize(textSidePaddingResourceId)
    }

    fun setButtonTypeAndWidgetName(buttonType: ButtonStyles.ButtonType, buttonWidgetName: String = this.buttonWidgetName) {
        // Re-applies the style only when the type or the widget name really changes, passing null
        // so XML attributes are not consulted again.
        if (this.buttonType != buttonType || buttonWidgetName != this.buttonWidgetName) {
            this.buttonType = buttonType
            this.buttonWidgetName = buttonWidgetName
            applyButtonType(null)
        }
    }

    /**
     * Holds the pressed and enabled flags in a parcel, each written as an int, 1 for true and 0
     * for false.
     */
    class SavedState : AbsSavedState {

        private var pressed = false
        private var enabled = true

        constructor(parcel: Parcel, classLoader: ClassLoader?) : super(parcel, classLoader) {
            readFromParcel(parcel)
        }

        private fun readFromParcel(parcel: Parcel) {
            // Reads in the same order writeToParcel writes: pressed first, then enabled.
            pressed = parcel.readInt() == 1
            enabled = parcel.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (pressed) 1 else 0)
            out.writeInt(if (enabled) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                    object : Parcelable.ClassLoaderCreator<SavedState> {

                        // Without a class loader the parent state is read with a null loader.
                        override fun createFromParcel(parcel: Parcel): SavedState {
                            return SavedState(parcel, null)
                        }

                        override fun createFromParcel(parcel: Parcel, classLoader: ClassLoader?): SavedState {
                            return SavedState(parcel, classLoader)
                        }

                        override fun newArray(size: Int): Array<SavedState?> {
                            return arrayOfNulls(size)
                        }
                    }
        }
    }

    companion object {

        /**
         * Default style resource, used both for reading attributes and for building the shape
         * appearance model.
         */
        private val defStyleRes = Styles.buttonStyle

    }

}
