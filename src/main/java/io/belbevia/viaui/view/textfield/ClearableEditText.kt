/*
 * Shows a clear icon in the start or end compound-drawable slot only while the field is focused
 * and holds text, and clears the text when that icon is tapped. In init the view becomes its own
 * touch and focus listener, and it keeps any caller listeners in fields so they are called after
 * its own handling. The icon is cached in iconDrawable by updateIconLayout, and
 * setClearIconVisible writes either it or null back into the chosen slot. Text changes reported
 * through TextChangeWatcher, focus changes and taps all end up in setClearIconVisible.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.View.OnTouchListener
import android.widget.EditText
import androidx.appcompat.R
import androidx.core.view.ViewCompat

/**
 * Displrays a clear button on the end or beginning of the text field.
 * When tapped, the text is cleared, but the user's focus is not affected.
 *
 */
class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : IconTextField(context, attrs, defStyleAttr),
    OnTouchListener, OnFocusChangeListener, TextChangeWatcher.TextChangeListener {

    /**
     * Called after a tap on the icon has already emptied the text.
     */
    private var listener: OnClearListener? = null
    /**
     * Receives only the touches that land outside the visible icon, because the setOnTouchListener
     * override stores the caller's listener here.
     */
    private var touchListener: OnTouchListener? = null
    private var focusListener: OnFocusChangeListener? = null
    /**
     * Holds the icon even while the slot is empty, so the icon can be put back when it should be
     * shown again.
     */
    private var iconDrawable: Drawable? = null

    private var iconPosition = IconPosition.END

    /**
     * Reads the live slot, so it is null while the icon is hidden; onTouch uses this to ignore
     * taps on a hidden icon.
     */
    private val displayedDrawable: Drawable? get() = super.getCompoundDrawablesRelative()[iconPosition.idx]

    init {
        // These calls go to super because the overrides below only store the listener and never
        // register it.
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)

        addTextChangedListener(
            TextChangeWatcher(
                this,
                this
            )
        )

        // Takes any drawable already placed in the icon slot, for example from XML, as the icon,
        // then hides it until the field has focus and text.
        updateIconLayout()
        setClearIconVisible(false)
    }

    override fun onInputChanged(view: EditText, text: String) {
        if (isFocused) {
            // Only a focused field shows the icon, so text set while unfocused leaves it hidden.
            setClearIconVisible(text.isNotEmpty())
        }
    }

    fun setIconLocation(loc: IconPosition) {
        // Hides the icon in the old slot first so that no copy stays behind. If the new slot is
        // empty, the cached icon is kept and moves there. For example, moving from END to an empty
        // START slot shows the same drawable at the start.
        setClearIconVisible(false)
        iconPosition = loc
        if (displayedDrawable != null) updateIconLayout()
        setClearIconVisible(isFocused && !text.isNullOrEmpty())
    }

    fun setListener(listener: OnClearListener) {
        this.listener = listener
    }

    /** A callback for when the clear button has been tapped  */
    fun interface OnClearListener {
        fun onClear()
    }

    /**
     * Defines the position of the clear icon on the text box.
     */
    enum class IconPosition(internal val idx: Int) {
        START(0),
        END(2)
    }

    override fun getCompoundDrawablesRelative(): Array<Drawable?> {
        // Changes a copy, so the array from super is untouched. The icon is reported in its slot
        // even while hidden.
        val compound = super.getCompoundDrawablesRelative().clone()

        compound[iconPosition.idx] = iconDrawable

        return compound
    }

    override fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawablesRelative(start, top, end, bottom)

        // A drawable passed for the icon slot becomes the new icon. Visibility then depends only
        // on whether there is text, not on focus.
        updateIconLayout()
        setClearIconVisible(text?.isNotEmpty() ?: false)
    }

    @Suppress("SENSELESS_COMPARISON")
    private fun updateIconLayout() {
        // Reset so that an empty slot leaves no stale icon behind.
        iconDrawable = null

        // The super constructor may get here before the position is initialized
        if (iconPosition != null) {
            iconDrawable = super.getCompoundDrawablesRelative()[iconPosition.idx]
        }

        // setCompoundDrawablesRelative does not set bounds itself, so the icon is given its
        // intrinsic size here.
        iconDrawable?.apply {
            setBounds(
                0, 0,
                intrinsicWidth, intrinsicHeight
            )
        }

        // With 8px top and bottom padding and a 24px icon this is 40, and the minimum height is
        // raised to 40 only if it is below that.
        val xyHeight = paddingTop + (iconDrawable?.intrinsicHeight ?: 0) + paddingBottom

        if (suggestedMinimumHeight < xyHeight)
            minimumHeight = xyHeight
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            val text = text
            setClearIconVisible(!(text == null || text.isEmpty()))
        } else {
            setClearIconVisible(false)
        }

        // The caller's focus listener runs after the icon state has been updated.
        focusListener?.onFocusChange(v, hasFocus)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var handled = false

        if (displayedDrawable != null) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val layoutRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
            val loc = iconPosition
            // The hit span comes from padding and intrinsic width. In LTR at END with width 300,
            // paddingEnd 16 and a 24px icon, the span is 260..284. In RTL, END is measured from
            // the left edge.
            val drawableLeft =
                if (loc == IconPosition.START) {
                    if (layoutRtl) width - paddingStart - (iconDrawable?.intrinsicWidth ?: 0)
                    else paddingStart
                } else {
                    if (layoutRtl) paddingEnd
                    else width - paddingEnd - (iconDrawable?.intrinsicWidth ?: 0)
                }
            val drawableRight =
                if (iconPosition == IconPosition.START) {
                    if (layoutRtl) width - paddingStart
                    else paddingStart + (iconDrawable?.intrinsicWidth ?: 0)
                } else {
                    if (layoutRtl) paddingEnd + (iconDrawable?.intrinsicWidth ?: 0)
                    else width - paddingEnd
                }
            // Every event inside the span is consumed, DOWN included, so the field never handles a
            // tap on the icon and focus and cursor do not change. Only ACTION_UP clears the text.
            handled = x in drawableLeft..drawableRight && y >= 0 && y <= bottom - top
            if (handled) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // Emptying the text triggers onInputChanged, which hides the icon again.
                    this@ClearableEditText.setText("")
                    listener?.onClear()
                }
            }
        }

        // Touches outside the icon go to the caller's listener. Returning false lets EditText
        // handle them normally.
        return if (handled) true else touchListener?.onTouch(v, event) ?: false
    }

    private fun setClearIconVisible(visible: Boolean) {
        // Reads super so that the real slot contents are seen, not the override that fills in the
        // cached icon. The three other slots are passed back unchanged.
        val compound = super.getCompoundDrawablesRelative()

        super.setCompoundDrawablesRelative(
            if (iconPosition == IconPosition.START) {
                if (visible) iconDrawable
                else null
            } else compound[0],
            compound[1],
            if (iconPosition == IconPosition.END) {
                if (visible) iconDrawable
                else null
            } else compound[2],
            compound[3]
        )
    }

    /**
     * Stores the listener instead of replacing the view's own listener, so icon handling keeps
     * running first.
     */
    override fun setOnTouchListener(l: OnTouchListener) {
        touchListener = l
    }

    override fun setOnFocusChangeListener(f: OnFocusChangeListener) {
        focusListener = f
    }
}
