/*
 * Works out a ViaButton's look from its XML attributes and the app theme, then keeps its
 * background drawable in step as properties change. The init block reads the corner size, colours,
 * stroke and shadow values, using the theme style or zero when an attribute is absent, and passes
 * each one through the setters. Unless the styled attribute is present, it then builds a
 * ButtonBackgroundDrawable and installs it on the button. Each setter stores its value and, when
 * the value changed, forwards it to that drawable. Before the drawable exists, setters only record
 * state, which createBackground later copies in.
 */
package app.button

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import app.graphics.ButtonBackgroundDrawable
import app.theme.data.ButtonColorProperties
import app.theme.data.ButtonStyles.ButtonSize
import app.theme.data.ButtonStyles.ButtonType
import app.theme.data.StateColorList
import app.theme.ResourceHolder
import app.ui.extensions.toStateList
import com.google.android.material.shape.ShapeAppearanceModel
import io.belbevia.viaui.view.button.ViaButton
import uikit.TextFieldAttrs

class ViaButtonStyler(
    private val button: ViaButton,
    shapeAppearanceModel: ShapeAppearanceModel,
    buttonType: ButtonType,
    buttonSizeName: ButtonSize,
    buttonWidgetName: String,
    attributes: TypedArray
) {
    /**
     * Starts at 0f, so if init resolves a corner size of 0f, setCornerSize returns early and the
     * constructor's shape model is kept unchanged.
     */
    private var cornerSize: Float = 0f
    private var fillColor: StateColorList? = null
    private var strokeColor: StateColorList? = null
    private var tintColor: StateColorList? = null
    private var strokeWidth = 0f
    private var shadowRadius = 0f
    private var shadowOffsetX = 0f
    private var shadowOffsetY = 0f
    private var shapeAppearance: ShapeAppearanceModel = shapeAppearanceModel
    /**
     * Set only by createBackground and cast back in each update method. While it is null (PLAIN or
     * UNDERLINE type, or styled present), every update method does nothing.
     */
    private var backgroundDrawable: Drawable? = null
    private var buttonType: ButtonType = buttonType
    /**
     * Set to true in init when the styled attribute exists, in place of building a background.
     */
    private var styled: Boolean = false

    fun getFillColor(): StateColorList? {
        return fillColor
    }

    fun getTintColor(): StateColorList? {
        return tintColor
    }

    fun getShadowOffsetX(): Float {
        return shadowOffsetX
    }

    fun getShadowOffsetY(): Float {
        return shadowOffsetY
    }

    fun getShadowRadius(): Float {
        return shadowRadius
    }

    fun getShapeAppearance(): ShapeAppearanceModel {
        return shapeAppearance
    }

    fun isStyled(): Boolean {
        return styled
    }

    fun setStyled(styled: Boolean) {
        this.styled = styled
    }

    /**
     * Only stores the type. The background is not rebuilt, so a new type only changes how later
     * updateStroke calls treat the existing drawable.
     */
    fun setButtonType(buttonType: ButtonType) {
        this.buttonType = buttonType
    }

    fun setCornerSize(cornerSize: Float) {
        if (this.cornerSize == cornerSize) {
            return
        }
        this.cornerSize = cornerSize
        // withCornerSize applies one size to all four corners, so 8f makes every corner 8 px in
        // the new model that replaces the current one.
        setShapeAppearance(shapeAppearance.withCornerSize(cornerSize))
    }

    fun setFillColor(fillColor: StateColorList?) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor
            (backgroundDrawable as? ButtonBackgroundDrawable)?.setFillColor(fillColor)
        }
    }

    /**
     * Tint changes go through updateShadow, which also re-sends the tint, so all four
     * shadow-related values are pushed to the drawable together.
     */
    fun setTintColor(tintColor: StateColorList?) {
        if (this.tintColor != tintColor) {
            this.tintColor = tintColor
            updateShadow()
        }
    }

    fun setShadowOffsetX(shadowOffsetX: Float) {
        if (this.shadowOffsetX == shadowOffsetX) {
            return
        }
        this.shadowOffsetX = shadowOffsetX
        updateShadow()
    }

    fun setShadowOffsetY(shadowOffsetY: Float) {
        if (this.shadowOffsetY == shadowOffsetY) {
            return
        }
        this.shadowOffsetY = shadowOffsetY
        updateShadow()
    }

    fun setShadowRadius(shadowRadius: Float) {
        if (this.shadowRadius == shadowRadius) {
            return
        }
        this.shadowRadius = shadowRadius
        updateShadow()
    }

    /**
     * Unlike the other setters, this has no equality check, so the model is always stored and
     * forwarded.
     */
    fun setShapeAppearance(shapeAppearance: ShapeAppearanceModel) {
        this.shapeAppearance = shapeAppearance
        updateShapeAppearance(shapeAppearance)
    }

    fun setStrokeColor(strokeColor: StateColorList?) {
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor
            updateStroke()
        }
    }

    fun setStrokeWidth(strokeWidth: Float) {
        if (this.strokeWidth == strokeWidth) {
            return
        }
        this.strokeWidth = strokeWidth
        updateStroke()
    }

    /**
     * Copies every stored property into a new drawable and keeps it in backgroundDrawable so later
     * setters reach it. For PLAIN and UNDERLINE it returns null and leaves backgroundDrawable as
     * it was.
     */
    private fun createBackground(): Drawable? {
        val buttonType = this.buttonType
        if (buttonType == ButtonType.PLAIN || buttonType == ButtonType.UNDERLINE) {
            return null
        }
        val background = ButtonBackgroundDrawable(shapeAppearance)
        background.setFillColor(fillColor)
        background.setStroke(strokeWidth, strokeColor)
        background.setTintColor(tintColor)
        background.setShadowRadius(shadowRadius)
        background.setShadowOffsetX(shadowOffsetX)
        background.setShadowOffsetY(shadowOffsetY)
        this.backgroundDrawable = background

        return this.backgroundDrawable
    }

    private fun applyBackground() {
        // A null result is passed on as is, so plain and underline buttons get no internal
        // background.
        button.setInternalBackground(createBackground())
    }

    private fun updateShapeAppearance(shapeAppearance: ShapeAppearanceModel) {
        (backgroundDrawable as? ButtonBackgroundDrawable)?.setShapeAppearanceModel(shapeAppearance)
    }

    private fun updateShadow() {
        (backgroundDrawable as? ButtonBackgroundDrawable)?.let {
            it.setTintColor(tintColor)
            it.setShadowRadius(shadowRadius)
            it.setShadowOffsetX(shadowOffsetX)
            it.setShadowOffsetY(shadowOffsetY)
        }
    }

    private fun updateStroke() {
        val buttonType = this.buttonType
        val backgroundDrawable = this.backgroundDrawable as? ButtonBackgroundDrawable
        // Plain and underline types force the width to 0 on any existing drawable and ignore
        // strokeWidth and strokeColor.
        if (buttonType == ButtonType.UNDERLINE || buttonType == ButtonType.PLAIN) {
            backgroundDrawable?.setStrokeWidth(0f)
        } else {
            backgroundDrawable?.setStroke(strokeWidth, strokeColor)
        }
    }

    /**
     * Runs after the field initialisers above. While backgroundDrawable is still null here, each
     * setter only records its value until applyBackground runs at the end.
     */
    init {
        // isInEditMode is true in the layout editor preview. There the theme comes from
        // getThemeOrInit with the button's context.
        val theme = if (button.isInEditMode()) {
            ResourceHolder.getThemeOrInit(button.context)
        } else {
            ResourceHolder.getTheme()
        }
        val buttonStyle = theme.themeStyles.buttonStyles
        // A missing buttonStyles gives null colour properties, so fill and stroke then depend on
        // the attributes alone.
        val buttonColorProperties: ButtonColorProperties? = buttonStyle?.resolveStyle(
            buttonType, buttonWidgetName
        )

        val sizeProperties = buttonStyle?.getSize(buttonSizeName)
        val defaultCornerSize = sizeProperties?.cornerSize?.resolveDp(button.context) ?: 0f
        // getDimension returns pixels. The attribute, when set, overrides the theme's corner size
        // for this size name, and with neither the corner stays 0f.
        setCornerSize(attributes.getDimension(TextFieldAttrs.cornerSize, defaultCornerSize))

        // Attribute colors win over the theme's button colors.
        val fillColor = attributes.getColorStateList(TextFieldAttrs.fillColor)?.toStateList()
            ?: buttonColorProperties?.backgroundColor
        setFillColor(fillColor)

        val strokeColor = attributes.getColorStateList(TextFieldAttrs.strokeColor)?.toStateList()
            ?: buttonColorProperties?.strokeColor
        setStrokeColor(strokeColor)
        // Stroke width, tint and the shadow values come only from attributes and default to 0f or
        // null. The theme supplies none of them.
        setStrokeWidth(attributes.getDimension(TextFieldAttrs.strokeWidth, 0f))

        setTintColor(attributes.getColorStateList(TextFieldAttrs.tintColor)?.toStateList())

        setShadowRadius(attributes.getDimension(TextFieldAttrs.shadowRadius, 0f))
        setShadowOffsetX(attributes.getDimension(TextFieldAttrs.shadowOffsetX, 0f))
        setShadowOffsetY(attributes.getDimension(TextFieldAttrs.shadowOffsetY, 0f))

        // hasValue checks only presence, so any styled value, even false, skips building the
        // background.
        if (attributes.hasValue(TextFieldAttrs.styled)) {
            styled = true
        } else {
            applyBackground()
        }
    }

}
