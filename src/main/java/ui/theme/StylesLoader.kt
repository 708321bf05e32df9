/*
 * Decodes a theme's styles.json into Styles, resolving what it refers to against colours,
 * typography and spacing that were already loaded. Because it takes those results as inputs, it
 * has to run after the other loaders. The source is picked by themeId in the same way as the other
 * loaders.
 */
package ui.theme

import android.content.Context
import app.theme.data.Background
import app.theme.data.FontDimension
import app.theme.data.Dimension
import app.theme.data.StateColorList
import app.theme.data.TextAppearance
import app.theme.data.TextStyles
import app.theme.data.ThemeColors
import app.theme.data.Styles
import app.theme.data.ThemeTextAppearance
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import theme.serializer.ColorReferenceSerializer
import theme.serializer.ColorStatesSerializer
import theme.serializer.SpacingSerializer
import theme.serializer.TextStylesSerializer
import theme.serializer.TypographySerializer
import themes.RawThemeResources
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class StylesLoader {
	// A negative id selects the bundled default resources
	var themeId: Int = -1

	fun loadStyles(context: Context, themeColors: ThemeColors, typography: Map<String, ThemeTextAppearance>, spacing: Map<String, FontDimension>): Styles? {
		if (themeId < 0) {
			val inputStream = context.resources.openRawResource(RawThemeResources.styles)
			return parseStyles(inputStream, themeColors, typography, spacing)
		} else {
			val folder = File(context.filesDir, "theme_$themeId")
			val file = File(folder, "styles.json")
			return parseStyles(FileInputStream(file), themeColors, typography, spacing)
		}
	}

	fun parseStyles(inputStream: InputStream, themeColors: ThemeColors, typography: Map<String, ThemeTextAppearance>, spacing: Map<String, FontDimension>): Styles {
		val jsonString = inputStream.reader().use {
			it.readText()
		}
		// The Json instance is built again on each call because its contextual serializers capture
		// this call's colour, typography and spacing maps. Each style field typed Dimension,
		// PlainColor, StateColorList or TextAppearance is decoded by a serializer that is given
		// the matching map.
		val json = Json {
			ignoreUnknownKeys = true
			serializersModule = SerializersModule {
				contextual(Dimension::class, SpacingSerializer(spacing))
				contextual(Background.PlainColor::class, ColorReferenceSerializer(themeColors))
				contextual(StateColorList::class, ColorStatesSerializer(themeColors))
				contextual(TextAppearance::class, TypographySerializer(typography))
				contextual(TextStyles::class, TextStylesSerializer())
			}
		}
		return json.decodeFromString(jsonString)
	}
}
