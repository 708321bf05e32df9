/*
 * Reads a theme's colour definitions as JSON, either from the bundled raw resource or from
 * colors.json in the theme's folder under the app's files directory, and turns the plain and
 * gradient entries into the ThemeColors model.
 */
package ui.theme

import android.content.Context
import app.theme.data.InternalThemeColors
import app.theme.data.ThemeColors
import kotlinx.serialization.json.Json
import themes.RawThemeResources
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class ColorsLoader {
	private val json = Json {
		ignoreUnknownKeys = true
	}
	// A negative id selects the bundled default resources
	var themeId: Int = -1

	fun loadColors(context: Context): ThemeColors? {
		val internalThemeColors: InternalThemeColors? = if (themeId < 0) {
			val inputStream = context.resources.openRawResource(RawThemeResources.colors)
			parseColors(inputStream)
		} else {
			val folder = File(context.filesDir, "theme_$themeId")
			val file = File(folder, "colors.json")
			parseColors(FileInputStream(file))
		}
		if (internalThemeColors != null) {
			// Only the values are converted and the keys are kept, so a name used in the JSON
			// still points to the same colour afterwards.
			val plainColors = internalThemeColors.plainColors.mapValues { it.value.toSolidColor() }
			val gradientColors = internalThemeColors.gradientColors.mapValues { it.value.toGradientColor() }
			return ThemeColors(plainColors, gradientColors)
		}
		return null
	}

	fun parseColors(inputStream: InputStream): InternalThemeColors? {
		val jsonString = inputStream.reader().use {
			it.readText()
		}
		return json.decodeFromString(jsonString)
	}
}
