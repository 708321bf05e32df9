package graphics

import android.content.res.ColorStateList
import app.theme.data.StateColorList
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * The box drawn behind a text form's input: the form's shape filled with the box background colour and
 * outlined with the box stroke (the error stroke while the form shows an error), each by view state.
 */
class BoxBackgroundDrawable(shapeAppearanceModel: ShapeAppearanceModel) : MaterialShapeDrawable(shapeAppearanceModel) {

    var fillColorStateList: StateColorList? = null
        set(value) {
            field = value
            fillColor = value?.buildColorStateList() ?: ColorStateList.valueOf(0)
        }

    /**
     * Sets the stroke width in pixels and its colours; a zero width or no colour draws no outline.
     */
    fun setStrokeStyle(strokeWidth: Int, strokeColor: StateColorList?) {
        setStroke(strokeWidth.toFloat(), strokeColor?.buildColorStateList() ?: ColorStateList.valueOf(0))
    }
}
