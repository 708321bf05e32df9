/*
 * Holds dialog text parsed by Gson and picks a button layout from which labels are filled.
 * dialogType, tag and style are @Transient, so Gson skips them and they keep their defaults on
 * parsed data. The JSON keys title, desc, positive_btn, negative_btn and other_btn fill the text
 * fields.
 */
package com.obvitix.transitia.model.`object`.utility

import androidx.annotation.StyleRes
import com.google.gson.annotations.SerializedName

data class DialogProperties(@Transient val dialogType: DialogType = DialogType.ONE_BUTTON,
                            @Transient val tag: String = "",
                            @Transient @StyleRes val style: Int? = null,
                            @SerializedName("title")
                            override val title: String = "",
                            @SerializedName("desc")
                            override val description: String? = null,
                            @SerializedName("positive_btn")
                            override val positiveTextButton: String = "",
                            @SerializedName("negative_btn")
                            override val negativeTextButton: String? = null,
                            @SerializedName("other_btn")
                            val neutralTextButton: String? = null) : DialogWallBaseProperties() {
    enum class DialogType {
        ONE_BUTTON,
        TWO_BUTTON,
        THREE_BUTTON;
    }

    companion object {
        /**
         * A null label counts as empty. For example, positive "OK", negative "Cancel" and neutral
         * null give TWO_BUTTON. Any other mix falls back to ONE_BUTTON, such as an empty positive
         * label, or a neutral label with no negative one.
         */
        fun getDialogTypeFromTextButton(positiveTextButton: String?, negativeTextButton: String?, neutralTextButton: String?): DialogType {
            return when {
                (positiveTextButton ?: "").isNotEmpty() && (negativeTextButton ?: "").isNotEmpty() && (neutralTextButton
                        ?: "").isNotEmpty() -> DialogType.THREE_BUTTON
                (positiveTextButton ?: "").isNotEmpty() && (negativeTextButton ?: "").isNotEmpty() && (neutralTextButton
                        ?: "").isEmpty() -> DialogType.TWO_BUTTON
                (positiveTextButton ?: "").isNotEmpty() && (negativeTextButton ?: "").isEmpty() && (neutralTextButton
                        ?: "").isEmpty() -> DialogType.ONE_BUTTON
                else -> DialogType.ONE_BUTTON
            }
        }
    }
}
