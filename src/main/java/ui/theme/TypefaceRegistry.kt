/*
 * Collects typefaces under fixed string ids. Each addPrimary method wraps the caller's factory
 * with one id and hands it to addTypeface, which skips null results.
 */
package ui.theme

import android.graphics.Typeface

class TypefaceRegistry {
	private val typefaceMap = mutableMapOf<String, Typeface?>()

	val typefaces: Map<String, Typeface?>
		get() = typefaceMap.toMap()

	// Only typefaces that could be created are registered
	fun addTypeface(lambda: () -> Pair<String, Typeface?>) {
		// The lambda runs right away. If the same id is registered twice, the later non-null
		// typeface replaces the earlier one.
		val result = lambda()
		val typefaceId = result.first
		val typeface = result.second
		if (typeface != null) {
			typefaceMap[typefaceId] = typeface
		}
	}

	fun addPrimaryBold(lambda: () -> Typeface?) {
		addTypeface { "primary_bold" to lambda() }
	}

	fun addPrimaryExtraLight(lambda: () -> Typeface?) {
		addTypeface { "primary_extralight" to lambda() }
	}

	fun addPrimaryLight(lambda: () -> Typeface?) {
		addTypeface { "primary_light" to lambda() }
	}

	fun addPrimaryMedium(lambda: () -> Typeface?) {
		addTypeface { "primary_medium" to lambda() }
	}

	fun addPrimaryRegular(lambda: () -> Typeface?) {
		addTypeface { "primary_regular" to lambda() }
	}

	fun addPrimarySemiBold(lambda: () -> Typeface?) {
		addTypeface { "primary_semibold" to lambda() }
	}

	fun addPrimaryThin(lambda: () -> Typeface?) {
		addTypeface { "primary_thin" to lambda() }
	}
}
