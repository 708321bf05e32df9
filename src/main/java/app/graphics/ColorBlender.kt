package app.graphics

import android.graphics.Color
import app.theme.data.ViaBlendMode
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object ColorBlender {

    /**
     * Orders (channel value, index) pairs by value only. The index travels along so setSaturation
     * can write back into the right slot.
     */
    private class ChannelComparator : Comparator<Pair<Double, Int>> {
        override fun compare(o1: Pair<Double, Int>?, o2: Pair<Double, Int>?): Int {
            return o1!!.first.compareTo(o2!!.first)
        }
    }

    private fun srcIn(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha components of the source and destination colors.
        val alphaSrc = Color.alpha( sourceColor ) / 255.0
        val alphaDest = Color.alpha( destinationColor ) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = alphaSrc * alphaDest

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            rgbOut[i] = rgbSrc[i] * alphaDest
        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])
    }

    private fun srcOut(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha components of the source and destination colors.
        val alphaSrc = Color.alpha( sourceColor ) / 255.0
        // Here alphaDest already holds 1 - destination alpha. A fully opaque destination therefore
        // makes both alpha and color 0.
        val alphaDest = 1 - Color.alpha( destinationColor ) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = alphaDest * alphaSrc

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            rgbOut[i] = rgbSrc[i] * alphaDest
        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])
    }

    /**
     * The channels are combined as if already multiplied by their alpha: out = src + dst * (1 -
     * srcAlpha). Example: a half-transparent source over an opaque destination gives alphaOut 0.5
     * + 1.0 * 0.5 = 1.0.
     */
    private fun srcOver(srcColor:Int, dstColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val alphSrc  = Color.alpha(srcColor) / 255.0
        val alphaDst = Color.alpha(dstColor) / 255.0

        // This stays within [0, 1] for inputs in [0, 1], so no clamp is needed.
        val alphaOut = alphSrc + alphaDst * (1 - alphSrc)

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = srcColor.toRgbArray()
        val rgbDst = dstColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            rgbOut[i] = min(1.0, rgbSrc[i] + rgbDst[i] * (1 - alphSrc))
        }

        // Assemble the final color
       return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * Only the parts where exactly one color is present survive. Two fully opaque inputs give
     * alpha 0.
     */
    private fun xor(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha components of the source and destination colors.
        val alphaSrc  = Color.alpha(sourceColor)/255.0
        val alphaDest = Color.alpha(destinationColor)/255.0

        // Compute the alpha for the blend mode.
        val alphaOut  = alphaSrc * (1 - alphaDest) + alphaDest * (1 - alphaSrc)


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2)
        {
            rgbOut[i] = rgbSrc[i] * (1 - alphaDest) + rgbDst[i] * (1 - alphaSrc)
        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])
    }
    // Pulls out-of-range channels back toward the luminosity of the color
    private fun clipColor(rgb: DoubleArray):DoubleArray {

        val light  = luminosity(rgb)
        // This is the same array, not a copy, so the caller's array is changed in place.
        // setLuminosity passes a freshly zipped array.
        val newRgb = rgb
        val min    = newRgb.minOrNull() ?: 0.0
        val max    = newRgb.maxOrNull() ?: 1.0

        // Below zero, each channel's distance from the luminosity is scaled by light / (light -
        // min). This puts the lowest channel at exactly 0.
        if (min < 0.0) {
            newRgb[0] = light + (((newRgb[0] - light) * light) / (light - min))
            newRgb[1] = light + (((newRgb[1] - light) * light) / (light - min))
            newRgb[2] = light + (((newRgb[2] - light) * light) / (light - min))
        }
        // Example: (1.2, 0.5, 0.5) has luminosity 0.71. The scale is (1 - 0.71) / (1.2 - 0.71) ≈
        // 0.592, so red becomes 0.71 + 0.49 * 0.592 ≈ 1.0. Green and blue become about 0.586.
        if (max > 1.0) {
            newRgb[0] = light + (((newRgb[0] - light) * (1.0 - light)) / (max - light))
            newRgb[1] = light + (((newRgb[1] - light) * (1.0 - light)) / (max - light))
            newRgb[2] = light + (((newRgb[2] - light) * (1.0 - light)) / (max - light))
        }
        return newRgb
    }

    /**
     * The weights 0.3 + 0.59 + 0.11 sum to 1.0, so white gives 1.0 and black gives 0.0. Pure red
     * gives 0.3 and pure green gives 0.59.
     */
    private fun luminosity(rgb: DoubleArray):Double {
        return (.3 * rgb[0]) + (.59 * rgb[1]) + (.11 * rgb[2])
    }

    /**
     * Returns the spread between the largest and smallest channel. A gray gives 0.
     */
    private fun chroma(rgb: DoubleArray):Double {
        val max = rgb.maxOrNull() ?: 0.0
        val min = rgb.minOrNull() ?: 0.0
        return max - min
    }

    private fun softLightComponent(cDst: Double, cSrc:Double):Double {
        var value: Double

        // This is the helper curve for the bright-source branch. The polynomial and sqrt meet at
        // 0.25, since ((16 * 0.25 - 12) * 0.25 + 4) * 0.25 = 0.5 = sqrt(0.25), so the curve has no
        // jump there.
        val dest = if (cDst <= 0.25) {
            ((16 * cDst - 12) * cDst + 4) * cDst
        } else {
            sqrt(cDst)
        }

        // At cSrc = 0.5 both branches return cDst unchanged. Below 0.5 the result darkens; above
        // it, the result moves toward dest.
        if (cSrc <= 0.5) {
            value = cDst - (1 - 2 * cSrc) * cDst * (1 - cDst)
        } else {
            value = cDst + (2 * cSrc - 1) * (dest - cDst)
        }

        return value
    }

    /**
     * Splits the color into red, green and blue in [0, 1]. Alpha is dropped, so each caller reads
     * it separately.
     */
    private fun Int.toRgbArray(): DoubleArray {
        return doubleArrayOf(
            Color.red(this) / 255.0,
            Color.green(this) / 255.0,
            Color.blue(this) / 255.0
        )
    }

    /**
     * Adding 0.5 before toInt() rounds non-negative values to the nearest step. For example, 0.5 *
     * 255 = 127.5 becomes 128, and 0.2 * 255 = 51.0 stays 51.
     */
    private fun argb(alpha: Double, red: Double, green: Double, blue: Double): Int {
        return Color.argb(
            (alpha * 255.0 + 0.5).toInt(),
            (red * 255.0 + 0.5).toInt(),
            (green * 255.0 + 0.5).toInt(),
            (blue * 255.0 + 0.5).toInt()
        )
    }

    /**
     * The parameter named dst supplies luminosity and src supplies the color. Color.rgb makes the
     * result opaque.
     */
    private fun color(dst:Int, src:Int):Int
    {
        val sourceRgb = dst.toRgbArray()
        val destRgb   = src.toRgbArray()
        val rgb = setLuminosity(destRgb, luminosity(sourceRgb))

            return Color.rgb(
                (rgb[0] * 255.0 + 0.5).toInt(),
                (rgb[1]  * 255.0 + 0.5).toInt(),
                (rgb[2] * 255.0 + 0.5).toInt()
            )

    }

    /**
     * A source channel of 1 always yields 1. A destination channel of 0 yields 0 before the
     * division, which avoids dividing by zero. Example: src 0.5 and dst 0.8 give 1 - min(1, 0.5 /
     * 0.8) = 0.375.
     */
    private fun colorBurn(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0
        // Compute the alpha for the blend mode.
        val alphaOut  = srcAlpha + dstAlpha - srcAlpha * dstAlpha

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Calculate the blended color component
            rgbOut[i] = if (srcComponent != 1.0) {
                if (dstComponent == 0.0) {
                    0.0
                } else {
                    val inverted = 1.0 - srcComponent // 1 - srcComponent
                    val min = 1.0 // 1
                    val ratio = inverted / dstComponent // (1 - srcComponent) / dstComponent
                    val minRatio = min(min, ratio) // MIN(1, (1 - srcComponent) / dstComponent)
                    1.0 - minRatio // 1 - MIN(1, (1 - srcComponent) / dstComponent)
                }
            } else {
                1.0
            }
        }
        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * The dstComponent == 1.0 check runs before 1 - dstComponent is used as a divisor. Example:
     * src 0.3 and dst 0.5 give min(1, 0.3 / 0.5) = 0.6.
     */
    private fun colorDodge(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0
        // Compute the alpha for the blend mode.
        val alphaOut  = srcAlpha + dstAlpha - srcAlpha * dstAlpha

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Calculate the blended color component
            rgbOut[i] = if (srcComponent == 0.0) {
                0.0
            } else {

                if (dstComponent == 1.0) {
                    1.0
                } else {
                    val inverted = 1.0 - dstComponent // 1 - dstComponent
                    val min = 1.0 // 1
                    val ratio = srcComponent / inverted // srcComponent / (1 - dstComponent)
                    val minRatio = min(min, ratio) // MIN(1, srcComponent / (1 - dstComponent))
                    minRatio // MIN(1, srcComponent / (1 - dstComponent))
                }
            }
        }
        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * With both alphas at 1, the two adjusted terms are 0 and the result is just the smaller
     * channel. Otherwise the sum is capped at 1.
     */
    private fun darken(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut  = srcAlpha + dstAlpha - srcAlpha * dstAlpha

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the darken blending formula
            val min = min(srcComponent, dstComponent)
            val adjustedSrc = srcComponent * (1 - dstAlpha)
            val adjustedDst = dstComponent * (1 - srcAlpha)

            rgbOut[i] = min(1.0, adjustedSrc + adjustedDst + min)
        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * With both alphas at 1, this reduces to |src - dst|. Example: 0.8 and 0.3 give 0.8 + 0.3 - 2
     * * 0.3 = 0.5.
     */
    private fun difference(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut  = srcAlpha + dstAlpha - srcAlpha * dstAlpha

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the difference blending formula
            val min = min(srcComponent * dstAlpha, dstComponent * srcAlpha)

            rgbOut[i] = srcComponent + dstComponent - 2 * min

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * The output alpha is the source alpha alone, not a blend of both.
     */
    private fun dstAtop(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the destination-atop blending formula

            rgbOut[i] = dstComponent * srcAlpha + srcComponent * (1 - dstAlpha)

        }

        // Assemble the final color
        return argb(srcAlpha, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    private fun dstIn(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut  = srcAlpha * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val dstComponent = rgbDst[i]

            // Apply the destination-in blending formula

            rgbOut[i] = dstComponent * srcAlpha
        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    private fun dstOut(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = (1 - srcAlpha) * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val dstComponent = rgbDst[i]

            // Apply the destination-out blending formula

            rgbOut[i] = dstComponent * (1 - srcAlpha)

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    private fun dstOver(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = dstAlpha + srcAlpha * (1 - dstAlpha)


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the destination-over blending formula

            rgbOut[i] = dstComponent + srcComponent * (1 - dstAlpha)

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * Example: 0.5 with any value gives 0.5. Black with x gives x, and white with x gives 1 - x.
     */
    private fun exclusion(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = srcAlpha + dstAlpha - srcAlpha * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the exclusion blending formula

            rgbOut[i] = dstComponent + srcComponent - ( 2 * dstComponent * srcComponent)

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * The branch tests the second argument. Example: src 0.6 and dst 0.25 give 2 * 0.6 * 0.25 =
     * 0.3.
     */
    private fun hardLight(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = srcAlpha + dstAlpha - srcAlpha * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // 1 - 2 * (dstComponent - 0.5) equals 2 - 2 * dst, so the upper branch is a screen of
            // src with 2 * dst - 1.
            rgbOut[i] = if (dstComponent <= 0.5)
                            2 * srcComponent * dstComponent
                        else
                            1 - (1 - srcComponent) * (1 - 2 * (dstComponent - 0.5))

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * The result is always fully opaque, because alpha is fixed at 1.0 and both input alphas are
     * ignored.
     */
    private fun hue(sourceColor:Int, destinationColor:Int):Int
    {
        val sourceRgb = sourceColor.toRgbArray()
        val destRgb   = destinationColor.toRgbArray()
        var rgb       = setSaturation(destRgb, chroma(sourceRgb))
             rgb      = setLuminosity(rgb, luminosity(sourceRgb))

            return argb(1.0, rgb[0], rgb[1], rgb[2])

    }

    /**
     * Same shape as darken but with max. The sum is capped at 1 when either alpha is below 1.
     */
    private fun lighten(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = srcAlpha + dstAlpha - srcAlpha * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the lighten blending formula

            rgbOut[i] = min(1.0, srcComponent * (1 - dstAlpha) + dstComponent * (1 - srcAlpha) +
                    max(srcComponent, dstComponent))

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * Keeps the first color's hue and saturation and takes the second's luminosity. Color.rgb
     * makes the result opaque.
     */
    private fun luminosityBlend(sourceColor:Int, destinationColor:Int):Int
    {
        val sourceRgb = sourceColor.toRgbArray()
        val destRgb   = destinationColor.toRgbArray()
        val rgb       = setLuminosity(sourceRgb, luminosity(destRgb))

            return Color.rgb(
                (rgb[0] * 255.0 + 0.5).toInt(),
                (rgb[1] * 255.0 + 0.5).toInt(),
                (rgb[2]  * 255.0 + 0.5).toInt()
            )

    }

    /**
     * Every channel shifts by the same amount, so the luminosity reaches the target before
     * clipping. Example: (0.2, 0.2, 0.2) with target 0.5 becomes (0.5, 0.5, 0.5). clipColor only
     * changes results once a shifted channel leaves [0, 1].
     */
    private fun setLuminosity(rgb: DoubleArray, targetLuminosity: Double): DoubleArray {
        // Calculate the difference between the target luminosity and the current luminosity
        val luminosityDifference = targetLuminosity - luminosity(rgb)

        // Define the components to adjust their values by the same luminosity difference
        val deltaRgb = doubleArrayOf(luminosityDifference, luminosityDifference, luminosityDifference)

        // Adjust the RGB components of the input color by the luminosity difference
        val adjustedRgb = rgb.zip(deltaRgb) { component, delta -> component + delta }.toDoubleArray()

        // Clip the adjusted RGB components to ensure they are within valid RGB ranges
        return clipColor(adjustedRgb)
    }

    /**
     * Alpha and channels are plain products, so a fully transparent input always gives transparent
     * black.
     */
    private fun modulate(sourceColor:Int, destinationColor:Int):Int
    {

        // Compute the alpha for the blend mode.
        val alphaOut  = Color.alpha(sourceColor)/255.0 * (Color.alpha(destinationColor)/255.0)

        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the modulate blending formula

            rgbOut[i] = srcComponent * dstComponent

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * With both alphas at 1, only the product term remains. Example: 0.5 * 0.5 = 0.25.
     */
    private fun multiply(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = srcAlpha + dstAlpha - srcAlpha * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the multiply blending formula

            rgbOut[i] = min(1.0, srcComponent * (1 - dstAlpha) + dstComponent * (1 - srcAlpha) +
                    (srcComponent * dstComponent))

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * Branches on the first argument. At exactly 0.5 it takes the multiply branch: 2 * 0.5 * dst =
     * dst.
     */
    private fun overlay(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = srcAlpha + dstAlpha - srcAlpha * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the overlay blending formula

            rgbOut[i] = if (srcComponent > 0.5)
                            1 - (1 - 2 * (srcComponent - 0.5)) * (1 - dstComponent)
                        else
                            2 * srcComponent * dstComponent
        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * Alpha and channels are summed and clamped into [0, 1]. Example: 0.7 + 0.6 gives 1.0.
     */
    private fun plus(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = max(0.0,min(srcAlpha + dstAlpha, 1.0))


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the plus blending formula

            rgbOut[i] = max(0.0, min(srcComponent + dstComponent, 1.0))

        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * Combines a saturation taken from the second color with the first color's luminosity.
     * Color.rgb drops alpha, so the result is opaque.
     */
    private fun saturation(sourceColor:Int, destinationColor:Int):Int
    {
            val sourceRgb= sourceColor.toRgbArray()
            val destRgb  = destinationColor.toRgbArray()
                val rgb      = setLuminosity(setSaturation(sourceRgb, chroma(destRgb)),
                                             luminosity(sourceRgb))

                return Color.rgb(
                        (rgb[0] * 255.0 + 0.5).toInt(),
                        (rgb[1]  * 255.0 + 0.5).toInt(),
                        (rgb[2] * 255.0 + 0.5).toInt()
                )
    }

    /**
     * The largest channel becomes `saturation`, the smallest becomes 0, and the middle one is
     * rescaled in proportion. Example: (0.2, 0.6, 0.4) with saturation 0.5 gives (0, 0.5, 0.25).
     */
    private fun setSaturation(rgb: DoubleArray, saturation: Double): DoubleArray {
        // Sort the channels by value, keeping their original indices
        val pairs = rgb.indices.map { i -> Pair(rgb[i], i) }
        // sortedWith is stable, so equal channels keep index order. This decides which index
        // counts as min, mid or max on ties.
        val sorted = pairs.sortedWith(ChannelComparator())

        // This is a copy, so the caller's array is left unchanged.
        val newRgb = rgb.clone()

        // When all channels are equal, the range is 0 and the ratio below would divide by zero.
        // Such a gray instead maps to all zeros.
        if (sorted[2].first > sorted[0].first) {
            newRgb[sorted[1].second] = (((sorted[1].first - sorted[0].first) * saturation) /
                    (sorted[2].first - sorted[0].first))

            newRgb[sorted[2].second] = saturation
        } else {
            newRgb[sorted[2].second] = 0.0
            newRgb[sorted[1].second] = 0.0
        }

        // This runs after both branches so the smallest channel is always 0, even when it shares a
        // value with others.
        newRgb[sorted[0].second] = 0.0
        return newRgb
    }

    /**
     * Never exceeds 1 for inputs in [0, 1]. Example: 0.5 and 0.5 give 0.75.
     */
    private fun screen(sourceColor:Int, destinationColor:Int):Int
    {
        // Extract alpha and RGB components of the source and destination colors
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        // Compute the alpha for the blend mode.
        val alphaOut = srcAlpha + dstAlpha - srcAlpha * dstAlpha


        // Extract RGB components of colors as double values normalized to [0, 1]
        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()

        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            // Apply the screen blending formula

            rgbOut[i] = srcComponent + dstComponent - (srcComponent * dstComponent)



        }

        // Assemble the final color
        return argb(alphaOut, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * The arguments to softLightComponent are ordered (first color's channel, second color's
     * channel). Swapping them changes which value picks the branch.
     */
    private fun softLight(sourceColor:Int, destinationColor:Int):Int
    {

        val sourceRgb = sourceColor.toRgbArray()
        val destRgb   = destinationColor.toRgbArray()
        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0
        val alphaOut = srcAlpha + dstAlpha - srcAlpha * dstAlpha

            return argb(
                alphaOut,
                softLightComponent(sourceRgb[0], destRgb[0]),
                softLightComponent(sourceRgb[1], destRgb[1]),
                softLightComponent(sourceRgb[2], destRgb[2])
            )
    }

    /**
     * The output alpha is the destination alpha alone, so the source never extends coverage.
     */
    private fun srcAtop(sourceColor:Int, destinationColor:Int):Int
    {

        val srcAlpha = Color.alpha(sourceColor) / 255.0
        val dstAlpha = Color.alpha(destinationColor) / 255.0

        val rgbSrc = sourceColor.toRgbArray()
        val rgbDst = destinationColor.toRgbArray()
        // Compute the blended RGB components
        val rgbOut = DoubleArray(3)
        for (i in 0..2) {
            val srcComponent = rgbSrc[i]
            val dstComponent = rgbDst[i]

            rgbOut[i] = srcComponent * dstAlpha + dstComponent * (1 - srcAlpha)

        }

        // Assemble the final color
        return argb(dstAlpha, rgbOut[0], rgbOut[1], rgbOut[2])

    }

    /**
     * Returns the blended ARGB color. CLEAR yields 0, which is fully transparent black. The
     * Porter-Duff cases SRC_OVER through DST_ATOP pass (src, dst) to their helpers. The later
     * cases pass (dst, src), so there the helper's parameter named sourceColor receives dst. Keep
     * this order when adding modes, or results change.
     */
    fun blend(dst:Int, src:Int, blendMode: ViaBlendMode): Int
    {
        var resultDest: Int = dst
        var resultSrc:  Int = src

        when (blendMode)
        {

            // The 0 int is alpha 0 with all channels 0.
            ViaBlendMode.CLEAR -> resultDest = 0
            // SRC and DST return one input unchanged, so no rounding is applied.
            ViaBlendMode.SRC -> return resultSrc
            ViaBlendMode.DST -> return resultDest
            ViaBlendMode.SRC_OVER -> resultDest = srcOver(resultSrc, resultDest)
            ViaBlendMode.DST_OVER -> resultDest = dstOver(resultSrc, resultDest)
            ViaBlendMode.SRC_IN -> resultDest = srcIn(resultSrc, resultDest)
            ViaBlendMode.DST_IN -> resultDest = dstIn(resultSrc, resultDest)
            ViaBlendMode.SRC_OUT -> resultDest = srcOut(resultSrc, resultDest)
            ViaBlendMode.DST_OUT -> resultDest = dstOut(resultSrc, resultDest)
            ViaBlendMode.SRC_ATOP -> resultDest = srcAtop(resultSrc, resultDest)
            ViaBlendMode.DST_ATOP -> resultDest = dstAtop(resultSrc, resultDest)
            ViaBlendMode.XOR -> resultDest = xor(resultDest, resultSrc)
            ViaBlendMode.PLUS -> resultDest = plus(resultDest, resultSrc)
            ViaBlendMode.MODULATE -> resultDest = modulate(resultDest, resultSrc)
            ViaBlendMode.SCREEN -> resultDest = screen(resultDest, resultSrc)
            ViaBlendMode.OVERLAY -> resultDest = overlay(resultDest, resultSrc)
            ViaBlendMode.DARKEN -> resultDest = darken(resultDest, resultSrc)
            ViaBlendMode.LIGHTEN -> resultDest = lighten(resultDest, resultSrc)
            ViaBlendMode.COLOR_DODGE -> resultDest = colorDodge(resultDest, resultSrc)
            ViaBlendMode.COLOR_BURN -> resultDest = colorBurn(resultDest, resultSrc)
            ViaBlendMode.HARD_LIGHT -> resultDest = hardLight(resultDest, resultSrc)
            ViaBlendMode.SOFT_LIGHT -> resultDest = softLight(resultDest, resultSrc)
            ViaBlendMode.DIFFERENCE -> resultDest = difference(resultDest, resultSrc)
            ViaBlendMode.EXCLUSION -> resultDest = exclusion(resultDest, resultSrc)
            ViaBlendMode.MULTIPLY -> resultDest = multiply(resultDest, resultSrc)
            ViaBlendMode.HUE -> resultDest = hue(resultDest, resultSrc)
            ViaBlendMode.SATURATION -> resultDest = saturation(resultDest, resultSrc)
            ViaBlendMode.COLOR -> resultDest = color(resultDest, resultSrc)
            ViaBlendMode.LUMINOSITY -> resultDest = luminosityBlend(resultDest, resultSrc)

        }

        return resultDest
    }
}
