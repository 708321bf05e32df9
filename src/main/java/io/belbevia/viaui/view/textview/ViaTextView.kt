/*
 * Extends AppCompatTextView with four features: a checkable state, a single icon placed through
 * the compound-drawable slots, underlines it paints itself, and an optional inner shadow. The
 * constructor reads styled attributes and theme styles, then runs the same routines the setters
 * use. Those routines resolve text and underline colors against the drawable state, swap
 * UnderlineSpans for ViaTextViewUnderlineSpan, and widen line spacing to make room for the
 * underline. Changes to size, text and drawable state re-run icon layout, span replacement and
 * color resolution. onDraw paints the underline segments over the text and then, when a shadow
 * radius is set, composites an offscreen shadow bitmap sized in onSizeChanged.
 */
package io.belbevia.viaui.view.textview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.MaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.withTranslation
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.customview.view.AbsSavedState
import com.google.android.material.internal.ViewUtils
import com.google.android.material.resources.MaterialResources
import app.theme.data.Background
import app.theme.data.StateColorList
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.createShader
import app.ui.extensions.dpToPx
import app.ui.extensions.toStateList as toStateColorList
import viaui.R
import app.theme.ResourceHolder
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Implements Checkable on top of AppCompatTextView. Colors are held as StateColorList values,
 * which may be plain colors or gradients, and are resolved against drawableState whenever that
 * state changes.
 */
@SuppressLint("RestrictedApi")
open class ViaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), Checkable {

    companion object {
        /**
         * One-element state sets that onCreateDrawableState merges into the array returned by the
         * superclass.
         */
        private val CHECKABLE_STATE_SET = intArrayOf(android.R.attr.state_checkable)
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    /**
     * enumValue is the integer read from the iconPosition attribute. The START, END and TOP
     * positions pin the icon to the slot edge. The TEXT_ variants shift the icon horizontally next
     * to the text (TEXT_START, TEXT_END) or vertically above it (TEXT_TOP).
     */
    enum class IconPosition(internal val enumValue: Int) {
        START(1),
        END(2),
        TOP(3),
        TEXT_START(4),
        TEXT_END(5),
        TEXT_TOP(6);

        companion object {
            private val enumValueMap = IconPosition.values().associateBy { it.enumValue }

            /**
             * Any integer without a matching entry falls back to TEXT_START, so an attribute value
             * of 7 yields TEXT_START.
             */
            fun fromEnumValue(enumValue: Int) =
                enumValueMap[enumValue] ?: TEXT_START
        }
    }

    /**
     * Built by setInnerShadow only when the radius is positive, otherwise null. onDraw installs it
     * on the paint only for the erase pass.
     */
    private var blurMaskFilter: MaskFilter? = null
    private var checkable = false
    private var checked = false
    private var hasUnderlineSpan = false
    private var icon: Drawable? = null
    /**
     * Pixel offsets that layoutIcon computes and updateIcon applies to the icon bounds, shifting
     * the icon inside its compound-drawable slot.
     */
    private var iconOffsetX = 0
    private var iconOffsetY = 0
    private var iconPadding = 0
    private var iconPosition: IconPosition = IconPosition.TEXT_START
    private var iconSize = 0
    private var iconTint: StateColorList? = null
    private var iconTintMode: PorterDuff.Mode? = null
    private var innerShadowColor: ColorStateList = ColorStateList.valueOf(Color.BLACK)
    private var innerShadowDx = 0f
    private var innerShadowDy = 0f
    private var innerShadowRadius = 0f
    /**
     * Re-entrancy flags: updatingChecked guards listener notification in setChecked, and
     * updatingText stops onTextChanged from recursing through replaceUnderlineSpans.
     */
    private var updatingChecked = false
    private var updatingText = false

    /**
     * Offscreen target for the inner shadow, recreated in onSizeChanged at the view's full size.
     * Both stay null until the view has had a non-zero size.
     */
    private var shadowCanvas: Canvas? = null
    private var shadowBitmap: Bitmap? = null

    /**
     * Each position belongs to exactly one of these three groups, so the when blocks in layoutIcon
     * and updateCompoundDrawables cover every position.
     */
    private val isIconAtEnd
        get() = iconPosition == IconPosition.END ||
                iconPosition == IconPosition.TEXT_END

    private val isIconAtStart
        get() = iconPosition == IconPosition.START ||
                iconPosition == IconPosition.TEXT_START

    private val isIconAtTop
        get() = iconPosition == IconPosition.TOP ||
                iconPosition == IconPosition.TEXT_TOP

    private val textBounds = Rect()
    private val textRectF = RectF()
    /**
     * Copies textBounds into the same RectF on every read, so it allocates nothing. A later read
     * overwrites the instance a caller already holds.
     */
    private val textRect: RectF get() = textRectF.apply { set(textBounds) }

    /**
     * Read after the superclass constructor has run. These hold the caller's base spacing, without
     * the underline room that setLineSpacing adds on top.
     */
    private var lineSpacingExtra = getLineSpacingExtra()
    private var lineSpacingMultiplier = getLineSpacingMultiplier()
    /**
     * The painter chosen depends on whether an underline span stays on one line or crosses lines.
     * Both painters share brush, topOffset and bottomOffset, and every setter updates the two
     * together.
     */
    private var multiLineUnderline: HighlightPainter? = null
    private var singleLineUnderline: HighlightPainter? = null

    /**
     * setChecked iterates this set; order follows insertion.
     */
    private val checkedListeners = mutableSetOf<OnCheckedChangeListener>()

    /**
     * DST_OUT removes destination pixels wherever the source draws. onDraw uses it to cut the
     * offset, blurred text out of the shadow-colored text.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    private var textColor: StateColorList? = null
    private var underlineColor: StateColorList? = null
    private var underlineHeight = 0f
    private var underlineOffset = 0f

    init {

        // R.style.ViaTextView supplies defaults for any attribute that neither the XML nor the
        // theme style sets. The typed array is recycled at the end of this block, after every
        // read.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.ViaTextView,
            defStyleAttr,
            R.style.ViaTextView
        ).apply {

            checkable = getBoolean(R.styleable.ViaTextView_checkable, false)
            checked = getBoolean(R.styleable.ViaTextView_checked, false)
            val textColorType = getString(R.styleable.ViaTextView_textColorType) ?: ""
            val textStyleType = getString(R.styleable.ViaTextView_textStyleType) ?: ""
            // In edit mode the holder comes from getThemeOrInit; otherwise from getTheme.
            val resourceHolder =
                if (isInEditMode) ResourceHolder.getThemeOrInit(context) else ResourceHolder.getTheme()

            val styledTextColor = resourceHolder.themeStyles.textStyles?.getColor(textColorType)
            resourceHolder.styles[textStyleType]?.let { this@ViaTextView.applyTextAppearance(it) }

            // Precedence is the textColor attribute, then the theme color style for textColorType,
            // then opaque black.
            textColor = getColorStateList(R.styleable.ViaTextView_textColor)?.toStateColorList()
                ?: styledTextColor?.textColor
                ?: ColorStateList.valueOf(Color.BLACK).toStateColorList()

            icon = MaterialResources.getDrawable(context, this, R.styleable.ViaTextView_icon)
            iconPosition = IconPosition.fromEnumValue(
                getInteger(R.styleable.ViaTextView_iconPosition, IconPosition.TEXT_START.enumValue)
            )
            iconSize = getDimensionPixelSize(R.styleable.ViaTextView_iconSize, 0)
            // The icon tint falls back to the style's icon color and then to the resolved text
            // color, so an untinted icon follows the text.
            iconTint = getColorStateList(R.styleable.ViaTextView_iconTint)?.toStateColorList()
                ?: styledTextColor?.iconColor ?: textColor
            // An unset attribute (-1) is parsed to the given default, SRC_IN.
            iconTintMode = ViewUtils.parseTintMode(getInt(R.styleable.ViaTextView_iconTintMode, -1), PorterDuff.Mode.SRC_IN)
            iconPadding = getDimensionPixelSize(R.styleable.ViaTextView_iconPadding, 0)
            // Padding is applied before the icon is installed. updateIconPadding sets it to 0
            // while the text is empty.
            updateIconPadding(iconPadding)
            updateIcon(icon != null)

            underlineColor = getColorStateList(R.styleable.ViaTextView_underlineColor)?.toStateColorList() ?: textColor
            // The default underline thickness is one dp converted to pixels.
            underlineHeight = getDimension(R.styleable.ViaTextView_underlineHeight, dpToPx(1f))
            underlineOffset = getDimension(R.styleable.ViaTextView_underlineOffset, 0f)

            // The brush is resolved once here from the initial drawable state. applyUnderlineColor
            // re-resolves it whenever the state changes.
            val underlineBrush = underlineColor?.resolveColor(this@ViaTextView.drawableState, 0)
            singleLineUnderline = SingleLineHighlight(
                brush = underlineBrush,
                topOffset = underlineOffset,
                bottomOffset = underlineHeight
            )
            multiLineUnderline = MultiLineHighlight(
                brush = underlineBrush,
                topOffset = underlineOffset,
                bottomOffset = underlineHeight
            )

            val shadowRadius = getDimension(R.styleable.ViaTextView_innerShadowRadius, 0f)
            val shadowDx = getDimension(R.styleable.ViaTextView_innerShadowDx, 0f)
            val shadowDy = getDimension(R.styleable.ViaTextView_innerShadowDy, 0f)
            val shadowColor = getColorStateList(R.styleable.ViaTextView_innerShadowColor)
                ?: ColorStateList.valueOf(Color.BLACK)
            setInnerShadow(shadowRadius, shadowDx, shadowDy, shadowColor)

            // These run last because they depend on the colors, painters and spacing values
            // assigned above. replaceUnderlineSpans may also re-apply line spacing with the
            // underline room included.
            applyTextColor()
            applyUnderlineColor()
            replaceUnderlineSpans()

            recycle()

        }

    }

    @Px
    open fun getUnderlineHeight(): Float {
        return underlineHeight
    }

    /**
     * The height feeds extraSpace, so line spacing is re-applied. With offset 2 and height 3,
     * lines containing underline spans get 5 px of extra spacing.
     */
    open fun setUnderlineHeight(@Px underlineHeight: Float) {
        if (this.underlineHeight == underlineHeight) return
        this.underlineHeight = underlineHeight
        singleLineUnderline?.bottomOffset = underlineHeight
        multiLineUnderline?.bottomOffset = underlineHeight
        refreshLineSpacing()
    }

    open fun setUnderlineHeightResource(@DimenRes underlineHeightResourceId: Int) {
        setUnderlineHeight(resources.getDimension(underlineHeightResourceId))
    }

    @Px
    open fun getUnderlineOffset(): Float {
        return underlineOffset
    }

    /**
     * The offset also feeds extraSpace, so it triggers the same spacing refresh as the height.
     */
    open fun setUnderlineOffset(@Px underlineOffset: Float) {
        if (this.underlineOffset == underlineOffset) return
        this.underlineOffset = underlineOffset
        singleLineUnderline?.topOffset = underlineOffset
        multiLineUnderline?.topOffset = underlineOffset
        refreshLineSpacing()
    }

    open fun setUnderlineOffsetResource(@DimenRes underlineOffsetResourceId: Int) {
        setUnderlineOffset(resources.getDimension(underlineOffsetResourceId))
    }

    open fun getUnderlineColor(): StateColorList? {
        return underlineColor
    }

    /**
     * An equal list returns early. Otherwise the color is resolved against the current drawable
     * state, and the view redraws only if the resolved brush differs from the painters' current
     * one.
     */
    open fun setUnderlineColor(underlineColor: StateColorList) {
        if (this.underlineColor == underlineColor) return
        this.underlineColor = underlineColor
        val underlineColorChanged = applyUnderlineColor()
        if (underlineColorChanged) invalidate()
    }

    open fun setUnderlineColor(underlineColor: ColorStateList) {
        setUnderlineColor(underlineColor.toStateColorList())
    }

    open fun setUnderlineColor(@ColorInt underlineColor: Int) {
        setUnderlineColor(ColorStateList.valueOf(underlineColor))
    }

    /**
     * A resource that resolves to null is ignored.
     */
    open fun setUnderlineColorResource(@ColorRes underlineColorResourceId: Int) {
        AppCompatResources.getColorStateList(context, underlineColorResourceId)
            ?.let { setUnderlineColor(it) }
    }

    open fun getTextColor(): StateColorList? {
        return textColor
    }

    /**
     * This is the main text-color entry point; the two overrides below convert their arguments and
     * delegate here. Redraw happens only when applyTextColor reports a change.
     */
    open fun setTextColor(textColor: StateColorList) {
        if (this.textColor == textColor) return
        this.textColor = textColor
        val textColorChanged = applyTextColor()
        if (textColorChanged) invalidate()
    }

    /**
     * A null ColorStateList is ignored rather than clearing the color.
     */
    override fun setTextColor(colors: ColorStateList?) {
        colors?.toStateColorList()?.let { setTextColor(it) }
    }

    override fun setTextColor(color: Int) {
        setTextColor(ColorStateList.valueOf(color))
    }

    /**
     * Uses ResourceHolder.getTheme() directly, not the edit-mode variant the constructor uses. An
     * unknown type, or a style lacking a color, leaves the current color or tint untouched.
     */
    fun setTextColorType(textColorType: String) {
        ResourceHolder.getTheme().themeStyles.textStyles?.getColor(textColorType)?.let { colorStyle ->
            colorStyle.textColor?.let { setTextColor(it) }
            colorStyle.iconColor?.let { setIconTint(it) }
        }
    }

    @CallSuper
    open fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    fun getIcon(): Drawable? {
        return icon
    }

    @Px
    fun getIconPadding(): Int {
        return iconPadding
    }

    fun getIconPosition(): IconPosition {
        return iconPosition
    }

    @Px
    fun getIconSize(): Int {
        return iconSize
    }

    fun getIconTint(): StateColorList? {
        return iconTint
    }

    fun getIconTintMode(): PorterDuff.Mode? {
        return iconTintMode
    }

    fun getInnerShadowColor(): ColorStateList {
        return innerShadowColor
    }

    fun getInnerShadowDx(): Float {
        return innerShadowDx
    }

    fun getInnerShadowDy(): Float {
        return innerShadowDy
    }

    fun getInnerShadowRadius(): Float {
        return innerShadowRadius
    }

    override fun isChecked(): Boolean {
        return checked
    }

    open fun isCheckable(): Boolean {
        return checkable
    }

    /**
     * The value changes only if the view is checkable and enabled. Every call that is not nested
     * still notifies every listener with the current value, even when nothing changed.
     * refreshDrawableState rebuilds the state through onCreateDrawableState, which re-runs color
     * resolution in drawableStateChanged.
     */
    override fun setChecked(checked: Boolean) {
        if (isCheckable() && isEnabled && this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
        // Guards against listeners changing the checked state while being notified.
        if (updatingChecked) return
        updatingChecked = true
        for (listener in checkedListeners) {
            listener.onCheckedChanged(this, this.checked)
        }
        updatingChecked = false
    }

    override fun toggle() {
        setChecked(!checked)
    }

    /**
     * Span replacement runs before color resolution. Both color steps always run, and the view is
     * invalidated only if either returned true.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        replaceUnderlineSpans()
        val textColorChanged = applyTextColor()
        val underlineColorChanged = applyUnderlineColor()
        val anyChanges = textColorChanged || underlineColorChanged
        if (anyChanges) invalidate()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for two extra slots so both the checkable and the checked state can be merged
        // without overflowing the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)

        if (isCheckable()) {
            mergeDrawableStates(drawableState, CHECKABLE_STATE_SET)
        }

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }

        return drawableState
    }

    /**
     * The normal text is drawn first and the underlines on top of it. The inner shadow is
     * composited last, so it covers both.
     */
    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        val originalTextColor = currentTextColor
        val tempCanvas = shadowCanvas
        val tempBitmap = shadowBitmap
        val textPaint = getTextPaint()

        if (!text.isNullOrEmpty()) {
            val spannable = SpannableString.valueOf(text)
            val spans = spannable.getSpans(0, spannable.length, ViaTextViewUnderlineSpan::class.java)
            for (span in spans) {
                val spanStart = spannable.getSpanStart(span)
                val spanEnd = spannable.getSpanEnd(span)
                // Offsets are mapped to line numbers. A span is treated as single-line when its
                // start and end fall on the same line.
                val startLine = layout.getLineForOffset(spanStart)
                val endLine = layout.getLineForOffset(spanEnd)
                val startLineStartOffset = layout.getLineStart(startLine)
                val startLineEndOffset = layout.getLineEnd(startLine)
                // Each offset is clamped to its own line so getPrimaryHorizontal is only asked for
                // positions on that line; a multi-line span relies on the highlight painter for
                // the lines in between.
                val safeStartX =
                    spanStart.coerceIn(minimumValue = startLineStartOffset, maximumValue = startLineEndOffset)
                val safeEndX = spanEnd.coerceIn(minimumValue = layout.getLineStart(endLine), maximumValue = layout.getLineEnd(endLine))
                // getPrimaryHorizontal may throw for offsets the layout does not cover.
                val startX = try {
                    // getParagraphDirection returns 1 for left-to-right and -1 for right-to-left,
                    // so the segment grows by 1 px on each side. In an LTR paragraph, a span from
                    // x=10 to x=50 becomes 9 to 51.
                    layout.getPrimaryHorizontal(safeStartX) + -1 * layout.getParagraphDirection(startLine)
                } catch (e: IndexOutOfBoundsException) {
                    0f
                }
                val endX = try {
                    layout.getPrimaryHorizontal(safeEndX) + 1 * layout.getParagraphDirection(endLine)
                } catch (e: IndexOutOfBoundsException) {
                    layout.getLineWidth(endLine)
                }
                drawUnderlineSegment(
                    canvas,
                    startLine,
                    endLine,
                    startX,
                    endX
                )
            }

        }

        if (innerShadowRadius > 0 && tempCanvas != null && tempBitmap != null && textPaint != null) {

            // super.setTextColor bypasses this class's override, so the textColor field and its
            // gradient handling stay untouched. The first pass draws the whole text in the shadow
            // color onto the offscreen bitmap.
            super.setTextColor(innerShadowColor.getColorForState(drawableState, Color.BLACK))
            super.onDraw(tempCanvas)
            // In the erase pass only the source alpha matters under DST_OUT, so the text is
            // switched to opaque black.
            super.setTextColor(Color.BLACK)

            textPaint.xfermode = xfermode
            textPaint.maskFilter = blurMaskFilter

            tempCanvas.save()
            tempCanvas.translate(innerShadowDx, innerShadowDy)
            // The second pass draws the blurred text shifted by dx and dy. It removes the shadow
            // color wherever the shifted glyphs cover, leaving a band along the glyph edges on the
            // side opposite the offset.
            super.onDraw(tempCanvas)
            tempCanvas.restore()

            canvas.drawBitmap(tempBitmap, 0f, 0f, null)
            // The bitmap is cleared after compositing so the next frame starts from transparent.
            tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // The paint is shared with normal drawing, so the xfermode, mask filter and original
            // color are all reset afterwards.
            textPaint.xfermode = null
            textPaint.maskFilter = null

            super.setTextColor(originalTextColor)

        }

    }

    /**
     * Layout coordinates are relative to the text area, so the canvas is shifted by the total
     * start and top padding, which includes any compound drawable and its padding. Without this
     * shift, underlines would sit too far up and toward the start.
     */
    private fun ViaTextView.drawUnderlineSegment(
        canvas: Canvas,
        startLine: Int,
        endLine: Int,
        startX: Float,
        endX: Float
    ) {
        val painter = if (startLine == endLine) singleLineUnderline else multiLineUnderline
        val translateX = totalPaddingStart.toFloat()
        val translateY = totalPaddingTop.toFloat()
        canvas.withTranslation(translateX, translateY) {
            painter?.drawHighlight(
                canvas = this,
                layout = layout,
                startLine = startLine,
                endLine = endLine,
                startX = startX,
                endX = endX
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            /* widthMeasureSpec = */ measuredWidth,
            /* heightMeasureSpec = */ measuredHeight
        )
        // textBounds is refreshed after every measure so gradient shaders and text metrics use the
        // current text.
        updateTextBounds()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {

        // Any other state type, including null, is handed to the superclass unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        checkable = state.isCheckable
        checked = state.isChecked
        // The enabled flag is restored along with the checked fields, then refreshDrawableState
        // re-resolves colors for the restored state.
        isEnabled = state.isEnabled
        refreshDrawableState()

    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // If the superclass saves nothing, this returns null and the checked fields are not saved.
        val state = superState?.let { SavedState(it) }
        return state?.apply {
            isCheckable = this@ViaTextView.checkable
            isChecked = this@ViaTextView.checked
            isEnabled = this@ViaTextView.isEnabled
        }
    }

    /**
     * Recomputes the text bounds and icon offset for the new size. The shadow bitmap is
     * reallocated as ARGB_8888 at the full view size; a 200x50 view needs 40,000 bytes. A zero
     * width or height keeps the previous bitmap.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTextBounds()
        layoutIcon(w, h)
        if (w > 0 && h > 0) {
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            shadowBitmap = bitmap
            shadowCanvas = Canvas().apply { setBitmap(bitmap) }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // replaceUnderlineSpans assigns text, which re-enters this method. The flag limits that
        // re-entry to one pass.
        if (updatingText.not()) {
            updatingText = true
            replaceUnderlineSpans()
            updatingText = false
        }
        // The icon offset and padding depend on the text width and on whether text is empty, so
        // both are recomputed on every edit.
        layoutIcon(width = measuredWidth, height = measuredHeight)
        updateIconPadding(iconPadding)
    }

    /**
     * Converts the view's textAlignment into a Layout alignment for layoutIcon. GRAVITY defers to
     * the horizontal gravity, and any unrecognized value counts as ALIGN_NORMAL.
     */
    private fun getActualTextAlignment(): Layout.Alignment {
        return when (textAlignment) {
            View.TEXT_ALIGNMENT_INHERIT, View.TEXT_ALIGNMENT_TEXT_START,
            View.TEXT_ALIGNMENT_VIEW_START -> Layout.Alignment.ALIGN_NORMAL
            View.TEXT_ALIGNMENT_GRAVITY -> getGravityTextAlignment()
            View.TEXT_ALIGNMENT_TEXT_END, View.TEXT_ALIGNMENT_VIEW_END -> Layout.Alignment.ALIGN_OPPOSITE
            View.TEXT_ALIGNMENT_CENTER -> Layout.Alignment.ALIGN_CENTER
            else -> Layout.Alignment.ALIGN_NORMAL
        }
    }

    /**
     * Room added to line spacing for lines with underlines: the gap below the text plus the
     * underline thickness.
     */
    private val extraSpace: Float get() = underlineOffset + underlineHeight

    private fun getGravityTextAlignment(): Layout.Alignment {
        // The mask keeps the horizontal and relative bits, so Gravity.CENTER reduces to
        // CENTER_HORIZONTAL and maps to ALIGN_CENTER.
        return when (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            Gravity.START, Gravity.LEFT -> Layout.Alignment.ALIGN_NORMAL
            Gravity.END, Gravity.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            Gravity.CENTER_HORIZONTAL -> Layout.Alignment.ALIGN_CENTER
            else -> Layout.Alignment.ALIGN_NORMAL
        }
    }

    /**
     * For multi-line text this is the full layout height. For one line it is the tight glyph
     * height of the transformed text, capped by the layout height: glyph bounds of 14 px in a 19
     * px layout give 14.
     */
    protected val textHeight: Int get() {
            return if (lineCount > 1) {
                layout.height
            } else {
                val rawText = text.toString()
                val transformed = when (val transformationMethod = transformationMethod) {
                    null -> rawText
                    else -> transformationMethod.getTransformation(rawText, this).toString()
                }
                val bounds = Rect()
                paint?.getTextBounds(transformed, 0, transformed.length, bounds)
                min(bounds.height(), layout.height)
            }
        }

    /**
     * The widest line's width, rounded up. Lines of 80.2 and 95.4 px give 96.
     */
    protected val textLayoutWidth get() = (0 until lineCount).fold(0f) { acc, line ->
        max(acc, layout.getLineWidth(line))
    }.let { ceil(it).toInt() }

    protected fun getTextPaint(): TextPaint {
        return paint
    }

    protected fun updateIcon(needsIconReset: Boolean) {
        // wrap plus mutate gives this view its own drawable, so tinting does not change other
        // users of the same resource. The wrapper replaces icon, so later calls wrap the
        // already-wrapped drawable.
        icon?.run {
            val wrappedIcon = DrawableCompat.wrap(this).mutate()
            DrawableCompat.setTintList(wrappedIcon, iconTint?.buildColorStateList())
            iconTintMode?.let { DrawableCompat.setTintMode(wrappedIcon, it) }
            // An iconSize of 0 means the drawable's intrinsic size is used.
            val width = if (iconSize == 0) {
                wrappedIcon.intrinsicWidth
            } else {
                iconSize
            }
            val height = if (iconSize == 0) {
                wrappedIcon.intrinsicHeight
            } else {
                iconSize
            }
            wrappedIcon.setBounds(iconOffsetX, iconOffsetY, iconOffsetX + width, iconOffsetY + height)
            icon = wrappedIcon
        }
        // A reset always re-installs the icon. Otherwise the current relative slots are read
        // (index 0 start, 1 top, 2 end), and the icon is re-installed only when its slot holds a
        // different drawable.
        if (needsIconReset) {
            updateCompoundDrawables()
        } else {
            val drawables = TextViewCompat.getCompoundDrawablesRelative(this)
            if ((isIconAtStart && drawables[0] != icon) ||
                (isIconAtTop && drawables[1] != icon) ||
                (isIconAtEnd && drawables[2] != icon)) {
                updateCompoundDrawables()
            }
        }
    }

    private fun ViaTextView.updateIconPadding(iconPadding: Int) {
        // With empty text the gap is dropped, so a lone icon is not pushed away from its edge.
        compoundDrawablePadding = if (text.isNullOrEmpty()) 0 else iconPadding
    }

    open fun setIcon(icon: Drawable?) {
        // The icon is installed immediately and then offset using the measured size, which is 0
        // before the first measure.
        if (this.icon != icon) {
            this.icon = icon
            updateIcon(needsIconReset = true)
            layoutIcon(width = measuredWidth, height = measuredHeight)
        }
    }

    fun setIcon(@DrawableRes iconResourceId: Int) {
        setIcon(AppCompatResources.getDrawable(context, iconResourceId))
    }

    fun setIconPadding(@Px iconPadding: Int) {
        if (this.iconPadding != iconPadding) {
            this.iconPadding = iconPadding
            updateIconPadding(iconPadding)
        }
    }

    fun setIconPaddingResource(@DimenRes iconPaddingResourceId: Int) {
        setIconPadding(resources.getDimensionPixelSize(iconPaddingResourceId))
    }

    /**
     * Returns early without an icon or before a layout exists. START, END and TOP, and TEXT_
     * positions already on the side the alignment puts the text, use a zero offset. Other TEXT_
     * positions move the icon toward the text by the free space.
     */
    private fun ViaTextView.layoutIcon(width: Int, height: Int) {

        if (icon == null || layout == null) return

        when {
            isIconAtStart || isIconAtEnd -> {
                iconOffsetY = 0
                val alignment = getActualTextAlignment()
                if ((iconPosition == IconPosition.START || iconPosition == IconPosition.END) ||
                    ((iconPosition == IconPosition.TEXT_START && alignment == Layout.Alignment.ALIGN_NORMAL) ||
                            (iconPosition == IconPosition.TEXT_END && alignment == Layout.Alignment.ALIGN_OPPOSITE))) {
                    iconOffsetX = 0
                    updateIcon(needsIconReset = false)
                } else {
                    val iconSize = if (iconSize == 0) icon!!.intrinsicWidth else iconSize
                    // Free horizontal space beside the text. With width 300, text 100, start and
                    // end padding 16 each, icon 24 and icon padding 8, it is 136. Centered text
                    // halves it with integer division, giving 68.
                    val bodySize =
                        width - textLayoutWidth - ViewCompat.getPaddingEnd(this) - iconSize -
                                (if (text.isNullOrEmpty()) 0 else iconPadding) - ViewCompat.getPaddingStart(this)
                    var newOffsetX = if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        bodySize / 2
                    } else {
                        bodySize
                    }
                    // The offset is negated when exactly one of RTL layout and TEXT_END holds. In
                    // LTR, a TEXT_START icon moves right and a TEXT_END icon moves left.
                    if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL != (iconPosition == IconPosition.TEXT_END)) {
                        newOffsetX = -newOffsetX
                    }
                    if (iconOffsetX != newOffsetX) {
                        iconOffsetX = newOffsetX
                        updateIcon(needsIconReset = false)
                    }
                }
            }
            isIconAtTop -> {
                iconOffsetX = 0
                if (iconPosition == IconPosition.TOP) {
                    iconOffsetY = 0
                    updateIcon(needsIconReset = false)
                    return
                }
                val iconSize = if (iconSize == 0) icon!!.intrinsicHeight else iconSize
                // Half the vertical space left after text, icon, gap and padding. With height 200,
                // text 20, padding 10 and 10, icon 24 and gap 8, the icon moves down 64 px.
                val newOffsetY = (height - textHeight - paddingTop - iconSize - iconPadding - paddingBottom) / 2
                if (iconOffsetY != newOffsetY) {
                    iconOffsetY = newOffsetY
                    updateIcon(needsIconReset = false)
                }
            }
        }

    }

    open fun setIconPosition(iconPosition: IconPosition) {
        if (this.iconPosition != iconPosition) {
            this.iconPosition = iconPosition
            // layoutIcon finds the new slot empty and re-installs the icon.
            // updateCompoundDrawables passes null to the other slots, which clears the old
            // placement.
            layoutIcon(width = measuredWidth, height = measuredHeight)
        }
    }

    fun setIconSize(@Px iconSize: Int) {
        // Negative sizes are rejected with IllegalArgumentException; 0 means the intrinsic size.
        if (iconSize < 0) {
            throw IllegalArgumentException("iconSize cannot be less than 0")
        }
        if (this.iconSize != iconSize) {
            this.iconSize = iconSize
            updateIcon(needsIconReset = true)
        }
    }

    fun setIconSizeResource(@DimenRes iconSizeResourceId: Int) {
        setIconSize(resources.getDimensionPixelSize(iconSizeResourceId))
    }

    /**
     * A null list clears the tint, because updateIcon passes a null ColorStateList to setTintList.
     */
    fun setIconTint(iconTint: ColorStateList?) {
        setIconTint(iconTint?.toStateColorList())
    }

    fun setIconTint(iconTint: StateColorList?) {
        if (this.iconTint != iconTint) {
            this.iconTint = iconTint
            updateIcon(needsIconReset = false)
        }
    }

    fun setIconTintResource(@ColorRes iconTintResourceId: Int) {
        setIconTint(AppCompatResources.getColorStateList(context, iconTintResourceId))
    }

    fun setIconTintMode(iconTintMode: PorterDuff.Mode?) {
        if (this.iconTintMode != iconTintMode) {
            this.iconTintMode = iconTintMode
            updateIcon(needsIconReset = false)
        }
    }

    /**
     * A radius of 0 or less stores no mask filter, and onDraw skips the shadow pass. A positive
     * radius switches the view to a software layer. The view is not invalidated here.
     */
    open fun setInnerShadow(@Px radius: Float, @Px offsetX: Float, @Px offsetY: Float, color: ColorStateList) {
        innerShadowRadius = radius
        blurMaskFilter = if (radius > 0) BlurMaskFilter(
            innerShadowRadius,
            BlurMaskFilter.Blur.NORMAL
        ) else null
        innerShadowDx = offsetX
        innerShadowDy = offsetY
        innerShadowColor = color
        if (innerShadowRadius > 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
        }
    }

    private fun applyLineSpacing() {
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
    }

    /**
     * Stores the caller's values as the base and passes the underline room to the superclass only
     * when underline spans exist. add 4 with offset 2 and height 1 becomes 7.
     */
    override fun setLineSpacing(add: Float, mult: Float) {
        lineSpacingExtra = add
        lineSpacingMultiplier = mult
        super.setLineSpacing(add + if (hasUnderlineSpan) extraSpace else 0f, mult)
    }

    private fun updateTextBounds() {
        text.let {
            // The view may be used by the superclass constructor before the bounds exist.
            @Suppress("SENSELESS_COMPARISON")
            if (textBounds != null) {
                // Measures the whole text as a single string, ignoring line breaks.
                paint?.getTextBounds(it.toString(), 0, it.length, textBounds)
            }
        }
    }

    private fun applyTextColor(): Boolean {

        // The current text color is passed as the default for states the list does not cover.
        val resolvedTextColor = textColor
            ?.resolveColor(drawableState, defaultColor = currentTextColor)

        var colorChanged = false

        when (resolvedTextColor) {
            is Background.GradientColor -> {
                // A gradient is drawn as a shader sized to the current text bounds, so the bounds
                // are refreshed first.
                val currentShader = paint?.shader
                updateTextBounds()
                val newShader = resolvedTextColor.createShader(textRect)
                if (currentShader != newShader) {
                    colorChanged = true
                    paint?.shader = newShader
                    // The base text color is the first gradient color, or white, beneath the shader.
                    super.setTextColor(
                        (resolvedTextColor.colors.firstOrNull() as Background.PlainColor?)?.colorInt
                            ?: Color.WHITE
                    )
                }
            }
            is Background.PlainColor -> {
                // Clear any residual shader so we can go back to normal.
                paint?.shader = null
                // Only call super if the textColor actually changed.
                if (currentTextColor != resolvedTextColor.colorInt) {
                    colorChanged = true
                    super.setTextColor(resolvedTextColor.colorInt)
                }
            }
            else -> {}
        }

        return colorChanged

    }

    private fun applyUnderlineColor(): Boolean {
        // Only the single-line brush is compared, since both painters always receive the same
        // value.
        val resolvedColor = underlineColor?.resolveColor(drawableState, 0)
        var colorChanged = false
        val currentColor = singleLineUnderline?.brush
        if (currentColor != resolvedColor) {
            singleLineUnderline?.brush = resolvedColor
            multiLineUnderline?.brush = resolvedColor
            colorChanged = true
        }
        return colorChanged
    }

    private fun updateCompoundDrawables() {
        // Each branch passes null for the other three relative slots, so only one slot ever holds
        // the icon.
        when {
            isIconAtStart -> TextViewCompat.setCompoundDrawablesRelative(this, icon, null, null, null)
            isIconAtEnd -> TextViewCompat.setCompoundDrawablesRelative(this, null, null, icon, null)
            isIconAtTop -> TextViewCompat.setCompoundDrawablesRelative(this, null, icon, null, null)
        }
    }

    // Replaces plain underline spans with ViaTextViewUnderlineSpan, which this view draws itself.
    private fun replaceUnderlineSpans() {

        // Reassigning text re-enters onTextChanged. hasUnderlineSpan is set when any UnderlineSpan
        // is found, and line spacing is then re-applied with extraSpace.
        val s = SpannableString.valueOf(text)
        s.getSpans(0, text.length, UnderlineSpan::class.java).forEach { span ->
            hasUnderlineSpan = true
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            s.removeSpan(span)
            s.setSpan(ViaTextViewUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        text = s
        if (hasUnderlineSpan) {
            applyLineSpacing()
        }

    }

    /**
     * Callback used by setChecked; it receives this view and its checked value after the change.
     */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: ViaTextView?, isChecked: Boolean)
    }

    /**
     * Line spacing is re-applied so a new extraSpace takes effect, then the view redraws.
     */
    private fun ViaTextView.refreshLineSpacing() {
        applyLineSpacing()
        invalidate()
    }

    /**
     * Adds the checkable, checked and enabled flags to the superclass state. Enabled defaults to
     * true.
     */
    class SavedState : AbsSavedState {

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            readFromParcel(source)
        }

        constructor(superState: Parcelable) : super(superState)

        private var checkable = false
        private var checked = false
        private var enabled = true

        /**
         * Reads back in the order writeToParcel writes: checkable, checked, enabled, each as 1 or
         * 0.
         */
        private fun readFromParcel(parcel: Parcel) {
            checkable = parcel.readInt() == 1
            checked = parcel.readInt() == 1
            enabled = parcel.readInt() == 1
        }

        var isChecked: Boolean
            get() = checked
            set(value) {
                checked = value
            }

        var isEnabled: Boolean
            get() = enabled
            set(value) {
                enabled = value
            }

        var isCheckable: Boolean
            get() = checkable
            set(value) {
                checkable = value
            }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(if (checkable) 1 else 0)
            dest.writeInt(if (checked) 1 else 0)
            dest.writeInt(if (enabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.ClassLoaderCreator<SavedState> {
                    override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                        return SavedState(source, loader)
                    }

                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source, null)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }

    }

}
