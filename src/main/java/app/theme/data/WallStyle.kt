/*
 * Holds a wall's background colour and corner values, and resolves the corners to floats for a
 * context.
 */
package app.theme.data

import android.content.Context
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class WallStyle private constructor(
    @Contextual val backgroundColor: Background.PlainColor,
    val corners: List<@Contextual Dimension?>,
) {
    fun resolveCorners(context: Context): List<Float> {
        // A null corner becomes 0f; the order and count of corners are kept.
        return corners.map { it?.resolveDp(context) ?: 0f }
    }

    companion object
}
