/*
 * Holds a section's content and styling as parsed by Gson, with nested sections forming a tree.
 * Styling arrives as theme resource names and is resolved only when a getter runs, through the
 * theme ResourceHolder returns at that moment. Dimension getters also need a Context for
 * resolveDp.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import android.content.Context
import com.google.gson.annotations.SerializedName as JsonFieldName
import kotlin.math.roundToInt
import app.theme.ResourceHolder
import app.theme.data.Background

data class HelpCenterContentSectionAttribute(
    @JsonFieldName("text")
    val text: String?,
    @JsonFieldName("url")
    val url: String?,
    @JsonFieldName("text_appearance")
    val textAppearance: String?,
    @JsonFieldName("text_color_type")
    val textColorType: String?,
    @JsonFieldName("button_type")
    val buttonType: String?,
    @JsonFieldName("button_size")
    val buttonSize: String?,
    @JsonFieldName("button_widget")
    val buttonWidget: String?,
    @JsonFieldName("deep_link")
    val deepLink: String?,
    @JsonFieldName("margin")
    private val marginIds: List<String?>?,
    @JsonFieldName("padding")
    private val paddingIds: List<String?>?,
    @JsonFieldName("corner")
    private val corners: List<String?>?,
    @JsonFieldName("background_color")
    private val backgroundColor: String?,
    @JsonFieldName("sections")
    val sections: List<HelpCenterContentSection>?,
) {
    /**
     * Gives null when no color name was parsed; otherwise gives whatever the theme's getBackground
     * returns for that name.
     */
    fun getBackgroundColor(): Background? {
        return backgroundColor?.let { ResourceHolder.getTheme().getBackground(it) }
    }

    /**
     * Maps entries one to one, so the output has the same length as the input. A null entry is
     * looked up under an empty name. Any entry whose lookup finds nothing becomes 0f, so [found,
     * missing] gives [its dp value, 0f].
     */
    fun getCorners(context: Context): List<Float>? {
        return corners?.map {
            ResourceHolder.getTheme().findDimension(it ?: "")?.resolveDp(context) ?: 0f
        }
    }

    fun getMargins(context: Context): List<Int>? {
        return marginIds?.map {
            // Same lookup as getCorners, but each value is rounded to the nearest Int; roundToInt
            // rounds 7.5 up to 8.
            ResourceHolder.getTheme().findDimension(it ?: "")?.resolveDp(context)?.roundToInt() ?: 0
        }
    }

    fun getPaddings(context: Context): List<Int>? {
        return paddingIds?.map {
            ResourceHolder.getTheme().findDimension(it ?: "")?.resolveDp(context)?.roundToInt() ?: 0
        }
    }
}
