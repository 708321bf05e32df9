/*
 * Carries what a callout shows. CalloutViewAttributes() has null icon and text and the "base"
 * style.
 */
package com.obvitix.transitia.model.`object`.callout

import androidx.annotation.DrawableRes

data class CalloutViewAttributes(
    @param:DrawableRes val iconResId: Int? = null,
    val title: CharSequence? = null,
    val body: CharSequence? = null,
    val actionButtonText: CharSequence? = null,
    val style: String = "base",
) {
}
