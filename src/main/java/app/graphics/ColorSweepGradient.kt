/*
 * Extends the platform SweepGradient with value equality. Two instances match when their center,
 * colors and stop positions match, with arrays compared element by element, and the hash mixes
 * those same fields with factor 31.
 */
package app.graphics

import android.graphics.SweepGradient

class ColorSweepGradient(private val centerX:  Float,
                         private val centerY : Float,
                         private val colors  : IntArray,
                         private val positions: FloatArray?): SweepGradient(centerX,centerY,colors,positions)
{
    override fun equals(other: Any?): Boolean
    {
        if (other is ColorSweepGradient)
        {
            return centerX == other.centerX &&
                    centerY == other.centerY &&
                    colors.contentEquals(other.colors) &&
                    positions.contentEquals(other.positions)
        }
        else
        {
            return false
        }
    }

    override fun hashCode(): Int
    {
        var result = centerX.hashCode()
        result = 31 * result + centerY.hashCode()
        result = 31 * result + colors.contentHashCode()
        // Null positions add 0, which agrees with equals, where two null position arrays compare
        // equal.
        result = 31 * result + (positions?.contentHashCode() ?: 0)

        return result
    }
}
