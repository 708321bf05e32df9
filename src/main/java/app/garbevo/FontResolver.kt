package app.garbevo

import android.graphics.Typeface

/**
 * Gives the typeface for a font name as the text resources write it (a `<font face="...">` tag),
 * e.g. "fan_bold".
 */
interface FontResolver {
    fun resolve(name: String): Typeface
}
