/*
 * Keeps a fixed catalog of subscription ids with their level, fallback price, description and
 * resource set, and turns billing prices into display text and styled drawables. Everything lives
 * in one companion object. Its tables are built once when the class initializes and are only read
 * afterwards, so callers need no setup and may call the helpers in any order. Prices start in
 * micros, millionths of a currency unit, and are divided by 1,000,000. They may then become an
 * annual or monthly figure before formatAmount and, for display, a span builder that adds size,
 * font and color. Each drawable factory wraps a rounded ShapeAppearanceModel in ButtonTypes and
 * then sets per-state fill, stroke and extras.
 */
package norvotro

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import app.async.getContextColor
import app.async.withAlpha
import flags.BuildFlags
import app.graphics.ButtonTypes
import app.support.FontProvider
import app.text.SpannableBuilder
import app.theme.data.Background
import app.theme.data.StateColorList
import app.ui.extensions.dpToPx
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixResources
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Has no instance members of its own, and all behavior sits in the companion. Calls go through the
 * class name, as in SkuCatalog.getSkus(), or through the companion name PriceFormatter.
 */
abstract class SkuCatalog {

    /**
     * Several lookups are keyed by id: resourcesBySku, priceMicrosBySku and the when-branches in
     * getPlanDescription and getLevel. An id must be added to each of them, or it falls to their
     * defaults: null resources, price 0, an empty description and level Int.MAX_VALUE.
     */
    companion object PriceFormatter {
        /**
         * The build flag picks one id scheme for the whole process. Only the level ids differ
         * between the lists; "belbevia_fan_yearly" appears in both. The list order is the order
         * callers receive from getSkus.
         */
        private val skus: List<String> = run {
            if (BuildFlags.isAlternateBuild()) {
                listOf(
                    "zalnolix_1",
                    "zalnolix_2",
                    "zalnolix_3",
                    "zalnolix_4",
                    "zalnolix_5",
                    "belbevia_fan_yearly"
                )
            } else {
                // The reverse-domain ids such as com.obvitix.belbevia.fan.level1 are in neither
                // list, so getSkus never returns them, yet every lookup below still recognizes
                // them.
                listOf(
                    "belbevia_fan_1",
                    "belbevia_fan_2",
                    "belbevia_fan_3",
                    "belbevia_fan_4",
                    "belbevia_fan_5",
                    "belbevia_fan_yearly"
                )
            }
        }

        /**
         * Each of the 17 ids maps to three resource ids, passed to ZalnoLixResources in a fixed
         * order. Level 1 uses fanPrimaryLevel1 as its first resource, while levels 2 to 5 share
         * fanPrimaryUpperLevels. The yearly ids combine the level 1 first and third resources with
         * the level 5 second one. The three spellings of each level point at identical resources.
         */
        private val resourcesBySku = hashMapOf(
            "belbevia_fan_1" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryLevel1,
                ResourceIdsB.fanSecondaryLevel1,
                ResourceIdsB.fanTertiaryLevel1,
            ),
            "belbevia_fan_2" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel2,
                ResourceIdsB.fanTertiaryLevel2,
            ),
            "belbevia_fan_3" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel3,
                ResourceIdsB.fanTertiaryLevel3,
            ),
            "belbevia_fan_4" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel4,
                ResourceIdsB.fanTertiaryLevel4,
            ),
            "belbevia_fan_5" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel5,
                ResourceIdsB.fanTertiaryLevel5,
            ),

            "zalnolix_1" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryLevel1,
                ResourceIdsB.fanSecondaryLevel1,
                ResourceIdsB.fanTertiaryLevel1,
            ),
            "zalnolix_2" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel2,
                ResourceIdsB.fanTertiaryLevel2,
            ),
            "zalnolix_3" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel3,
                ResourceIdsB.fanTertiaryLevel3,
            ),
            "zalnolix_4" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel4,
                ResourceIdsB.fanTertiaryLevel4,
            ),
            "zalnolix_5" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel5,
                ResourceIdsB.fanTertiaryLevel5,
            ),


            "com.obvitix.belbevia.fan.level1" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryLevel1,
                ResourceIdsB.fanSecondaryLevel1,
                ResourceIdsB.fanTertiaryLevel1,
            ),
            "com.obvitix.belbevia.fan.level2" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel2,
                ResourceIdsB.fanTertiaryLevel2,
            ),
            "com.obvitix.belbevia.fan.level3" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel3,
                ResourceIdsB.fanTertiaryLevel3,
            ),
            "com.obvitix.belbevia.fan.level4" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel4,
                ResourceIdsB.fanTertiaryLevel4,
            ),
            "com.obvitix.belbevia.fan.level5" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryUpperLevels,
                ResourceIdsB.fanSecondaryLevel5,
                ResourceIdsB.fanTertiaryLevel5,
            ),
            "belbevia_fan_yearly" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryLevel1,
                ResourceIdsB.fanSecondaryLevel5,
                ResourceIdsB.fanTertiaryLevel1,
            ),
            "com.obvitix.belbevia.fan.yearly" to ZalnoLixResources(
                ResourceIdsB.fanPrimaryLevel1,
                ResourceIdsB.fanSecondaryLevel5,
                ResourceIdsB.fanTertiaryLevel1,
            ),
        )

        /**
         * Fallback list prices in micros, one million per currency unit: 99_000_000 is 99.0, so
         * levels 1 to 5 are 99, 200, 300, 500 and 1000 and yearly is 899. No currency is stored
         * with them, so a caller that formats them must supply the currency code itself.
         */
        private val priceMicrosBySku: Map<String, Long> = mapOf(
            "belbevia_fan_1" to 99_000_000L,
            "belbevia_fan_2" to 200_000_000L,
            "belbevia_fan_3" to 300_000_000L,
            "belbevia_fan_4" to 500_000_000L,
            "belbevia_fan_5" to 1_000_000_000L,
            "zalnolix_1" to 99_000_000L,
            "zalnolix_2" to 200_000_000L,
            "zalnolix_3" to 300_000_000L,
            "zalnolix_4" to 500_000_000L,
            "zalnolix_5" to 1_000_000_000L,
            "com.obvitix.belbevia.fan.level1" to 99_000_000L,
            "com.obvitix.belbevia.fan.level2" to 200_000_000L,
            "com.obvitix.belbevia.fan.level3" to 300_000_000L,
            "com.obvitix.belbevia.fan.level4" to 500_000_000L,
            "com.obvitix.belbevia.fan.level5" to 1_000_000_000L,
            "belbevia_fan_yearly" to 899_000_000L,
            "com.obvitix.belbevia.fan.yearly" to 899_000_000L,

        )

        /**
         * Returns the list chosen at initialization, the same instance on each call, in level
         * order with the yearly id last.
         */
        fun getSkus(): List<String> = skus

        /**
         * Counts billing periods per year from an ISO 8601 period string, for annualCost. A weekly
         * period counts as 48. "P1Y", null and any unlisted string all give 1.0, so an unknown
         * period is costed as if billed once a year.
         */
        private fun periodsPerYear(period: String?): Double = when (period) {
            "P1W" -> 48.0
            "P1M" -> 12.0
            "P3M" -> 4.0
            "P6M" -> 2.0
            else -> 1.0
        }

        /**
         * Gives the length of one billing period in months, for the monthly helpers. Unlike
         * periodsPerYear it lists "P1Y" as 12. Null or any other string gives 1.0, so an unknown
         * period leaves the price unchanged as its monthly figure.
         */
        private fun monthsPerPeriod(period: String?): Double = when (period) {
            "P1W" -> 0.25
            "P1M" -> 1.0
            "P3M" -> 3.0
            "P6M" -> 6.0
            "P1Y" -> 12.0
            else -> 1.0
        }

        /**
         * Turns one subscription into its yearly cost in currency units: the per-period amount
         * times periodsPerYear. A null details object costs 0.0, which is how
         * formatAnnualDifference and discountPercent handle a missing plan.
         */
        private fun annualCost(details: AugmentedSkuDetails?): Double {
            if (details == null) return 0.0
            val per = periodsPerYear(details.subscriptionPeriod)
            // When an offer exists, the promotional price replaces the regular one. A missing
            // amount on the chosen side counts as 0 and does not fall back to the other price.
            val amt = if (details.isExistOffer) details.promoPriceAmountMicros ?: 0L
            else details.priceAmountMicros ?: 0L
            // Example: 99_000_000 micros billed "P1M" gives 99.0 × 12 = 1188.0, and 899_000_000
            // micros billed "P1Y" gives 899.0 × 1 = 899.0.
            return (amt / 1_000_000.0) * per
        }

        /**
         * Positive when the old plan costs more per year than the new one. With the annualCost
         * example, old 1188.0 minus new 899.0 is 289.0, printed "289", and swapping the arguments
         * gives "-289". A null new plan yields the old plan's full annual cost.
         */
        fun formatAnnualDifference(old: AugmentedSkuDetails?, new: AugmentedSkuDetails?): String =
            formatAmount(annualCost(old) - annualCost(new))

        /**
         * Gives the saving as a whole percentage of the old plan's annual cost. Example: old
         * 1188.0 and new 899.0 give 289 × 100 / 1188 ≈ 24.33, rounded to 24. A new plan that costs
         * more than the old one gives a negative result.
         */
        fun discountPercent(old: AugmentedSkuDetails?, new: AugmentedSkuDetails?): Int {
            val o = annualCost(old);
            val n = annualCost(new)
            // The o > 0 check keeps a null or zero-cost old plan from dividing by zero, so such
            // input returns 0.
            return if (o > 0) ((o - n) * 100.0 / o).roundToInt() else 0
        }

        /**
         * Only the exact id "belbevia_fan_yearly" gets the yearly name. Every other id, including
         * "com.obvitix.belbevia.fan.yearly", gets the regular plan name.
         */
        fun getPlanName(context: Context, sku: String): CharSequence = when (sku) {
            "belbevia_fan_yearly" -> context.getString(StringIds.fanYearlyPlanName)
            else -> context.getString(StringIds.fanPlanName)
        }

        /**
         * Each level accepts all three id spellings and maps them to one description string. An
         * unknown id returns an empty string instead of throwing, so the caller gets no
         * description text.
         */
        fun getPlanDescription(context: Context, sku: String): CharSequence = when (sku) {
            "belbevia_fan_1", "zalnolix_1", "com.obvitix.belbevia.fan.level1" -> context.getString(
                StringIds.fanLevel1Description
            )

            "belbevia_fan_2", "zalnolix_2", "com.obvitix.belbevia.fan.level2" -> context.getString(
                StringIds.fanLevel2Description
            )

            "belbevia_fan_3", "zalnolix_3", "com.obvitix.belbevia.fan.level3" -> context.getString(
                StringIds.fanLevel3Description
            )

            "belbevia_fan_4", "zalnolix_4", "com.obvitix.belbevia.fan.level4" -> context.getString(
                StringIds.fanLevel4Description
            )

            "belbevia_fan_5", "zalnolix_5", "com.obvitix.belbevia.fan.level5" -> context.getString(
                StringIds.fanLevel5Description
            )

            "belbevia_fan_yearly", "com.obvitix.belbevia.fan.yearly" -> context.getString(StringIds.fanYearlyDescription)
            else -> ""
        }

        /**
         * Level numbers run 1 to 5 for the level ids and 6 for both yearly ids. An unknown id gets
         * Int.MAX_VALUE, above every known level, so an ascending comparison by level places it
         * after all listed plans.
         */
        fun getLevel(sku: String): Int = when (sku) {
            "belbevia_fan_1", "zalnolix_1", "com.obvitix.belbevia.fan.level1" -> 1
            "belbevia_fan_2", "zalnolix_2", "com.obvitix.belbevia.fan.level2" -> 2
            "belbevia_fan_3", "zalnolix_3", "com.obvitix.belbevia.fan.level3" -> 3
            "belbevia_fan_4", "zalnolix_4", "com.obvitix.belbevia.fan.level4" -> 4
            "belbevia_fan_5", "zalnolix_5", "com.obvitix.belbevia.fan.level5" -> 5
            "belbevia_fan_yearly", "com.obvitix.belbevia.fan.yearly" -> 6
            else -> Int.MAX_VALUE
        }


        /**
         * Reads the fixed table, not live billing data. An unknown id gives 0L, which formatAmount
         * would print as "0".
         */
        fun getPriceMicros(sku: String): Long = priceMicrosBySku[sku] ?: 0L

        /**
         * Produces approximate per-month text from a period price: an approx sign, the rounded
         * amount, a space, the currency label and the priceSuffix string.
         */
        fun formatApproxMonthly(
            context: Context,
            priceMicros: Long,
            priceCurrencyCode: String,
            subscriptionPeriod: String
        ): String {
            // Example: 899_000_000 micros over "P1Y" gives 899.0 / 12 ≈ 74.92. Over "P1W", a price
            // of 10.0 gives 10.0 / 0.25 = 40.0.
            val monthly = (priceMicros / 1_000_000.0) / monthsPerPeriod(subscriptionPeriod)
            // The amount is cut to two significant digits before formatting, so 74.92 becomes 74.0
            // and prints "74". buildMonthlyPriceSpan shows 75 for the same input.
            val amtStr = formatAmount(roundSignificant(monthly))
            // Only the code "THB" is swapped for a localized label, and every other currency code
            // is printed as the code itself. getCurrencyLabel applies the same rule.
            val symbol = if (priceCurrencyCode == "THB") context.getString(StringIds.currencyThb) else priceCurrencyCode
            val suffix = context.getString(StringIds.priceSuffix)
            // Plain concatenation with no space between currency and suffix, and the result
            // carries no styling. buildMonthlyPriceSpan gives a styled form.
            return "≈" + amtStr + " " + symbol + suffix
        }

        /**
         * Returns null for any id missing from resourcesBySku, so callers must handle an unlisted
         * id.
         */
        fun getFanResources(withSku: String): ZalnoLixResources? = resourcesBySku[withSku]

        /**
         * Builds the full price span: amount, currency and period suffix.
         * @param showPeriod true: "/" followed by the period unit, false: the plain price suffix
         * @param highlighted true: larger amount text and highlighted text color
         */
        fun buildPriceSpan(
            context: Context,
            priceMicros: Long,
            priceCurrencyCode: String,
            showPeriod: Boolean,
            highlighted: Boolean
        ): SpannableStringBuilder {
            // Shows the price per billing period as given, with no conversion: 99_000_000 micros
            // prints "99" and 1_500_000 prints "1.50".
            val amtStr = formatAmount(priceMicros / 1_000_000.0)
            val symbol = if (priceCurrencyCode == "THB") context.getString(StringIds.currencyThb) else priceCurrencyCode
            // showPeriod chooses between "/" plus the period unit and the generic price suffix.
            // Exactly one of the two is appended.
            val periodSuffix = if (showPeriod) {
                "/" + context.getString(StringIds.pricePeriodUnit)
            } else {
                context.getString(StringIds.priceSuffix)
            }
            // Highlighted cards use their own text color
            val textColor = if (highlighted) {
                context.getContextColor(StringResourceIds.priceTextHighlighted)
            } else {
                // The non-highlighted branch uses textDefault, which createIndicatorDrawable also
                // uses for a non-highlighted indicator.
                context.getContextColor(StringResourceIds.textDefault)
            }
            // Appends four pieces in order: the amount, an unstyled space, the currency label and
            // the period suffix. All three styled pieces share one text color. Only the amount
            // uses the semibold font and, when highlighted, the larger highlighted size.
            return SpannableBuilder.Builder()
                .append(amtStr,
                    SpannableBuilder.textHelper.sizeSpan(context, if (highlighted) ResourceIdsA.priceTextSizeHighlighted else ResourceIdsA.priceTextSize),
                    SpannableBuilder.textHelper.fontSpan(context, FontProvider.FontType.FAN_SEMIBOLD),
                    android.text.style.ForegroundColorSpan(textColor))
                .append(" ")
                .append(symbol,
                    SpannableBuilder.textHelper.sizeSpan(context, ResourceIdsA.currencyTextSize),
                    SpannableBuilder.textHelper.fontSpan(context, FontProvider.FontType.FAN_MEDIUM),
                    android.text.style.ForegroundColorSpan(textColor))
                .append(periodSuffix,
                    SpannableBuilder.textHelper.sizeSpan(context, ResourceIdsA.periodTextSize),
                    SpannableBuilder.textHelper.fontSpan(context, FontProvider.FontType.FAN_MEDIUM),
                    android.text.style.ForegroundColorSpan(textColor))
                .build()
        }

        /**
         * Builds the price span for the monthly equivalent, rounded to a whole number.
         */
        fun buildMonthlyPriceSpan(
            context: Context,
            priceMicros: Long,
            priceCurrencyCode: String,
            subscriptionPeriod: String,
            highlighted: Boolean
        ): SpannableStringBuilder {
            // Calculate monthly equivalent from the price and subscription period
            val monthly = (priceMicros / 1_000_000.0) / monthsPerPeriod(subscriptionPeriod)
            // Rounds to the nearest whole unit instead of using roundSignificant, so fractions
            // always disappear. For example, 74.92 shows 75 here, and 1_234_000_000 micros monthly
            // shows 1234 here but "≈1200" in formatApproxMonthly.
            val amtStr = monthly.roundToInt().toString()
            val symbol = if (priceCurrencyCode == "THB") context.getString(StringIds.currencyThb) else priceCurrencyCode
            // Always uses the price suffix; unlike buildPriceSpan there is no "/" period variant.
            val monthlySuffix = context.getString(StringIds.priceSuffix)
            // Highlighted cards use their own text color
            val textColor = if (highlighted) {
                context.getContextColor(StringResourceIds.priceTextHighlighted)
            } else {
                context.getContextColor(StringResourceIds.textDefault)
            }
            // Same four-piece layout and spans as buildPriceSpan, so a monthly figure and a full
            // price render with matching styles.
            return SpannableBuilder.Builder()
                .append(amtStr,
                    SpannableBuilder.textHelper.sizeSpan(context, if (highlighted) ResourceIdsA.priceTextSizeHighlighted else ResourceIdsA.priceTextSize),
                    SpannableBuilder.textHelper.fontSpan(context, FontProvider.FontType.FAN_SEMIBOLD),
                    android.text.style.ForegroundColorSpan(textColor))
                .append(" ")
                .append(symbol,
                    SpannableBuilder.textHelper.sizeSpan(context, ResourceIdsA.currencyTextSize),
                    SpannableBuilder.textHelper.fontSpan(context, FontProvider.FontType.FAN_MEDIUM),
                    android.text.style.ForegroundColorSpan(textColor))
                .append(monthlySuffix,
                    SpannableBuilder.textHelper.sizeSpan(context, ResourceIdsA.periodTextSize),
                    SpannableBuilder.textHelper.fontSpan(context, FontProvider.FontType.FAN_MEDIUM),
                    android.text.style.ForegroundColorSpan(textColor))
                .build()
        }

        /**
         * Get currency symbol from currency code
         */
        fun getCurrencyLabel(context: Context, priceCurrencyCode: String): String =
            if (priceCurrencyCode == "THB") context.getString(StringIds.currencyThb) else priceCurrencyCode

        /**
         * Format full amount, without decimals for whole numbers
         */
        fun formatAmount(amount: Double): String = if (amount % 1.0 == 0.0) {
            // Whole values lose the decimal point: 289.0 prints "289" and -289.0 prints "-289". A
            // value that is only nearly whole, through floating-point error, takes the two-decimal
            // branch.
            amount.toInt().toString()
        } else {
            // Uses the device locale and rounds to two decimals, so 24.5 prints "24.50" where the
            // decimal separator is a dot and "24,50" where it is a comma.
            String.format(Locale.getDefault(), "%.2f", amount)
        }

        // Rounds down to the given number of significant digits
        private fun roundSignificant(value: Double, sig: Int = 2): Double {
            // log10 of 0 is negative infinity, which would make scale 0 and the division
            // undefined, so zero returns early.
            if (value == 0.0) return 0.0
            // scale is ten to the power of the value's order of magnitude minus (sig - 1). For
            // 74.92 the magnitude is 1, giving 10^0 = 1. For 1234.0 it is 3, giving 10^2 = 100.
            val scale = 10.0.pow(floor(log10(abs(value))) - (sig - 1))
            // floor moves toward negative infinity and never rounds up. So 74.92 gives 74.0,
            // 1234.0 gives 12 × 100 = 1200.0, and 0.987 gives 0.98.
            return floor(value / scale) * scale
        }


        /**
         * Create indicator drawable with highlighted/regular color states
         */
        fun createIndicatorDrawable(context: Context, highlighted: Boolean): Drawable {
            // Each of the four single-state factories builds a shape with equal corner sizes,
            // wraps it in ButtonTypes, sets its fill and returns it as the Drawable. Here the
            // corner size is dpToPx(25f).
            val shape = ShapeAppearanceModel.builder()
                .setAllCornerSizes(dpToPx(25f))
                .build()
            val scale = ButtonTypes(shape)
            // One "enabled" state with one plain fill. Highlighted indicators use
            // indicatorHighlighted, and others use textDefault, the color of non-highlighted price
            // text.
            scale.setFill(
                StateColorList(
                    listOf(listOf("enabled")),
                    listOf(
                        Background.PlainColor(
                            context.getContextColor(
                                if (highlighted) StringResourceIds.indicatorHighlighted else StringResourceIds.textDefault,
                            )
                        )
                    )
                )
            )
            return scale
        }

        /**
         * Create the promotion badge background: a pill in the highlighted indicator color
         */
        fun createBadgeBackground(context: Context): Drawable {
            // Corners of dpToPx(12f); otherwise the same build steps as the indicator.
            val shape = ShapeAppearanceModel.builder()
                .setAllCornerSizes(
                    dpToPx(12f)
                ).build()
            val scale = ButtonTypes(shape)
            // Uses the same indicatorHighlighted color as a highlighted indicator, so the badge
            // and a highlighted indicator match.
            scale.setFill(
                StateColorList(
                    listOf(listOf("enabled")),
                    listOf(
                        Background.PlainColor(
                            context.getContextColor(StringResourceIds.indicatorHighlighted)
                        )
                    )
                )
            )
            return scale
        }

        /**
         * Create icon drawable with a plain fill color
         */
        fun createIconDrawable(context: Context): Drawable {
            // Corners of dpToPx(21f).
            val shape = ShapeAppearanceModel.builder()
                .setAllCornerSizes(
                    dpToPx(21f)
                ).build()
            val scale = ButtonTypes(shape)
            // The fill is the iconFill color, with no highlighted variant.
            scale.setFill(
                StateColorList(
                    listOf(listOf("enabled")),
                    listOf(
                        Background.PlainColor(
                            context.getContextColor(StringResourceIds.iconFill)
                        )
                    )
                )
            )
            return scale
        }

        /**
         * Create ring drawable with a sweep gradient fill and a gradient stroke
         */
        fun createRingDrawable(context: Context, radiusDp: Float = 24f): Drawable =
            ButtonTypes(
                ShapeAppearanceModel.builder()
                    .setAllCornerSizes(dpToPx(radiusDp))
                    .build()
            ).apply {
                    // The corner size comes from radiusDp, 24 by default. The sweep gradient has
                    // 13 stops, with positions and colors paired by index. Both lists must stay
                    // the same length, and positions should stay ascending. The last stop repeats
                    // ringStop02 from the first, so the sweep ends on the color it starts with and
                    // the join shows no jump.
                    setFill(
                        StateColorList(
                            listOf(listOf("enabled")),
                            listOf(
                                Background.SweepGradientColor(
                                    positions = listOf(
                                        0.02f,
                                        0.11f,
                                        0.22f,
                                        0.32f,
                                        0.40f,
                                        0.46f,
                                        0.52f,
                                        0.59f,
                                        0.67f,
                                        0.81f,
                                        0.90f,
                                        0.97f,
                                        1f,
                                    ),
                                    colors = listOf(
                                        Background.PlainColor(
                                            context.getContextColor(StringResourceIds.ringStop02),
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop11,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(StringResourceIds.ringStop22),
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(StringResourceIds.ringStop32),
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop40,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop46,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(StringResourceIds.ringStop52),
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop59,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop46,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop81,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop90,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop97,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop02,
                                            )
                                        ),
                                    )
                                )
                            )
                        )
                    )
                    // A dpToPx(1f) stroke whose color runs from ringStrokeTop at the top to
                    // ringStrokeBottom at the bottom, over positions 0 and 1.
                    setStroke(
                        dpToPx(1f),
                        StateColorList(
                            listOf(listOf("enabled")),
                            listOf(
                                Background.LinearGradientColor(
                                    direction = Background.LinearGradientColor.Direction.TOP_BOTTOM,
                                    positions = listOf(0f, 1f),
                                    colors = listOf(
                                        Background.PlainColor(
                                            context.getContextColor(StringResourceIds.ringStrokeTop)
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStrokeBottom
                                            )
                                        ),
                                    )
                                )
                            )
                        )
                    )
                }

        /**
         * Create selector drawable with selected/unselected states
         */
        fun createSelectorDrawable(context: Context, sku: String, isSelected: Boolean): Drawable =
            ButtonTypes(
                ShapeAppearanceModel.builder()
                    .setAllCornerSizes(dpToPx(8f))
                    .build()
            )
                .apply {
                    // Two states, "selected" and "unselected", each get their own fill, listed in
                    // the same order. The selected state gets a 9-stop sweep. Its colors run
                    // selectorStop02, ringStop11, selectorStop35 and selectorStop50 twice, then
                    // close on selectorStop02 again. The unselected state gets a plain color.
                    this.setFill(
                        StateColorList(
                            listOf(listOf("selected"), listOf("unselected")),
                            listOf(
                                Background.SweepGradientColor(
                                    positions = listOf(
                                        0.02f,
                                        0.09f,
                                        0.35f,
                                        0.5f,
                                        0.54f,
                                        0.59f,
                                        0.81f,
                                        0.97f,
                                        1f,
                                    ),
                                    colors = listOf(
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.selectorStop02,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop11,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.selectorStop35,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.selectorStop50,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.selectorStop02,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.ringStop11,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.selectorStop35,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.selectorStop50,
                                            )
                                        ),
                                        Background.PlainColor(
                                            context.getContextColor(
                                                StringResourceIds.selectorStop02,
                                            )
                                        )
                                    )
                                ),
                                Background.PlainColor(
                                    context.getContextColor(
                                        when (isSelected) {
                                            // The plain fill also depends on isSelected at build
                                            // time. Only the exact id "belbevia_fan_yearly" gets the
                                            // yearly selected fill.
                                            true -> if (sku == "belbevia_fan_yearly") StringResourceIds.selectedYearlyFill else StringResourceIds.selectedFill
                                            else -> StringResourceIds.unselectedFill
                                        }
                                    )
                                )
                            )
                        )
                    )
                    // The dpToPx(2f) stroke uses selectedStroke for the selected state. The
                    // unselected stroke, like the unselected fill, is picked from isSelected when
                    // the drawable is built.
                    this.setStroke(
                        dpToPx(2f),
                        StateColorList(
                            listOf(listOf("selected"), listOf("unselected")),
                            listOf(
                                Background.PlainColor(
                                    context.getContextColor(
                                        StringResourceIds.selectedStroke
                                    )
                                ),
                                Background.PlainColor(
                                    when (isSelected) {
                                        // When isSelected is true, the unselected-state stroke
                                        // uses unselectedStrokeWhenSelected passed through
                                        // withAlpha(.5f). Otherwise it uses unselectedStroke
                                        // unchanged.
                                        true -> context.getContextColor(
                                            StringResourceIds.unselectedStrokeWhenSelected
                                        ).withAlpha(.5f)

                                        else -> context.getContextColor(StringResourceIds.unselectedStroke)
                                    }
                                )
                            )
                        )
                    )
                    // The margin of dpToPx(5f) and the inset of dpToPx(1f) below are fixed;
                    // neither sku nor isSelected affects them.
                    this.setMargin(
                        dpToPx(5f)
                    )
                    this.setInset(
                        dpToPx(1f)
                    )
                    // The indicator shows selectedIndicator in the selected state. In the
                    // unselected state the color int 0 is fully transparent, so no indicator
                    // appears.
                    this.setIndicator(
                        StateColorList(
                            listOf(listOf("selected"), listOf("unselected")),
                            listOf(
                                Background.PlainColor(
                                    context.getContextColor(
                                        StringResourceIds.selectedIndicator
                                    )
                                ),
                                Background.PlainColor(0)
                            )
                        )
                    )
                }
    }
}
