/*
 * Maps a fixed set of font names to font resources and builds ready-made text appearances from
 * them. Every style method goes through resolveTypeface, which loads a font from the context and
 * keeps it in a shared map keyed by FontType, so later calls reuse the same Typeface.
 * registerFontProvider installs a resolver that turns a font name string into a FontType and then
 * into a Typeface through the same cache. Style values differ only in face, size index, line
 * spacing multiplier and letter spacing.
 */
package app.support

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import app.async.getContextFont
import app.garbevo.ContextFormatter
import app.garbevo.FontResolver
import app.theme.data.AdSizeFactory
import app.theme.data.TextAppearance
import com.obvitix.transitia.ResourceIdsC

abstract class FontProvider {

    /**
     * Each entry pairs a font resource with the string name used by fromType and stored as
     * fontFamilyId.
     */
    enum class FontType(@FontRes val fontResId: Int, val type: String) {
        PRIMARY_EXTRALIGHT(ResourceIdsC.primaryExtralight, "primary_extralight"),
        PRIMARY_LIGHT(ResourceIdsC.primaryLight, "primary_light"),
        PRIMARY_THIN(ResourceIdsC.primaryThin, "primary_thin"),
        PRIMARY_REGULAR(ResourceIdsC.primaryRegular, "primary_regular"),
        PRIMARY_MEDIUM(ResourceIdsC.primaryMedium, "primary_medium"),
        PRIMARY_BOLD(ResourceIdsC.primaryBold, "primary_bold"),
        PRIMARY_SEMIBOLD(ResourceIdsC.primarySemibold, "primary_semibold"),
        FAN_BOLD(ResourceIdsC.fanBold, "fan_bold"),
        FAN_MEDIUM(ResourceIdsC.fanMedium, "fan_medium"),
        FAN_REGULAR(ResourceIdsC.fanRegular, "fan_regular"),
        FAN_SEMIBOLD(ResourceIdsC.fanSemibold, "fan_semibold");

        companion object {
            /**
             * Built once from all entries; the type strings are distinct, so no entry overwrites
             * another.
             */
            private val typeToEnumMap: Map<String, FontType> = values().associateBy { it.type }

            fun fromType(type: String): FontType {
                // An unknown or misspelled name falls back to PRIMARY_MEDIUM rather than failing,
                // e.g. fromType("fan_heavy") gives PRIMARY_MEDIUM.
                return typeToEnumMap[type] ?: PRIMARY_MEDIUM
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every caller for the life of the process.
         */
        private val typefaceCache = mutableMapOf<FontType, Typeface>()

        /**
         * AdSizeFactory.fromInt(11) is the text size, the same on every screen size.
         */
        fun primaryMediumStyle(context: Context): TextAppearance {
            // Unlike the fan styles, this uses a 1.06 line spacing multiplier and only 0.01 letter
            // spacing.
            return TextAppearance(
                fontFamilyId = FontType.PRIMARY_MEDIUM.type,
                fontDimension = AdSizeFactory.fromInt(11),
                typeface = resolveTypeface(context,FontType.PRIMARY_MEDIUM),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.06f,
                letterSpacing = 0.01f,
            )
        }

        /**
         * The fan styles below keep line spacing at 1.0 and letter spacing at 0.03, changing only
         * face and size.
         */
        fun fanMediumStyle(context: Context): TextAppearance {
            return TextAppearance(
                fontFamilyId = FontType.FAN_MEDIUM.type,
                fontDimension = AdSizeFactory.fromInt(13),
                typeface = resolveTypeface(context,FontType.FAN_MEDIUM),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.0f,
                letterSpacing = 0.03f,
            )
        }

        /**
         * Same face as fanBoldStyle20; only the size index passed to AdSizeFactory differs.
         */
        fun fanBoldStyle24(context: Context): TextAppearance {
            return TextAppearance(
                fontFamilyId = FontType.FAN_BOLD.type,
                fontDimension = AdSizeFactory.fromInt(24),
                typeface = resolveTypeface(context,FontType.FAN_BOLD),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.0f,
                letterSpacing = 0.03f,
            )
        }

        fun fanBoldStyle20(context: Context): TextAppearance {
            return TextAppearance(
                fontFamilyId = FontType.FAN_BOLD.type,
                fontDimension = AdSizeFactory.fromInt(20),
                typeface = resolveTypeface(context,FontType.FAN_BOLD),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.0f,
                letterSpacing = 0.03f,
            )
        }

        fun fanSemiboldStyle17(context: Context): TextAppearance {
            return TextAppearance(
                fontFamilyId = FontType.FAN_SEMIBOLD.type,
                fontDimension = AdSizeFactory.fromInt(17),
                typeface = resolveTypeface(context,FontType.FAN_SEMIBOLD),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.0f,
                letterSpacing = 0.03f,
            )
        }

        fun fanSemiboldStyle15(context: Context): TextAppearance {
            return TextAppearance(
                fontFamilyId = FontType.FAN_SEMIBOLD.type,
                fontDimension = AdSizeFactory.fromInt(15),
                typeface = resolveTypeface(context,FontType.FAN_SEMIBOLD),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.0f,
                letterSpacing = 0.03f,
            )
        }

        /**
         * Same semibold face as the 15 and 17 sizes, but with tighter letter spacing.
         */
        fun fanSemiboldStyle12(context: Context): TextAppearance {
            return TextAppearance(
                fontFamilyId = FontType.FAN_SEMIBOLD.type,
                fontDimension = AdSizeFactory.fromInt(12),
                typeface = resolveTypeface(context,FontType.FAN_SEMIBOLD),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.0f,
                letterSpacing = 0.02f,
            )
        }

        /**
         * Zero letter spacing and a 1.02 multiplier set this apart from the semibold fan sizes.
         */
        fun primarySemiboldStyle15(context: Context): TextAppearance {
            return TextAppearance(
                fontFamilyId = FontType.PRIMARY_SEMIBOLD.type,
                fontDimension = AdSizeFactory.fromInt(15),
                typeface = resolveTypeface(context,FontType.PRIMARY_SEMIBOLD),
                lineSpacingAdded = 0f,
                lineSpacingMultiplier = 1.02f,
                letterSpacing = 0.00f,
            )
        }

        // Only successfully loaded fonts are cached; the default typeface is not.
        @JvmStatic
        fun resolveTypeface(context: Context, fontType: FontType): Typeface {
            // On a cache miss the font is loaded; if loading yields null, Typeface.DEFAULT is
            // returned and the next call tries to load the font again.
            return typefaceCache[fontType] ?: run {
                context.getContextFont(fontType.fontResId)?.also { typefaceCache[fontType] = it }
                    ?: Typeface.DEFAULT
            }
        }

        /**
         * The resolver keeps the passed context for as long as it stays installed, and names it
         * does not know resolve to PRIMARY_MEDIUM's face.
         */
        fun registerFontProvider(context: Context) {
            ContextFormatter.setFontResolver(object : FontResolver {
                override fun resolve(name: String): Typeface {
                    return resolveTypeface(context, FontType.fromType(name))
                }
            })
        }
    }
}
