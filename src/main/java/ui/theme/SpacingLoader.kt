/*
 * Loads a map of named spacing dimensions from the bundled raw resource or from the theme folder's
 * spacing.json, and returns null instead of throwing when the file is missing or cannot be read or
 * parsed.
 */
package ui.theme

import android.content.Context
import app.theme.data.FontDimension
import kotlinx.serialization.json.Json
import themes.RawThemeResources
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class SpacingLoader {
	private val json = Json {
		ignoreUnknownKeys = true
	}

	// A negative id selects the bundled default resources
	var themeId: Int = -1

	fun loadSpacing(context: Context): Map<String, FontDimension>? {
		return if (themeId < 0) {
			val inputStream = context.resources.openRawResource(RawThemeResources.spacing)
			parseSpacing(inputStream)
		} else {
			val folder = File(context.filesDir, "theme_$themeId")
			val file = File(folder, "spacing.json")
			// A missing file makes FileInputStream throw before parseSpacing is called, so this
			// outer runCatching turns that case into null as well.
			return runCatching { parseSpacing(FileInputStream(file)) }
				.getOrElse { null }
		}
	}

	fun parseSpacing(inputStream: InputStream): Map<String, FontDimension>? {
		return runCatching {
			json.decodeFromString<Map<String, FontDimension>>(
				inputStream.reader().use {
					it.readText()
				}
			)
		}.getOrNull()
	}
}
