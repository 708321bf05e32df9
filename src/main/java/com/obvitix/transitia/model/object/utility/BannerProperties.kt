/*
 * Immutable value bundling a banner message with its background color and icon resource ids.
 */
package com.obvitix.transitia.model.`object`.utility

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class BannerProperties(val msg: String, @ColorRes val bgColorRes: Int, @DrawableRes val iconRes: Int)
