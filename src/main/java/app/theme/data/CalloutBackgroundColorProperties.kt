/*
 * Holds a callout's corner sizes and state-dependent background color, and turns the corners into
 * plain floats once a context is available.
 */
package app.theme.data

import android.content.Context
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("io.belbevia.viaui.theme.data.CalloutBackgroundColorProperties")
data class CalloutBackgroundColorProperties(
    @SerialName("corners")           val corners: List<@Contextual Dimension?>,
    @SerialName("background_color")  @Contextual val backgroundColor: StateColorList
) {
    /** Resolves each corner against the context; a missing corner gives 0f. */
    fun resolveCornerRadii(context: Context): List<Float> = corners.map { it?.resolveDp(context) ?: 0f }
}
