/*
 * Tests the loaders and serializers that read the bundled theme JSON. ColorsLoader and
 * SpacingLoader read tables of named values. TypographyLoader needs the spacing table and a map of
 * typeface names. StylesLoader needs colours, typefaces and spacing, so the loaders run in that
 * order. ColorStatesSerializer and SpacingSerializer decode JSON fragments, resolving names
 * against those tables. The last test reads the whole theme through ResourceHolder after clearing
 * its process-wide instance.
 */
package ui.theme

import android.graphics.Color
import android.graphics.Typeface
import androidx.test.core.app.ApplicationProvider
import app.theme.ResourceHolder
import app.theme.data.Background
import app.theme.data.ButtonStyles
import app.theme.data.Dimension
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.serializer.ColorStatesSerializer
import theme.serializer.SpacingSerializer

@RunWith(RobolectricTestRunner::class)
class ThemeJsonTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun bundledColoursResolveByName() {
        // The !! fails the test if the bundled colours cannot be loaded.
        val colors = ColorsLoader().loadColors(context)!!
        assertEquals(Background.PlainColor(Color.parseColor("#1565C0")), colors.solidColors["primary"])
        val brand = colors.gradients["brand"]!!
        assertEquals(Background.LinearGradientColor.Direction.LEFT_RIGHT, brand.direction)
        // Gradient stops keep their listed order.
        assertEquals(listOf(Color.parseColor("#1565C0"), Color.parseColor("#00897B")), brand.colors.map { it.colorInt })
    }

    @Test
    fun colourStatesTakeThemeColoursWithTheirAlpha() {
        val colors = ColorsLoader().loadColors(context)!!
        // Parallel arrays: entry i pairs states[i] with colors[i], is_gradient[i] and alpha[i].
        // Entry 0 is the disabled state, giving primary at alpha 50; entry 1 is the empty state
        // set, giving error at alpha 100.
        val list = Json.decodeFromString(
            ColorStatesSerializer(colors),
            """{"states":[["disabled"],[]],"colors":["primary","error"],"is_gradient":[false,false],"alpha":[50,100]}"""
        )
        // Alpha 50 out of 100 becomes 255 × 50 / 100 = 127.5, kept as 127.
        val primary = Color.parseColor("#1565C0")
        // A state set holding -state_enabled matches the disabled entry ahead of the empty one;
        // black is passed as the fallback.
        assertEquals(
            Background.PlainColor(Color.argb(127, Color.red(primary), Color.green(primary), Color.blue(primary))),
            list.resolveColor(intArrayOf(-android.R.attr.state_enabled), Color.BLACK)
        )
    }

    @Test
    fun textStylesTakeTheirSizeFromSpacingAndTheirRegisteredFont() {
        val spacing = SpacingLoader().loadSpacing(context)!!
        val bold = Typeface.DEFAULT_BOLD
        // Styles name their font; "primary_bold" is registered here as DEFAULT_BOLD.
        val typography = TypographyLoader().loadTypography(context, spacing, mapOf("primary_bold" to bold))!!
        val title = typography.getValue("title").toTextStyle()
        // The title's font size comes from the spacing table as a three-value Dimension.
        assertEquals(Dimension(18f, 20f, 24f), title.fontDimension)
        assertSame(bold, title.typeface)
        assertEquals(1.2f, typography.getValue("body").lineSpacingMultiplier)
    }

    @Test
    fun spacingExpressionsHonourOperatorPrecedence() {
        val spacing = SpacingLoader().loadSpacing(context)!!
        // spacing_l is (20, 24, 32) and spacing_s is (6, 8, 12), so 20 + 2×6 = 32, 24 + 2×8 = 40,
        // 32 + 2×12 = 56. Read left to right instead, (20 + 6) × 2 would give 52.
        val dimension = Json.decodeFromString(SpacingSerializer(spacing), "\"spacing_l + 2 * spacing_s\"")
        assertEquals(Dimension(32f, 40f, 56f), dimension)
    }

    @Test
    fun aWidgetGivingOnlyItsOwnColoursKeepsTheBaseStrokeWidth() {
        // The outlined base sets only stroke_width; map_card sets only a text colour.
        val styles = StylesLoader().parseStyles(
            """{"buttons":{"size":{},"colors":{"outlined":{"base":{"stroke_width":"spacing_s"},
               "map_card":{"text_color":{"states":[[]],"colors":["error"],"is_gradient":[false],"alpha":[100]}}}}}}""".byteInputStream(),
            ColorsLoader().loadColors(context)!!, emptyMap(), SpacingLoader().loadSpacing(context)!!
        )
        val style = styles.buttonStyles!!.resolveStyle(ButtonStyles.ButtonType.OUTLINED, "map_card")
        // map_card inherits the base's stroke width, spacing_s, which is (6, 8, 12).
        assertEquals(Dimension(6f, 8f, 12f), style.strokeWidth)
    }

    @Test
    fun themeStylesResolveAgainstTheThemesColoursAndSpacing() {
        // The theme is process-wide: an earlier test's, loaded with that test's typefaces, is dropped.
        ResourceHolder::class.java.getDeclaredField("themeRepository").apply { isAccessible = true }.set(null, null)
        // Reloads the theme with its own typeface map, so "title" gets DEFAULT_BOLD.
        val theme = ResourceHolder.getThemeOrInit(context)
        assertEquals(Dimension(20f, 24f, 32f), theme.findDimension("spacing_l"))
        assertSame(Typeface.DEFAULT_BOLD, theme.styles.getValue("title").typeface)

        val buttons = theme.themeStyles.buttonStyles!!
        // an unknown widget takes its type's base; a type without colours takes hard_filled's
        val outlined = buttons.resolveStyle(ButtonStyles.ButtonType.OUTLINED, "any_widget")
        // The outlined base strokes with the theme's primary colour, whatever the widget name.
        assertEquals(Background.PlainColor(Color.parseColor("#1565C0")), outlined.strokeColor!!.resolveColor(intArrayOf(), 0))
        val plain = buttons.resolveStyle(ButtonStyles.ButtonType.PLAIN, "any_widget")
        assertEquals(Background.PlainColor(Color.parseColor("#1565C0")), plain.backgroundColor!!.resolveColor(intArrayOf(android.R.attr.state_enabled), 0))
        // Size L gives the button its minimum height as a three-value Dimension.
        assertEquals(Dimension(40f, 48f, 64f), buttons.getSize(ButtonStyles.ButtonSize.L)!!.minHeight)

        // The "primary" text colour in its disabled state resolves to the same grey
        // ViaTextViewTest expects.
        val disabled = theme.themeStyles.textStyles!!.getColor("primary")!!.textColor!!
            .resolveColor(intArrayOf(-android.R.attr.state_enabled), 0)
        assertEquals(Background.PlainColor(Color.parseColor("#9E9E9E")), disabled)
    }
}
