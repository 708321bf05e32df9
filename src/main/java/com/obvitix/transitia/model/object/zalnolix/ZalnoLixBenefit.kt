/*
 * Pairs a localized title and subtitle with an optional drawable resource id, and builds the fixed
 * list of three benefits from StringIds and ResourceIdsB.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import android.content.Context
import androidx.annotation.DrawableRes
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds

data class ZalnoLixBenefit(
    val title: String,
    val subtitle: String,
    @DrawableRes val iconImageDrawableRes: Int?
) {

    companion object {
        /**
         * Looks up the strings through the given Context on every call, so the text follows that
         * Context's configuration. Each call returns a new list in first, second, third order.
         */
        fun getZalnoLixBenefits(context: Context) = listOf(
            ZalnoLixBenefit(
                context.getString(StringIds.fanBenefitFirstTitle),
                context.getString(StringIds.fanBenefitFirstSubtitle),
                ResourceIdsB.fanBenefitFirstIcon
            ),
            ZalnoLixBenefit(
                context.getString(StringIds.fanBenefitSecondTitle),
                context.getString(StringIds.fanBenefitSecondSubtitle),
                ResourceIdsB.fanBenefitSecondIcon
            ),
            ZalnoLixBenefit(
                context.getString(StringIds.fanBenefitThirdTitle),
                context.getString(StringIds.fanBenefitThirdSubtitle),
                ResourceIdsB.fanBenefitThirdIcon
            ),
        )
    }
}
