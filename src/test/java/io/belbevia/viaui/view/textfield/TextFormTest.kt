/*
 * Robolectric tests for the text form views. A PlainTextForm is built from an attribute set, and
 * the tests check its label, its error message and its box stroke colour as errors are set and
 * cleared. They also check that the enabled state reaches the inner edit text. A
 * PasswordToggleTextForm is driven with synthetic taps at its right edge to see its text revealed
 * and masked again. Each test builds its own form on the activity created for that test instance,
 * after the theme has been loaded.
 */
package io.belbevia.viaui.view.textfield

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import com.google.android.material.shape.MaterialShapeDrawable
import com.obvitix.transitia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.theme.ResourceHolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TextFormTest {

    /**
     * JUnit makes a new test-class instance for every test, so each test gets its own resumed
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun loadTheme() {
        // Runs before every test, so ResourceHolder has its theme before any form is constructed.
        ResourceHolder.getThemeOrInit(activity)
    }

    private fun plainForm(): PlainTextForm {
        // Supplies the label, a normal and an error stroke colour and a stroke width, as a layout
        // would.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.label, "E-mail")
            .addAttribute(R.attr.boxStrokeColor, "#FF00FF00")
            .addAttribute(R.attr.boxStrokeErrorColor, "#FFFF0000")
            .addAttribute(R.attr.boxStrokeWidth, "2dp")
            .build()
        return PlainTextForm(activity, attrs)
    }

    /**
     * Expects the edit text's background to be a MaterialShapeDrawable; the cast or the !! fails
     * the test if the form did not set one up with a stroke colour.
     */
    private fun PlainTextForm.strokeColor(): Int =
        (inputEditText.background as MaterialShapeDrawable).strokeColor!!.defaultColor

    @Test
    fun errorShowsItsMessageAndTurnsTheBoxStrokeRed() {
        val form = plainForm()
        assertEquals("E-mail", form.labelTextView.text.toString())
        assertEquals(View.GONE, form.errorTextView.visibility)
        // With no error set, the stroke uses boxStrokeColor and the error text takes no space.
        assertEquals(Color.GREEN, form.strokeColor())

        form.setError("Invalid e-mail")
        assertEquals(View.VISIBLE, form.errorTextView.visibility)
        assertEquals("Invalid e-mail", form.errorTextView.text.toString())
        assertEquals(Color.RED, form.strokeColor())

        // An empty error keeps the red box but shows no message.
        form.setError("")
        assertEquals(View.GONE, form.errorTextView.visibility)
        assertEquals(Color.RED, form.strokeColor())

        // Unlike the empty string, null clears the error state itself, so the stroke goes back to
        // boxStrokeColor.
        form.setError(null)
        assertEquals(View.GONE, form.errorTextView.visibility)
        assertEquals(Color.GREEN, form.strokeColor())
    }

    @Test
    fun disablingTheFormDisablesItsInput() {
        val form = plainForm()
        // The form's enabled flag is passed down to its edit text.
        form.isEnabled = false
        assertFalse(form.inputEditText.isEnabled)
        assertFalse(form.isEnabled)
        form.isEnabled = true
        assertTrue(form.isEnabled)
    }

    /**
     * Sends DOWN then UP with one timestamp, 2 px from the right edge and halfway down. The
     * coordinates come from the view's size, so the view must already be attached and laid out.
     * Each event is recycled once it has been dispatched.
     */
    private fun tapEnd(view: View) {
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, view.width - 2f, view.height / 2f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun passwordToggleRevealsAndMasksTheText() {
        // As a layout declares a password form.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, "textPassword").build()
        // Declaring inputType textPassword makes the form start with its text masked.
        val form = PasswordToggleTextForm(activity, attrs)
        // Attaching the form gives it a real width, so tapEnd lands on its right edge.
        activity.setContentView(form)
        val field = form.inputEditText as PasswordToggleEditText
        val reported = mutableListOf<Boolean>()
        // Collects the hidden flag from each toggle, in order.
        form.setOnPasswordToggleListener { hidden -> reported += hidden }
        assertTrue(field.transformationMethod is PasswordTransformationMethod)

        field.requestFocus()
        field.setText("s3cret")
        // Runs the main looper's pending work, including layout, before the taps.
        shadowOf(Looper.getMainLooper()).idle()

        tapEnd(field)
        assertTrue(field.transformationMethod is HideReturnsTransformationMethod)
        tapEnd(field)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        // The first tap reveals the text and reports false; the second masks it again and reports
        // true.
        assertEquals(listOf(false, true), reported)
    }
}
