/*
 * Builds an abstract labeled text-input control: a vertical LinearLayout holding a row with a
 * label and a sub-label, then an EditText supplied by the subclass, then an error text. At
 * construction each setting is resolved in a fixed order: the XML attribute first, then the
 * theme's text form style, then a fixed fallback. The resolved stroke, background and shape feed
 * one BoxBackgroundDrawable, which is set as the EditText background. Later setters update the
 * stored box and padding fields. updateBoxStyle repaints the box from those fields, and
 * updateBoxPadding reapplies the padding whenever compound drawables change. For saved state, the
 * children's hierarchy states are nested inside this view's own SavedState.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.internal.ViewUtils
import com.google.android.material.shape.ShapeAppearanceModel
import graphics.BoxBackgroundDrawable
import io.belbevia.viaui.view.base.ViaBaseViewGroup.ChildSavedState
import io.belbevia.viaui.view.textview.ViaTextView
import res.Dimens
import res.Styles
import res.TextFieldAttrs
import app.theme.data.StateColorList
import app.theme.data.TextAppearance
import app.theme.ResourceHolder
import app.theme.data.TextFieldColorProperties
import app.theme.data.TextFormAttributes
import app.theme.data.TextFormLabelColorProperties
import app.ui.extensions.dpToPxRounded
import app.ui.extensions.setChildrenEnabled
import app.ui.extensions.toStateList
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.applyTextColorStates
import app.ui.extensions.setHintColorStates

/**
 * Subclasses supply the default style through getDefStyleRes and build the input through
 * createEditText. initialSubLabelType is used when the XML has no subLabelType, or when it holds a
 * value that matches no SubLabelType.
 */
abstract class BaseTextForm(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, initialSubLabelType: BaseTextForm.SubLabelType) : LinearLayout(context, attrs, defStyleAttr) {

    private var boxStrokeColor: StateColorList? = null
    private var boxStrokeErrorColor: StateColorList? = null
    private var boxStrokeWidth: Int = 0
    private var boxBackgroundColor: StateColorList? = null
    private var shapeAppearanceModel: ShapeAppearanceModel
    /**
     * Decides whether updateBoxStyle strokes the box with boxStrokeErrorColor or boxStrokeColor.
     * Only setError changes it.
     */
    private var hasError = false
    /**
     * One drawable instance is kept for the view's lifetime. Setters change its stroke, fill and
     * shape in place instead of replacing it.
     */
    private val boxBackground: BoxBackgroundDrawable

    val labelTextView: ViaTextView
    val subLabelTextView: TextView
    val inputEditText: EditText
    val errorTextView: TextView
    /**
     * Fixed at construction. It chooses between the required and optional sub-label colour
     * properties, both in init and in setTextFormAttributes.
     */
    private val subLabelType: SubLabelType
    /**
     * Called from this class's init block, before the subclass's own properties are initialized.
     * An override must therefore return a value that does not read subclass fields.
     */
    abstract fun getDefStyleRes(): Int

    /**
     * Stored so that updateBoxPadding can reuse them as default arguments. Without them, a call
     * that changes only one side would reset the other sides.
     */
    private var paddingStart = 0
    private var paddingTop = 0
    private var paddingEnd = 0
    private var paddingBottom = 0
    private var drawablePadding = 0

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            TextFieldAttrs.styleable,
            defStyleAttr,
            getDefStyleRes()
        )
        val resolver = if (isInEditMode) ResourceHolder.getThemeOrInit(context) else ResourceHolder.getTheme()
        // The style is looked up by the textFormStyle attribute, or by the key "base" when that
        // attribute is absent. If there are no text form styles, or the key is missing,
        // textFormAttributes is null and every value below falls through to its fixed fallback.
        val textFormAttributes = resolver.themeStyles.textFormStyles?.get(typedArray.getString(TextFieldAttrs.textFormStyle) ?: "base")
        val textFieldColorProperties = textFormAttributes?.textFieldColorProperties
        val labelText = typedArray.getString(TextFieldAttrs.label)
        val subLabelText = typedArray.getString(TextFieldAttrs.subLabel)
        val hintText = typedArray.getString(TextFieldAttrs.hint)
        val imeOptions = typedArray.getInt(TextFieldAttrs.imeOptions, EditorInfo.IME_ACTION_NONE)
        val inputType = typedArray.getInt(TextFieldAttrs.inputType, InputType.TYPE_CLASS_TEXT)
        // Precedence for the stroke colour is: XML colour, then the theme style's strokeColor,
        // then transparent. The stroke is therefore invisible unless one of the first two is set.
        // The error stroke colour and the background colour below follow the same chain.
        boxStrokeColor = typedArray.getColorStateList(TextFieldAttrs.boxStrokeColor)?.toStateList()
            ?: textFormAttributes?.strokeColor
                    ?: ColorStateList.valueOf(Color.TRANSPARENT).toStateList()
        boxStrokeErrorColor = typedArray.getColorStateList(TextFieldAttrs.boxStrokeErrorColor)?.toStateList()
            ?: textFormAttributes?.errorStrokeColor
                    ?: ColorStateList.valueOf(Color.TRANSPARENT).toStateList()
        // The XML dimension wins. Otherwise the theme's stroke width is converted to pixels, and
        // with no theme style the width is 0.
        boxStrokeWidth = typedArray.getDimensionPixelSize(TextFieldAttrs.boxStrokeWidth, textFormAttributes?.getStrokeWidthPixels(context) ?: 0)
        boxBackgroundColor = typedArray.getColorStateList(TextFieldAttrs.boxBackgroundColor)?.toStateList()
            ?: textFormAttributes?.backgroundColor
                    ?: ColorStateList.valueOf(Color.TRANSPARENT).toStateList()
        // The shape is built from the same attrs, defStyleAttr and default style as the
        // TypedArray, so corner settings follow the same style resolution.
        shapeAppearanceModel = ShapeAppearanceModel
            .builder(
                context,
                attrs,
                defStyleAttr,
                getDefStyleRes()
            )
            .build()
        boxBackground = BoxBackgroundDrawable(
            shapeAppearanceModel
        )
        // This can run before the children exist because it only touches boxBackground. hasError
        // is still false here, so the normal stroke colour is applied.
        updateBoxStyle()
        val labelTextAppearanceResId = typedArray.getResourceId(TextFieldAttrs.labelTextAppearance, 0)
        val subLabelTextAppearanceResId = typedArray.getResourceId(TextFieldAttrs.subLabelTextAppearance, 0)
        // Maps the raw XML integer through fromEnumValue. For example, 2 gives OPTIONAL, while 5
        // or an absent attribute gives initialSubLabelType.
        subLabelType = SubLabelType.fromEnumValue(typedArray.getInt(TextFieldAttrs.subLabelType, initialSubLabelType.enumValue), initialSubLabelType)
        // Despite the name, this holds the theme colour properties for the sub-label, chosen by
        // subLabelType. They are only used when no subLabelTextAppearance resource is given.
        val labelTextAppearance = when (subLabelType) {
            SubLabelType.REQUIRED -> textFormAttributes?.requiredSubLabelTextColorProperties
            SubLabelType.OPTIONAL -> textFormAttributes?.optionalSubLabelTextColorProperties
        }
        // Unlike the label, sub-label and error appearances, this one defaults to
        // Styles.textFieldTextAppearance instead of 0. The input always receives a resource
        // appearance.
        val inputTextAppearanceResId = typedArray.getResourceId(TextFieldAttrs.textFieldTextAppearance, Styles.textFieldTextAppearance)
        val errorTextAppearanceResId = typedArray.getResourceId(TextFieldAttrs.errorTextAppearance, 0)
        val boxPadding = typedArray.getDimensionPixelSize(TextFieldAttrs.boxPadding, 0)
        val formPaddings = textFormAttributes?.getBoxPaddingPixels(context)
        // Precedence for each side is: the side-specific attribute, then boxPadding, then the
        // theme padding at the matching index (0 start, 1 top, 2 end, 3 bottom), then 0. For
        // example, boxPadding set to 12px with boxPaddingTop set to 4px gives start 12, top 4, end
        // 12, bottom 12.
        paddingStart = typedArray.getDimensionPixelSize(
            TextFieldAttrs.boxPaddingStart,
            if (typedArray.hasValue(TextFieldAttrs.boxPadding)) boxPadding else formPaddings?.getOrNull(0) ?: 0
        )
        paddingTop = typedArray.getDimensionPixelSize(
            TextFieldAttrs.boxPaddingTop,
            if (typedArray.hasValue(TextFieldAttrs.boxPadding)) boxPadding else formPaddings?.getOrNull(1) ?: 0
        )
        paddingEnd = typedArray.getDimensionPixelSize(
            TextFieldAttrs.boxPaddingEnd,
            if (typedArray.hasValue(TextFieldAttrs.boxPadding)) boxPadding else formPaddings?.getOrNull(2) ?: 0
        )
        paddingBottom = typedArray.getDimensionPixelSize(
            TextFieldAttrs.boxPaddingBottom,
            if (typedArray.hasValue(TextFieldAttrs.boxPadding)) boxPadding else formPaddings?.getOrNull(3) ?: 0
        )
        // Applied on a side that has an icon, in place of that side's box padding, and also as the
        // gap between the icon and the text. See updateBoxPadding.
        drawablePadding = typedArray.getDimensionPixelSize(TextFieldAttrs.iconSideBoxPadding, textFormAttributes?.getIconSideBoxPaddingPixels(context) ?: 0)
        // Tint precedence is: XML tint, then the theme's startIconColor, then the theme's text
        // colour. The end icon below uses iconColor in the same position.
        val startIconTintList = typedArray.getColorStateList(TextFieldAttrs.startIconTint)?.toStateList()
            ?: textFormAttributes?.textFieldColorProperties?.startIconColor ?: textFormAttributes?.textFieldColorProperties?.textColor
        // -1 is passed when the attribute is absent, so the SRC_IN fallback is used.
        val startIconTintMode = ViewUtils.parseTintMode(
            typedArray.getInt(TextFieldAttrs.startIconTintMode, -1),
            PorterDuff.Mode.SRC_IN
        )
        // With no startIconSize attribute, the icon is 24 passed through dpToPxRounded, in pixels.
        val startIconSize = typedArray.getDimensionPixelSize(TextFieldAttrs.startIconSize, dpToPxRounded(24))
        val startIconDrawable = typedArray.getDrawable(TextFieldAttrs.startIcon)?.run {
            // Bounds are required because setCompoundDrawablesRelative uses each drawable's
            // current bounds instead of its intrinsic size. Without them the icon would not be
            // drawn at a usable size.
            setBounds(0, 0, startIconSize, startIconSize)
            setTintList(startIconTintList?.buildColorStateList())
            setTintMode(startIconTintMode)
            this
        }
        val endIconTintList = typedArray.getColorStateList(TextFieldAttrs.endIconTint)?.toStateList()
            ?: textFormAttributes?.textFieldColorProperties?.iconColor ?: textFormAttributes?.textFieldColorProperties?.textColor
        val endIconTintMode = ViewUtils.parseTintMode(
            typedArray.getInt(TextFieldAttrs.endIconTintMode, -1),
            PorterDuff.Mode.SRC_IN
        )
        val endIconSize = typedArray.getDimensionPixelSize(TextFieldAttrs.endIconSize, dpToPxRounded(24))
        val endIconDrawable = typedArray.getDrawable(TextFieldAttrs.endIcon)?.run {
            setBounds(0, 0, endIconSize, endIconSize)
            setTintList(endIconTintList?.buildColorStateList())
            setTintMode(endIconTintMode)
            this
        }

        labelTextView = createLabelTextView(
            context,
            labelTextAppearanceResId.takeIf { it > 0 },
            textFormAttributes?.labelTextColorProperties
        )
        labelTextView.text = labelText
        // An empty or missing label hides the view, so it takes no space in the top row. setLabel
        // applies the same rule later.
        labelTextView.visibility = if (labelText.isNullOrEmpty()) View.GONE else View.VISIBLE

        subLabelTextView = createSubLabelTextView(
            context,
            subLabelTextAppearanceResId.takeIf { it > 0 },
            labelTextAppearance
        )
        subLabelTextView.text = subLabelText
        subLabelTextView.visibility = if (subLabelText.isNullOrEmpty()) View.GONE else View.VISIBLE

        inputEditText = createEditText(
            context,
            inputTextAppearanceResId,
            textFieldColorProperties
        )
        inputEditText.setHint(hintText)
        inputEditText.imeOptions = imeOptions
        inputEditText.inputType = inputType
        // The box drawable replaces the EditText's own background, so the stroke and fill come
        // only from boxBackground.
        ViewCompat.setBackground(inputEditText, boxBackground)
        // Besides setting the icons, this runs updateBoxPadding. That is where the padding fields
        // resolved above first reach the EditText.
        setCompoundDrawables(
            startIconDrawable,
            null,
            endIconDrawable,
            null
        )

        errorTextView = createErrorTextView(
            context,
            errorTextAppearanceResId.takeIf { it > 0 },
            textFormAttributes?.errorTextColorProperties
        )

        // Read before recycle, because the TypedArray must not be accessed after it is recycled.
        val isEnabled = typedArray.getBoolean(TextFieldAttrs.enabled, true)
        typedArray.recycle()

        orientation = VERTICAL

        // The label and the sub-label share one horizontal row, and the sub-label sits right after
        // the label.
        val topContainer = LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(labelTextView)
            addView(subLabelTextView)
        }
        addView(topContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(inputEditText)
        addView(errorTextView)

        // Goes through the overridden setEnabled after all children are added, so a disabled XML
        // state also reaches the label, input and error views.
        this.isEnabled = isEnabled
    }


    /**
     * Called once during init. The returned EditText becomes the middle child, receives the box
     * background, icons and padding, and is the target of every text, filter and listener method.
     */
    protected abstract fun createEditText(
        context: Context,
        inputTextAppearanceResId: Int,
        textFieldColorProperties: TextFieldColorProperties?
    ): EditText

    /**
     * Reapplies the shape, stroke and fill from the stored fields. The stroke colour is chosen by
     * hasError, so this must run after any change to hasError or to the colours.
     */
    private fun updateBoxStyle() {
        boxBackground.setShapeAppearanceModel(shapeAppearanceModel)
        boxBackground.setStrokeStyle(boxStrokeWidth, if (hasError) boxStrokeErrorColor else boxStrokeColor)
        boxBackground.fillColorStateList = boxBackgroundColor
    }

    protected open fun createErrorTextView(
        context: Context,
        errorTextAppearanceResId: Int?,
        errorTextColorProperties: TextFormLabelColorProperties?
    ): TextView {
        return ViaTextView(context)
            .apply {
                // A resource appearance takes priority over the theme properties. When both are
                // null, the view keeps its defaults.
                if (errorTextAppearanceResId != null) {
                    TextViewCompat.setTextAppearance(this, errorTextAppearanceResId)
                } else if (errorTextColorProperties != null) {
                    errorTextColorProperties.textAppearance?.let {
                        this.applyTextAppearance(it)
                    }
                    errorTextColorProperties.textColor?.let {
                        setTextColor(it)
                    }
                }
                // Only the top margin is set from textFormSpacing, which separates the error text
                // from the input above it.
                val margins = resources.getDimensionPixelSize(Dimens.textFormSpacing)

                layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        leftMargin,
                        margins,
                        rightMargin,
                        bottomMargin
                    )
                }
                // Starts hidden. Only setError with a non-empty message makes it visible.
                visibility = GONE
            }
    }

    private fun applyEditTextBackground() {
        // Sets the same boxBackground instance again after setError, so the EditText picks up the
        // updated stroke.
        ViewCompat.setBackground(inputEditText, boxBackground)
    }

    protected open fun createLabelTextView(
        context: Context,
        labelTextAppearanceResId: Int?,
        labelTextColorProperties: TextFormLabelColorProperties?
    ): ViaTextView {
        return ViaTextView(context).apply {
            // Same priority as the error view: a resource appearance first, otherwise the theme
            // colour properties.
            if (labelTextAppearanceResId != null) {
                TextViewCompat.setTextAppearance(this, labelTextAppearanceResId)
            } else if (labelTextColorProperties != null) {
                labelTextColorProperties.textAppearance?.let {
                    this.applyTextAppearance(it)
                }
                labelTextColorProperties.textColor?.let {
                    setTextColor(it)
                }
            }

            // Sets only the bottom margin, which separates the label row from the input.
            val margins = resources.getDimensionPixelSize(Dimens.textFormSpacing)
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    leftMargin,
                    topMargin,
                    rightMargin,
                    margins
                )
            }
        }
    }

    protected open fun createSubLabelTextView(context: Context, styleRes: Int?, labelTextColorProperties: TextFormLabelColorProperties?): TextView {
        return ViaTextView(context).apply {
            if (styleRes != null) {
                TextViewCompat.setTextAppearance(this, styleRes)
            } else if (labelTextColorProperties != null) {
                labelTextColorProperties.textAppearance?.let {
                    this.applyTextAppearance(it)
                }
                labelTextColorProperties.textColor?.let {
                    setTextColor(it)
                }
            }
            // The sub-label gets textFormSpacing as its start margin, which spaces it from the
            // label, and the same value as its bottom margin.
            val margins = resources.getDimensionPixelSize(Dimens.textFormSpacing)

            val bottomMarginSize = resources.getDimensionPixelSize(Dimens.textFormSpacing)
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Top and end margins are read and written back unchanged. Only the start and
                // bottom margins differ from the defaults.
                val currentTopMargin = topMargin
                val endMargin = marginEnd
                marginStart = margins
                this.topMargin = currentTopMargin
                marginEnd = endMargin
                bottomMargin = bottomMarginSize
            }
        }
    }

    /**
     * Adds a [TextWatcher] to listen for changes to the edit text content.
     *
     * @see EditText.addTextChangedListener
     */
    open fun addTextWatcher(textWatcher: TextWatcher) {
        inputEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Restores only this view's own state from the shared container. The children's states come
     * back through onRestoreInstanceState and restoreChildStates instead.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable?>) {
        // Saves only this view's own entry in the shared container. The children's states are
        // stored inside this view's SavedState, so equal child IDs in two forms cannot overwrite
        // each other.
        dispatchFreezeSelfOnly(container)
    }

    open fun getFilters(): Array<InputFilter> {
        return inputEditText.filters
    }

    open fun setFilters(value: Array<InputFilter>) {
        inputEditText.filters = value
    }

    open fun getImeOptions(): Int {
        return inputEditText.imeOptions
    }

    open fun setImeOptions(value: Int) {
        inputEditText.imeOptions = value
    }

    open fun getInputType(): Int {
        return inputEditText.inputType
    }

    open fun setInputType(value: Int) {
        inputEditText.inputType = value
    }

    open fun getLabel(): CharSequence? {
        return labelTextView.text
    }

    open fun setLabel(value: CharSequence?) {
        labelTextView.text = value
        // Keeps the same visibility rule as init: null or empty hides the label.
        labelTextView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    open fun getText(): String {
        return inputEditText.text.toString()
    }

    override fun isEnabled(): Boolean {
        // True only when both the container and the EditText are enabled. Disabling the EditText
        // directly makes the whole form report disabled.
        return super.isEnabled() && inputEditText.isEnabled
    }

    /**
     * Each child with a usable ID gets its own SparseArray, filled by saveHierarchyState and
     * stored under that child's ID. Children without an ID are skipped and their state is not
     * kept.
     */
    protected fun saveChildStates(ss: ChildSavedState): Parcelable {
        ss.childStates = SparseArray()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val id = child.id
            if (id != 0 && id != View.NO_ID) {
                // Call saveHierarchyState() on the Child, which will in turn call
                // dispatchSaveInstanceState() on all of it's children. Using our childStates
                // SparseArray so that all of our children can add to it.
                val state = SparseArray<Parcelable>()
                child.saveHierarchyState(state)
                ss.childStates?.put(id, state)
            }
        }
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a SavedState goes to the superclass unchanged and no child state is
        // restored.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)

        restoreChildStates(state)
    }

    private fun restoreChildStates(ss: ChildSavedState) {
        val childStates = ss.childStates
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val id = child.id
            // A child is restored only if it has a usable ID and an entry was saved under that ID.
            // Children added or renamed since saving are left as they are.
            if (id != 0 && id != View.NO_ID && childStates?.get(id) != null) {
                val state = childStates?.get(id) as SparseArray<Parcelable?>
                child.restoreHierarchyState(state)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // The superclass state is wrapped first and the child states are added to the same object.
        val ss = saveChildStates(SavedState(superState))
        return if (ss is SavedState) ss else null
    }

    /**
     * Sets the compound drawables used by the internal [EditText].
     *
     * @param start the start drawable.
     * @param top the top drawable.
     * @param end the end drawable.
     * @param bottom the bottom drawable.
     * @see EditText.setCompoundDrawablesRelative
     */
    open fun setCompoundDrawables(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        inputEditText.setCompoundDrawablesRelative(start, top, end, bottom)
        // Padding depends on which sides have icons, so it is recomputed after every drawable
        // change.
        updateBoxPadding()
    }

    /**
     * Replaces all four box values at once. The stroke actually shown still depends on hasError at
     * the time of the call.
     */
    open fun setBoxColors(
        boxStrokeColor: StateColorList,
        boxStrokeErrorColor: StateColorList,
        boxStrokeWidth: Int,
        boxBackgroundColor: StateColorList
    ) {
        this.boxStrokeColor = boxStrokeColor
        this.boxStrokeErrorColor = boxStrokeErrorColor
        this.boxStrokeWidth = boxStrokeWidth
        this.boxBackgroundColor = boxBackgroundColor
        updateBoxStyle()

    }

    /**
     * Each argument defaults to the stored value, and the given values are stored before use. For
     * example, updateBoxPadding(paddingTop = 8) changes only the top and keeps the rest.
     */
    fun updateBoxPadding(
        paddingStart: Int = this.paddingStart,
        paddingTop: Int = this.paddingTop,
        paddingEnd: Int = this.paddingEnd,
        paddingBottom: Int = this.paddingBottom,
        drawablePadding: Int = this.drawablePadding
    ) {
        this.paddingStart = paddingStart
        this.paddingTop = paddingTop
        this.paddingEnd = paddingEnd
        this.paddingBottom = paddingBottom
        this.drawablePadding = drawablePadding

        val compoundDrawables = inputEditText.compoundDrawablesRelative
        inputEditText.compoundDrawablePadding = drawablePadding
        // A side with an icon uses the drawable padding instead of the box padding
        inputEditText.setPaddingRelative(
            if (compoundDrawables.getOrNull(0) != null) drawablePadding else paddingStart,
            paddingTop,
            if (compoundDrawables.getOrNull(2) != null) drawablePadding else paddingEnd,
            paddingBottom
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Forwards the state to the children, so the label, input and error views follow the
        // container.
        setChildrenEnabled(enabled)
    }


    /**
     * Sets an error message that will be displayed below our [EditText]. If the `error`
     * is `null`, the error message will be cleared.
     * <p>
     * If the error is not `null`, the error message will be displayed below
     * the [EditText] and the background outline will be drawn with the
     * error stroke color.
     *
     * @param error Error message to display, or null to clear
     */
    open fun setError(error: String?) {
        errorTextView.text = error

        // A non-null error sets hasError even when it is empty. An empty string therefore gives
        // the error stroke with no visible message, while only null clears both.
        if (error != null) {
            hasError = true
            errorTextView.visibility = if (error.isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            hasError = false
            errorTextView.visibility = View.GONE
        }
        updateBoxStyle()
        applyEditTextBackground()
    }

    open fun setErrorTextAppearance(@StyleRes resId: Int) {
        errorTextView.run {
            TextViewCompat.setTextAppearance(this, resId)
        }

    }

    open fun setErrorTextColor(@ColorInt errorTextColor: Int) {
        errorTextView.setTextColor(errorTextColor)
    }

    open fun setErrorTextFormColorProperties(textFormColorProperties: TextFormLabelColorProperties) {
        // Both fields are optional. A missing colour or appearance leaves the current value in
        // place, and the colour is applied before the appearance.
        textFormColorProperties.textColor?.let(::setErrorTextColor)
        textFormColorProperties.textAppearance?.let(::setErrorTextAppearance)
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        // Mirrors focusability onto the EditText, because that is the child that actually takes
        // focus.
        inputEditText.isFocusable = focusable
    }

    open fun setLabel(@StringRes resId: Int) {
        // Delegates to setLabel(CharSequence?) so the visibility rule still applies.
        setLabel(context.getString(resId))
    }

    open fun setLabelTextAppearance(@StyleRes resId: Int) {
        labelTextView.run {
            TextViewCompat.setTextAppearance(this, resId)
        }
    }

    open fun setLabelTextColor(@ColorInt color: Int) {
        labelTextView.setTextColor(color)
    }

    open fun setLabelTextFormColorProperties(textFormColorProperties: TextFormLabelColorProperties) {
        textFormColorProperties.textColor?.let(::setLabelTextColor)
        textFormColorProperties.textAppearance?.let(::setLabelTextAppearance)
    }

    open fun setMaxLength(maxLength: Int) {
        // Appends a LengthFilter to the existing filters instead of replacing them. After
        // setMaxLength(10) and then setMaxLength(20), both filters are active, so 10 still limits
        // input.
        setFilters(arrayOf(*getFilters(), InputFilter.LengthFilter(maxLength)))
    }

    /**
     * Set a listener to listen for actions on the [EditText]. This is the preferred method
     * for listening for click events on the 'done' button of the keyboard.
     *
     * @see TextView.setOnEditorActionListener
     */
    open fun setOnEditTextEditorActionListener(listener: TextView.OnEditorActionListener?) {
        inputEditText.setOnEditorActionListener(listener)
    }

    /**
     * Set a listener to listen for focusChanged actions on the [EditText].
     */
    open fun setOnEditTextFocusChangedListener(listener: View.OnFocusChangeListener?) {
        inputEditText.onFocusChangeListener = listener
    }

    /**
     * Set a listener to listen for key events on the [EditText].
     */
    override fun setOnKeyListener(listener: View.OnKeyListener?) {
        // The listener is attached to the EditText, not to this container, so key events are
        // reported from the input.
        inputEditText.setOnKeyListener(listener)
    }

    open fun setSelection(start: Int) {
        inputEditText.setSelection(start)
    }

    open fun setSubLabelTextAppearance(@StyleRes resId: Int) {
        subLabelTextView.run {
            TextViewCompat.setTextAppearance(this, resId)
        }
    }


    /**
     * Sets the color of the sub label text.
     *
     * @param color The sub label color
     */
    open fun setSubLabelTextColor(@ColorInt color: Int) {
        subLabelTextView.setTextColor(color)
    }


    open fun setSubLabelTextFormColorProperties(textFormColorProperties: TextFormLabelColorProperties) {
        textFormColorProperties.textColor?.let(::setSubLabelTextColor)
        textFormColorProperties.textAppearance?.let(::setSubLabelTextAppearance)
    }


    /**
     * Sets text content on the [EditText]
     */
    open fun setText(text: CharSequence?) {
        inputEditText.setText(text)
    }

    fun setTextFieldColorProperties(textFieldColorProperties: TextFieldColorProperties) {
        textFieldColorProperties.textColor?.let {
            inputEditText.applyTextColorStates(it)
        }
        textFieldColorProperties.textAppearance?.let {
            inputEditText.applyTextAppearance(it)
        }
        textFieldColorProperties.hintColor?.let {
            inputEditText.setHintColorStates(it)
        }
        // The theme tint is only applied to icons that already exist. A missing colour leaves the
        // current tint.
        val startDrawable = inputEditText.compoundDrawablesRelative.getOrNull(0)
        startDrawable?.run {
            textFieldColorProperties.startIconColor?.let {
                setTintList(it.buildColorStateList())
            }
        }

        val endIconDrawable = inputEditText.compoundDrawablesRelative.getOrNull(2)
            ?.also { drawable ->
                textFieldColorProperties.iconColor?.let {
                    drawable.setTintList(
                        it.buildColorStateList()
                    )
                }
            }

        // Sets the same drawables again, keeping the top and bottom ones. This refreshes the icons
        // and runs updateBoxPadding with the stored padding fields.
        setCompoundDrawables(
            startDrawable,
            inputEditText.compoundDrawablesRelative.getOrNull(1),
            endIconDrawable,
            inputEditText.compoundDrawablesRelative.getOrNull(3),
        )
    }

    /**
     * Sets the color of the hint text which is shown in the [EditText]
     *
     * @param color The hint color
     */
    open fun setTextFieldHintTextColor(@ColorInt color: Int) {
        inputEditText.setHintTextColor(color)
    }

    open fun setTextFieldTextAppearance(@StyleRes resId: Int) {
        inputEditText.run {
            TextViewCompat.setTextAppearance(this, resId)
        }
    }

    open fun setTextFieldTextColor(@ColorInt color: Int) {
        inputEditText.setTextColor(color)
    }

    fun setTextFormAttributes(textFormAttributes: TextFormAttributes) {
        // After replacing the box colours and width, updateBoxStyle redraws the box under the
        // current error state.
        this.boxStrokeColor = textFormAttributes.strokeColor
        this.boxStrokeErrorColor = textFormAttributes.errorStrokeColor
        this.boxStrokeWidth = textFormAttributes.getStrokeWidthPixels(context)
        this.boxBackgroundColor = textFormAttributes.backgroundColor
        updateBoxStyle()

        // Update padding
        val paddings = textFormAttributes.getBoxPaddingPixels(context)
        // The padding fields are only stored here. They reach the EditText through the
        // setCompoundDrawables call inside setTextFieldColorProperties below, so that call must
        // stay after these assignments.
        this.paddingStart = paddings.getOrNull(0) ?: 0
        this.paddingTop = paddings.getOrNull(1) ?: 0
        this.paddingEnd = paddings.getOrNull(2) ?: 0
        this.paddingBottom = paddings.getOrNull(3) ?: 0
        this.drawablePadding = textFormAttributes.getIconSideBoxPaddingPixels(context)
        setTextFieldColorProperties(textFormAttributes.textFieldColorProperties)
        setLabelTextFormColorProperties(textFormAttributes.labelTextColorProperties)
        // Uses the subLabelType fixed at construction to choose between the required and optional
        // colour properties, as init does.
        setSubLabelTextFormColorProperties(
            when (subLabelType) {
                SubLabelType.REQUIRED -> textFormAttributes.requiredSubLabelTextColorProperties
                SubLabelType.OPTIONAL -> textFormAttributes.optionalSubLabelTextColorProperties
            }
        )
        setErrorTextFormColorProperties(textFormAttributes.errorTextColorProperties)
    }

    open fun setErrorTextAppearance(errorTextAppearance: TextAppearance) {
        errorTextView.applyTextAppearance(errorTextAppearance)
    }

    open fun setErrorTextColor(errorTextColors: ColorStateList) {
        errorTextView.setTextColor(errorTextColors)
    }

    open fun setLabelTextAppearance(labelTextAppearance: TextAppearance) {
        labelTextView.applyTextAppearance(labelTextAppearance)
    }

    open fun setLabelTextColor(labelTextColors: ColorStateList) {
        labelTextView.setTextColor(labelTextColors)
    }

    open fun setSubLabelTextAppearance(labelTextAppearance: TextAppearance) {
        subLabelTextView.applyTextAppearance(labelTextAppearance)
    }

    open fun setSubLabelTextColor(labelTextColors: ColorStateList) {
        subLabelTextView.setTextColor(labelTextColors)
    }

    /**
     * Sets text content on the [EditText]
     */
    open fun setText(@StringRes id: Int) {
        inputEditText.setText(context.getString(id))
    }

    open fun setTextFieldHintTextColor(textColors: ColorStateList) {
        inputEditText.setHintTextColor(textColors)
    }

    open fun setTextFieldTextAppearance(textAppearance: TextAppearance) {
        inputEditText.applyTextAppearance(textAppearance)
    }

    open fun setTextFieldTextColor(textColors: ColorStateList) {
        inputEditText.setTextColor(textColors)
    }

    open fun setErrorTextColor(stateColorList: StateColorList) {
        // The StateColorList overloads go through the applyTextColorStates and setHintColorStates
        // extensions. The ColorInt and ColorStateList overloads use the platform setters directly.
        errorTextView.applyTextColorStates(stateColorList)
    }

    open fun setLabelTextColor(stateColorList: StateColorList) {
        labelTextView.setTextColor(stateColorList)
    }

    open fun setSubLabelTextColor(stateColorList: StateColorList) {
        subLabelTextView.applyTextColorStates(stateColorList)
    }

    open fun setTextFieldHintTextColor(stateColorList: StateColorList) {
        inputEditText.setHintColorStates(stateColorList)
    }

    open fun setTextFieldTextColor(stateColorList: StateColorList) {
        inputEditText.applyTextColorStates(stateColorList)
    }

    /**
     * The saved state of a [BaseTextForm], including the states of its children.
     */
    class SavedState : ChildSavedState {

        /**
         * Wraps the superclass state. saveChildStates fills childStates afterwards.
         */
        constructor(superState: Parcelable?) : super(superState)


        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
        }


        /**
         * Used by CREATOR when a class loader is available, so the nested child states can be read
         * back.
         */
        constructor(source: Parcel, classLoader: ClassLoader) : super(source, classLoader)

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState?> = object : Parcelable.ClassLoaderCreator<SavedState?> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState? {
                    return null
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    enum class SubLabelType(val enumValue: Int) {
        REQUIRED(1), OPTIONAL(2);

        companion object {
            /**
             * Built once from all constants, keyed by enumValue: 1 maps to REQUIRED and 2 maps to
             * OPTIONAL.
             */
            private val map = SubLabelType.values().associateBy(SubLabelType::enumValue)
            /**
             * Any value that is not in the map returns defaultValue instead of failing.
             */
            fun fromEnumValue(enumValue: Int, defaultValue: SubLabelType) = map[enumValue] ?: defaultValue
        }
    }

}
