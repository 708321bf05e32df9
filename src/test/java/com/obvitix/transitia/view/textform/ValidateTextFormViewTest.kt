/*
 * Builds DatePickerValidateTextFormView from a Robolectric attribute set with a hint and an
 * optional label. It then checks how those attributes and setError drive the label, the error text
 * and the input's background. setError has three cases: text shows the message on a red border, an
 * empty string hides the message but keeps the red border, and null hides it and restores the
 * slate background.
 */
package com.obvitix.transitia.view.textform

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.obvitix.transitia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ValidateTextFormViewTest {

    /**
     * A null label leaves the attribute out entirely rather than setting it empty; that is the
     * case in which the label view is gone.
     */
    private fun form(label: String?): DatePickerValidateTextFormView {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.hint, "dd mm yyyy")
            .apply { if (label != null) addAttribute(R.attr.label, label) }
            .build()
        val view = DatePickerValidateTextFormView(ApplicationProvider.getApplicationContext(), attrs)
        // As after inflation from a layout: the children are looked up and the attributes applied.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)
        return view
    }

    /**
     * createdFromResId is the drawable resource the background was loaded from, so backgrounds are
     * compared by resource id and not by pixels.
     */
    private fun backgroundOf(view: DatePickerValidateTextFormView) =
        shadowOf(view.inputEditText.background).createdFromResId

    @Test
    fun labelAndHintComeFromTheirAttributes() {
        val view = form("Birthday")

        assertEquals("Birthday", view.labelTextView.text.toString())
        assertEquals(View.VISIBLE, view.labelTextView.visibility)
        assertEquals("dd mm yyyy", view.inputEditText.hint.toString())
        // A second view built without a label attribute hides its label view.
        assertEquals(View.GONE, form(null).labelTextView.visibility)
    }

    @Test
    fun errorStatesSetBorderAndMessage() {
        val view = form("Birthday")

        view.setError("Required")
        assertEquals(View.VISIBLE, view.errorTextView.visibility)
        assertEquals("Required", view.errorTextView.text.toString())
        assertEquals(R.drawable.rounded_border_red, backgroundOf(view))

        view.setError("")
        assertEquals(View.GONE, view.errorTextView.visibility)
        assertEquals(R.drawable.rounded_border_red, backgroundOf(view))

        view.setError(null)
        assertEquals(View.GONE, view.errorTextView.visibility)
        assertEquals(R.drawable.rounded_view_slate95, backgroundOf(view))
    }
}
