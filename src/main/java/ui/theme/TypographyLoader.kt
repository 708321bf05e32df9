/*
 * Loads named text appearances from the bundled raw resource or from the theme folder's
 * typography.json. Each entry is decoded by a serializer that is given the spacing map and the
 * registered typefaces, so spacing has to be loaded first.
 */
package ui.theme

import android.content.Context
import android.graphics.Typeface
import app.theme.data.FontDimension
import app.theme.data.ThemeTextAppearance
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import theme.serializer.ThemeTextAppearanceSerializer
import themes.RawThemeResources
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class TypographyLoader {
	// A negative id selects the bundled default resources
	var themeId: Int = -1

	fun loadTypography(context: Context, spacing: Map<String, FontDimension>, fontIdTypefaceMap: Map<String, Typeface?>): Map<String, ThemeTextAppearance>? {
		if (themeId < 0) {
			val inputStream = context.resources.openRawResource(RawThemeResources.typography)
			return parseTypography(inputStream, spacing, fontIdTypefaceMap)
		} else {
			val folder = File(context.filesDir, "theme_$themeId")
			val file = File(folder, "typography.json")
			return parseTypography(FileInputStream(file), spacing, fontIdTypefaceMap)
		}
	}

	fun parseTypography(inputStream: InputStream, spacing: Map<String, FontDimension>, fontIdTypefaceMap: Map<String, Typeface?>): Map<String, ThemeTextAppearance> {
		val jsonString = inputStream.reader().use {
			it.readText()
		}
		val json = Json {
			ignoreUnknownKeys = true
			serializersModule = SerializersModule {
				// A fresh Json is built on each call so that this serializer is bound to the
				// current spacing and typeface maps. ThemeLoader uses the decoded map as its
				// typography.
				contextual(ThemeTextAppearance::class, ThemeTextAppearanceSerializer(spacing, fontIdTypefaceMap))
			}
		}
		return json.decodeFromString(jsonString)
	}
}
