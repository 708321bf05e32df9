/*
 * Subclasses the platform LinearGradient and keeps its constructor arguments, so two shaders built
 * from the same endpoints, colors, stop positions and tile mode compare equal and hash alike. A
 * hash-based collection can therefore treat them as one key.
 */
package app.graphics

import android.graphics.LinearGradient
import android.graphics.Shader

class ColorLinearGradient(private val x0       : Float,
                          private val y0       : Float,
                          private val x1       : Float,
                          private val y1       : Float,
                          private val colors   : IntArray,
                          private val positions: FloatArray?,
                          private val tileMode : Shader.TileMode) : LinearGradient(x0, y0, x1, y1, colors, positions, tileMode)
{
    override fun equals(other: Any?): Boolean
    {
        if (other is ColorLinearGradient)
        {
            // Arrays are compared element by element, and the nullable positions check is true
            // when both are null. Any other LinearGradient is unequal, even one built from the
            // same arguments.
            return x0 == other.x0 &&
                   y0 == other.y0 &&
                   x1 == other.x1 &&
                   y1 == other.y1 &&
                   colors.contentEquals(other.colors) &&
                   positions.contentEquals(other.positions) &&
                   tileMode == other.tileMode
        }
        else
        {
            return false
        }
    }

    override fun hashCode(): Int
    {
        var result = x0.hashCode()
            result = 31 * result + y0.hashCode()
            result = 31 * result + x1.hashCode()
            result = 31 * result + y1.hashCode()
            result = 31 * result + colors.contentHashCode()
            // Null positions hash as 0 so that hashCode agrees with equals, where two null arrays
            // count as equal.
            result = 31 * result + (positions?.contentHashCode() ?: 0)
            result = 31 * result + tileMode.hashCode()

        return result
    }
}
