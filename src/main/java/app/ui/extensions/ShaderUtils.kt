/*
 * Builds shaders for gradient backgrounds inside given bounds. createShader chooses by gradient
 * type: a linear gradient has its colors and positions turned into arrays, and its direction
 * turned into start and end points on the bounds edges by createLinearGradient. A sweep gradient
 * has its center set from percentages of the bounds.
 */
package app.ui.extensions

import android.graphics.RectF
import android.graphics.Shader
import app.graphics.ColorLinearGradient
import app.graphics.ColorSweepGradient
import app.theme.data.Background
import app.theme.data.Background.LinearGradientColor.Direction as Direction2

fun createLinearGradient(
    colors: IntArray,
    positions: FloatArray?,
    direction: Direction2,
    bounds: RectF
): ColorLinearGradient {
    // These are assigned in every branch of the exhaustive when, so each new Direction2 constant
    // needs a branch here before this compiles.
    val x0: Float
    val y0: Float
    val x1: Float
    val y1: Float

    // Edge directions run through the center line and diagonal ones join corners; with bounds (0,
    // 0, 100, 50), TOP_BOTTOM goes (50, 0) to (50, 50) and TL_BR goes (0, 0) to (100, 50).
    when (direction) {
        Direction2.TOP_BOTTOM -> {
            x0 = bounds.centerX(); y0 = bounds.top; x1 = bounds.centerX(); y1 = bounds.bottom
        }

        Direction2.LEFT_RIGHT -> {
            x0 = bounds.left; y0 = bounds.centerY(); x1 = bounds.right; y1 = bounds.centerY()
        }

        Direction2.BOTTOM_TOP -> {
            x0 = bounds.centerX(); y0 = bounds.bottom; x1 = bounds.centerX(); y1 = bounds.top
        }

        Direction2.RIGHT_LEFT -> {
            x0 = bounds.right; y0 = bounds.centerY(); x1 = bounds.left; y1 = bounds.centerY()
        }

        Direction2.TL_BR -> {
            x0 = bounds.left; y0 = bounds.top; x1 = bounds.right; y1 = bounds.bottom
        }

        Direction2.BL_TR -> {
            x0 = bounds.left; y0 = bounds.bottom; x1 = bounds.right; y1 = bounds.top
        }

        Direction2.BR_TL -> {
            x0 = bounds.right; y0 = bounds.bottom; x1 = bounds.left; y1 = bounds.top
        }

        Direction2.TR_BL -> {
            x0 = bounds.right; y0 = bounds.top; x1 = bounds.left; y1 = bounds.bottom
        }
    }

    // The tile mode is fixed to CLAMP, so callers cannot choose it.
    return ColorLinearGradient(
        x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP
    )
}

/**
 * Both branches map each color to its colorInt and pass positions on as a FloatArray, or as null
 * when there are none.
 */
fun Background.GradientColor.createShader(bounds: RectF): Shader {
    return when (this) {
        is Background.LinearGradientColor -> {
            createLinearGradient(
                colors = colors.map { it.colorInt }.toIntArray(),
                positions = positions?.toFloatArray(),
                direction = direction,
                bounds = bounds
            )
        }

        is Background.SweepGradientColor -> {
            // The percentages are fractions of the bounds: left 10, width 200 and cxPercentage 0.5
            // give cx = 110.
            val cx = bounds.left + bounds.width() * cxPercentage
            val cy = bounds.top + bounds.height() * cyPercentage

            ColorSweepGradient(
                cx, cy,
                colors.map { it.colorInt }.toIntArray(),
                positions = positions?.toFloatArray()
            )
        }
    }
}
