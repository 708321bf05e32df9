/*
 * Checks that ContextFormatter.format turns TypefaceSpans naming app fonts into FontSpans carrying
 * FontProvider's typefaces. The provider is registered with the context first. Then a string with
 * three spans, one app font, one unknown name and one platform family, is formatted and its spans
 * are inspected.
 */
package app.support

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import androidx.test.core.app.ApplicationProvider
import app.garbevo.ContextFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontProviderTest {

    @Test
    fun fontNamesInStyledTextBecomeTheAppFonts() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Registration must come before formatting. The typefaces compared below are resolved from
        // the same provider.
        FontProvider.registerFontProvider(context)
        val text = SpannableString("fan body code")
        text.setSpan(TypefaceSpan("fan_bold"), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(TypefaceSpan("no_such_font"), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(TypefaceSpan("monospace"), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val formatted = ContextFormatter.format(text, context) as Spanned

        val fonts = formatted.getSpans(0, formatted.length, ContextFormatter.FontSpan::class.java)
            .sortedBy { formatted.getSpanStart(it) }
        // Only the app font and the unknown name become FontSpans; the monospace span is left as a
        // TypefaceSpan.
        assertEquals(2, fonts.size)
        assertEquals(0, formatted.getSpanStart(fonts[0]))
        assertEquals(3, formatted.getSpanEnd(fonts[0]))
        // assertSame demands the very instance that the provider resolves, so a second typeface
        // built with the same look would fail.
        assertSame(FontProvider.resolveTypeface(context, FontProvider.FontType.FAN_BOLD), fonts[0].typeface)
        // A name the app does not know takes the primary medium font.
        assertSame(FontProvider.resolveTypeface(context, FontProvider.FontType.PRIMARY_MEDIUM), fonts[1].typeface)
        // The platform's own families are left to the platform.
        val platform = formatted.getSpans(0, formatted.length, TypefaceSpan::class.java)
        assertEquals(listOf("monospace"), platform.map { it.family })
    }
}
