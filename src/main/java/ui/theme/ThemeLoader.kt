/*
 * Builds a complete ResourceEntryIndex for the selected theme. It loads colours, spacing and
 * typography first, then styles, which depend on all three. Each part loader falls back to the
 * bundled defaults when the custom part comes back null, and it reports which id it ended up
 * using. If those ids differ, or if styles come back null, every part is reloaded from the
 * defaults so that custom and default parts are not combined.
 */
package ui.theme

import android.content.Context
import android.graphics.Typeface
import app.theme.data.FontDimension
import app.theme.data.ResourceEntryIndex
import app.theme.data.ThemeColors
import app.theme.data.ThemeTextAppearance

class ThemeLoader {
	companion object

	private var themeId: Int = -1
	/**
	 * The builder runs once for each loadTheme call against a fresh TypefaceRegistry, which
	 * supplies the font map passed to typography.
	 */
	private var fontBuilder: TypefaceRegistry.() -> Unit = {}

	fun setFontBuilder(builder: TypefaceRegistry.() -> Unit) {
		fontBuilder = builder
	}

	private fun loadSpacingWithId(context: Context, themeId: Int): Pair<Map<String, FontDimension>, Int> {
		val spacingLoader = SpacingLoader()
		spacingLoader.themeId = themeId
		var spacing = spacingLoader.loadSpacing(context)
		var newThemeId = themeId
		if (spacing == null) {
			newThemeId = -1
			spacingLoader.themeId = -1
			spacing = spacingLoader.loadSpacing(context)
		}
		// Returns the id that was actually used: the requested one, or -1 when the custom spacing
		// was null and the defaults were read instead.
		return spacing!! to newThemeId
	}

	private fun loadColorsWithId(context: Context, themeId: Int): Pair<ThemeColors, Int> {
		val colorsLoader = ColorsLoader()
		colorsLoader.themeId = themeId
		var colors = colorsLoader.loadColors(context)
		var newThemeId = themeId
		if (colors == null) {
			newThemeId = -1
			colorsLoader.themeId = -1
			colors = colorsLoader.loadColors(context)
		}
		return colors!! to newThemeId
	}

	private fun loadTypographyWithId(context: Context, themeId: Int, spacing: Map<String, FontDimension>, fontIdTypefaceMap: Map<String, Typeface?>): Pair<Map<String, ThemeTextAppearance>, Int> {
		val typographyLoader = TypographyLoader()
		typographyLoader.themeId = themeId
		var typography = typographyLoader.loadTypography(context, spacing, fontIdTypefaceMap)
		var newThemeId = themeId
		if (typography == null) {
			newThemeId = -1
			typographyLoader.themeId = -1
			typography = typographyLoader.loadTypography(context, spacing, fontIdTypefaceMap)
		}
		return typography!! to newThemeId
	}

	fun loadTheme(context: Context): ResourceEntryIndex {
		val typefaceRegistry = TypefaceRegistry()
		fontBuilder(typefaceRegistry)
		val fontIdTypefaceMap = typefaceRegistry.typefaces

		var (colors, colorsThemeId) = loadColorsWithId(context, themeId)
		var (spacing, spacingThemeId) = loadSpacingWithId(context, themeId)
		// Typography is loaded after spacing because its parser receives the spacing map.
		var (typography, typographyThemeId) = loadTypographyWithId(context, themeId, spacing, fontIdTypefaceMap)

		var newThemeId = themeId

		// Parts from different themes are not mixed; fall back to the defaults instead
		if (!(colorsThemeId == spacingThemeId && spacingThemeId == typographyThemeId)) {
			newThemeId = -1
			colors = loadColorsWithId(context, newThemeId).first
			spacing = loadSpacingWithId(context, newThemeId).first
			typography = loadTypographyWithId(context, newThemeId, spacing, fontIdTypefaceMap).first
		}

		val stylesLoader = StylesLoader()
		stylesLoader.themeId = newThemeId
		var styles = stylesLoader.loadStyles(context, colors, typography, spacing)
		if (styles == null) {
			newThemeId = -1
			colors = loadColorsWithId(context, newThemeId).first
			spacing = loadSpacingWithId(context, newThemeId).first
			typography = loadTypographyWithId(context, newThemeId, spacing, fontIdTypefaceMap).first
			stylesLoader.themeId = newThemeId
			styles = stylesLoader.loadStyles(context, colors, typography, spacing)
			styles!!
		}

		return ResourceEntryIndex(
			id = newThemeId,
			themeColors = colors,
			styles = typography.mapValues { it.value.toTextStyle() },
			fonts = fontIdTypefaceMap,
			dimens = spacing.mapValues { it.value.toDimension() },
			themeStyles = styles!!,
		)
	}
}
