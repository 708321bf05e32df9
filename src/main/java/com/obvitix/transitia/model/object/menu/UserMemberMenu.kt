/*
 * Lists the member menu entries, each tying a string resource to an icon drawable. No entry passes
 * a tint, so every one uses StringResourceIds.Z.
 */
package com.obvitix.transitia.model.`object`.menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds

enum class UserMemberMenu(@StringRes val menuStringResId: Int, @DrawableRes val iconDrawableResId: Int,
													@ColorRes val iconTintColorResId: Int = StringResourceIds.Z) {
	/**
	 * The entries come out of values() in this declared order.
	 */
	SETTINGS(StringIds.b5, ResourceIdsB.Q0),
	FAVORITES(StringIds.W4, ResourceIdsB.S0),
	HIDDEN_ROUTES(StringIds.Y4, ResourceIdsB.P0),
	HOW_TO_USE(StringIds.Z4, ResourceIdsB.w0),
	HELP_CENTER(StringIds.X4, ResourceIdsB.o0),
	REVIEW_US(StringIds.a5, ResourceIdsB.W0)
}
