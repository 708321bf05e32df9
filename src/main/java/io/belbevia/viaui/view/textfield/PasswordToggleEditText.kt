/*
 * An EditText that masks its input and shows a tappable toggle drawable in the end compound slot.
 * Tapping that drawable switches between masked and plain text. The init block reads the styled
 * attributes into the backing fields and registers the view as its own touch and focus listener
 * and as a TextChangeWatcher listener. It then caches the icon and hides it. Focus and text
 * changes call setRightIconVisible, so the icon is shown only while the field is focused and not
 * empty. Taps inside the icon area flip transformationMethod and passwordHidden, notify the toggle
 * listener and rebuild the label. The public setters write a backing field and then call
 * refreshToggleIcon.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.view.ViewCompat
import app.res.ThemeDefaults
import com.google.android.material.resources.MaterialResources
import app.graphics.ToggleLabel
import res.Styles
import res.TextFieldAttrs
import app.ui.extensions.dpToPx
import app.ui.extensions.getFontOrNull
import app.util.FlagUtil

/**
 * A custom EditText component that includes a password visibility toggle option.
 *
 * Allows users to reveal or mask password input via a clickable icon.
 */

class PasswordToggleEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ThemeDefaults.passwordToggleStyle
) :
    IconTextField(context, attrs, defStyleAttr), View.OnTouchListener, View.OnFocusChangeListener,
    TextChangeWatcher.TextChangeListener {
    /**
     * Fixed to END, so idx 2 (the end slot) is the slot that every lookup below reads and writes.
     */
    private val iconSide: IconPosition = IconPosition.END
    /**
     * The cached toggle drawable is kept even while its slot is empty, so setRightIconVisible can
     * put it back without rebuilding it.
     */
    private var icon: Drawable? = null
    /**
     * User listeners are stored here because the view registers itself with super, and the
     * overridden setters only record the caller's listener.
     */
    private var userTouchListener: OnTouchListener? = null
    private var userFocusListener: OnFocusChangeListener? = null
    private var toggleListener: PasswordToggleListener? = null

    // --- Toggle state ---
    private var passwordHidden = true  // start in hidden mode

    // Backing values, written directly while attributes are read so no setter side effects run
    private var _toggleType: Int = 1
    /**
     * These fields have no initializers. The init block assigns all of them before it calls
     * updateIconLayout, which reads them through the property getters.
     */
    private var _toggleMode: Int
    private var _toggleShowText: String
    private var _toggleHideText: String
    private var _toggleTextSize: Float
    private var _toggleTextFont: Typeface?
    private var _toggleTextColor: Int
    private var _toggleTextUnderlineColor: Int

    init {

        // Attribute values not set in XML or the theme fall back to
        // Styles.passwordToggleDefaultStyle.
        val a = context.obtainStyledAttributes(
            attrs, TextFieldAttrs.passwordToggleStyleable, 0, Styles.passwordToggleDefaultStyle
        )

        // Toggle mode
        _toggleMode = a.getInt(TextFieldAttrs.toggleMode, 0)

        // Toggle label
        _toggleType = a.getInt(TextFieldAttrs.toggleType, 1)

        val showTextAttr = a.getString(TextFieldAttrs.toggleShowText)
        // A missing attribute gives an empty label text rather than null.
        _toggleShowText = showTextAttr ?: ""

        val hideTextAttr = a.getString(TextFieldAttrs.toggleHideText)
        _toggleHideText = hideTextAttr ?: ""

        // This may be null. The text size then falls back to defaultIconSize, and the font to null
        // unless a font resource is given.
        val fontSpec = MaterialResources.getTextAppearance(context, a, TextFieldAttrs.toggleFont)

        _toggleTextSize =
            a.getDimension(TextFieldAttrs.toggleTextSize, fontSpec?.textSize ?: defaultIconSize)

        // Font – a font resource if given, otherwise the text appearance's font
        val fontRes = a.getResourceId(TextFieldAttrs.toggleFontRes, -1)

        // A font resource id takes precedence; -1 means none was given.
        _toggleTextFont = if (fontRes != -1) {
            context.getFontOrNull(fontRes)
        } else {
            fontSpec?.getFont(context)
        }

        _toggleTextColor = a.getColor(TextFieldAttrs.toggleTextColor, Color.BLACK)

        _toggleTextUnderlineColor = a.getColor(TextFieldAttrs.toggleTextUnderlineColor, Color.BLACK)

        // Recycle
        a.recycle()

        // These go to super because this class's overrides of both setters only store the user's
        // listener.
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)

        // Every text edit reaches onInputChanged through this watcher.
        addTextChangedListener(
            TextChangeWatcher(view = this, listener = this)
        )

        // --- probe the drawable so we can compute intrinsic sizes/padding ---
        updateIconLayout()

        // The icon starts hidden. If mode flag 2 is set, setRightIconVisible still installs it.
        setRightIconVisible(false)

        // Start with the password masked
        transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * showing = true picks toggleShowText, the label offered while the text is masked. The
     * underline is 1dp thick and drawn 4dp from the text.
     */
    private fun buildToggleLabel(showing: Boolean) = ToggleLabel(
        text = if (showing) toggleShowText else toggleHideText,
        textColor = toggleTextColor,
        backgroundColor = toggleTextUnderlineColor,
        underlineThickness = dpToPx(1f),
        underlineOffset = dpToPx(4f),
        textSize = toggleTextSize,
        typeface = toggleTextFont
    )

    /**
     * Prefers a drawable already in the icon slot. The slot is read through super so the override
     * does not hand back the cached icon. If the slot is empty and toggleType is 1, a label
     * matching passwordHidden is built; other types leave the icon null.
     */
    private fun updateIconLayout() {

        icon = null

        // iconSide is still null while the superclass constructor runs
        if (iconSide != null) {
            icon = super.getCompoundDrawablesRelative()[iconSide.idx]
        }

        if (icon == null) {

            // Toggle type 1 draws a text label
            icon = when (toggleType) {
                1 -> buildToggleLabel(passwordHidden)
                else -> null
            }
        }

        // Bounds are set to the intrinsic size here, so the icon draws correctly when
        // setRightIconVisible installs it through super.setCompoundDrawablesRelative.
        icon?.setBounds(0, 0, icon?.intrinsicWidth ?: 0, icon?.intrinsicHeight ?: 0)

        // Example: padding 8 + 8 and an icon 20px high give h = 36. minimumHeight is raised only
        // when suggestedMinimumHeight is below that.
        val h = paddingTop + (icon?.intrinsicHeight ?: 0) + paddingBottom
        if (suggestedMinimumHeight < h) minimumHeight = h
    }


    /** Keeps the ToggleLabel’s text in sync whenever the state or strings change. */
    private fun refreshToggleIcon() {

        // This is the drawable actually installed, which is null while the icon is hidden.
        val drawable = getDisplayedDrawable()
        val all = super.getCompoundDrawablesRelative()

        val autoMode = FlagUtil.hasFlags(toggleMode, 2)

        // The label is swapped in place only while it is visible or kept shown by flag 2.
        // Otherwise only the cache is refreshed.
        if (drawable != null || autoMode) {

            when (toggleType) {

                1 -> {

                    // While masked, the label offers the show text; once revealed, it offers the
                    // hide text.
                    if (passwordHidden) {

                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            all[0], /* start */
                            all[1], /* top */
                            buildToggleLabel(showing = true), /* end */
                            all[3] /* bottom */
                        )
                    } else {

                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            all[0], /* start */
                            all[1], /* top */
                            buildToggleLabel(showing = false), /* end */
                            all[3] /* bottom */
                        )
                    }
                }
            }
        } else if (toggleType == 1) {
            // While the slot is empty the cached label is rebuilt so it is current when next shown.
            updateIconLayout()
        }
    }

    /**
     * Reads the real slot through super, since the override always reports the cached icon.
     */
    private fun getDisplayedDrawable(): Drawable? {
        return super.getCompoundDrawablesRelative()[iconSide.idx]
    }

    /**
     * Puts the cached icon into the icon slot or clears it, leaving the other three slots as they
     * are.
     */
    private fun setRightIconVisible(visible: Boolean) {
        val all = super.getCompoundDrawablesRelative()

        val current = getDisplayedDrawable() != null

        // Mode flag 2 keeps the toggle shown at all times
        val autoMode = FlagUtil.hasFlags(toggleMode, 2)

        // Skips the redundant set when nothing would change. Flag 2 always passes, so the icon is
        // reinstalled.
        if (visible == current && !autoMode) return

        val newDrawable = if (visible || autoMode) icon else null

        // Calls super so the overridden setter does not run updateIconLayout and call back into
        // this method.
        super.setCompoundDrawablesRelative(
            if (iconSide == IconPosition.START) newDrawable else all[0], all[1],
            if (iconSide == IconPosition.END) newDrawable else all[2], all[3]
        )
    }

    /**
     * Visibility follows the text only while focused; onFocusChange covers focus gains and losses.
     */
    override fun onInputChanged(view: EditText, text: String) {
        if (isFocused) setRightIconVisible(text.isNotEmpty())
    }

    // Report the toggle icon in its slot even while it is hidden
    override fun getCompoundDrawablesRelative(): Array<Drawable?> {
        // The cached icon is written into a copy, so callers see it even while hidden and the real
        // slots are left unchanged.
        val d = super.getCompoundDrawablesRelative()
        val copy = d.copyOf()
        copy[iconSide.idx] = icon
        return copy
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    // React to focus changes
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // On focus gain the icon shows only if text is present. On focus loss it is hidden unless
        // flag 2 keeps it.
        if (hasFocus) setRightIconVisible(!text.isNullOrEmpty())
        else setRightIconVisible(false)
        userFocusListener?.onFocusChange(v, hasFocus)
    }

    // Detect taps / clicks on the icon area
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // Only an installed icon can be tapped; otherwise the event goes to the user listener.
        val drawable = getDisplayedDrawable()
        if (drawable != null) {

            val x = event.x.toInt()
            val y = event.y.toInt()

            val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

            val boundLeft: Int

            if (iconSide == IconPosition.START) {

                boundLeft = if (!isRtl) {

                    paddingStart
                } else {

                    // The left edge is derived from the padding and icon width. Example: LTR, END,
                    // width 300, paddingEnd 16, icon width 40 gives boundLeft = 300 - 16 - 40 =
                    // 244.
                    width - paddingStart - (icon?.intrinsicWidth ?: 0)
                }
            } else {

                boundLeft = if (isRtl) {

                    paddingEnd
                } else {

                    width - paddingEnd - (icon?.intrinsicWidth ?: 0)
                }
            }

            // An icon at the right edge counts any x from its left bound to that edge; an icon at
            // the left edge counts any x from that edge to its right bound.
            val iconAtLeft = (iconSide == IconPosition.START) != isRtl
            // Example: RTL, END, paddingEnd 16, icon width 40 gives iconAtLeft = true, so x in
            // 0..56 counts. For the LTR case above, x from 244 through right counts.
            val tapInsideIcon = (if (iconAtLeft) x in 0..(boundLeft + (icon?.intrinsicWidth ?: 0))
                else x in boundLeft..right) && y in 0..(bottom - top)

            if (tapInsideIcon) {

                // Down and move events inside the icon are still consumed below; only ACTION_UP
                // acts on the tap.
                if (event.action == MotionEvent.ACTION_UP) {

                    // Flag 1 locks the masking. The listener call and label refresh still run with
                    // the unchanged state.
                    if (!FlagUtil.hasFlags(toggleMode, 1)) {

                        if (passwordHidden) {

                            transformationMethod =
                                HideReturnsTransformationMethod.getInstance()

                            passwordHidden = false

                        } else {

                            transformationMethod =
                                PasswordTransformationMethod.getInstance()

                            passwordHidden = true

                        }
                    }

                    // Reports the state after the flip: true means the text is now masked.
                    toggleListener?.onPasswordVisibilityChanged(passwordHidden)

                    refreshToggleIcon()

                    // Switching transformationMethod can move the cursor, so it is placed at the
                    // end of the text.
                    setSelection(length())
                }

                // Consuming the event keeps icon taps from reaching the user listener.
                return true
            }

        }

        // Not tapping icon → pass to any user listener
        return userTouchListener?.onTouch(v, event) ?: false
    }

    override fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?,
    ) {
        super.setCompoundDrawablesRelative(start, top, end, bottom)
        // Re-caches the icon from the new slots, then shows it only if there is text, or if flag 2
        // is set.
        updateIconLayout()
        setRightIconVisible(!text.isNullOrEmpty())
    }

    // --- API ---

    override fun setOnFocusChangeListener(l: OnFocusChangeListener) {
        // Stored for onFocusChange to forward to; the view's own registration with super is kept.
        userFocusListener = l
    }

    fun setOnPasswordToggleListener(toggleListener: PasswordToggleListener?) {
        this.toggleListener = toggleListener
    }

    /**
     * Called only for touches outside the icon, through onTouch.
     */
    override fun setOnTouchListener(l: OnTouchListener) {
        userTouchListener = l
    }

    /**
     * Setting flag 2 shows the icon at once. Setting flag 1 (without 2) forces the text back to
     * masked and refreshes the label. Clearing the flags does not hide the icon or unmask the text
     * by itself.
     */
    var toggleMode: Int
        get() = _toggleMode
        set(value) {

            _toggleMode = value

            if (FlagUtil.hasFlags(value, 2)) {

                setRightIconVisible(visible = true)

            } else if (FlagUtil.hasFlags(value, 1)) {

                transformationMethod = PasswordTransformationMethod.getInstance()
                passwordHidden = true
                refreshToggleIcon()
            }

        }


    var toggleType: Int
        get() = _toggleType
        set(value) {
            _toggleType = value

            refreshToggleIcon()
        }

    /**
     * This and the other label setters rebuild the label in the slot through refreshToggleIcon.
     */
    var toggleShowText: String
        get() = _toggleShowText
        set(value) {
            _toggleShowText = value
            refreshToggleIcon()
        }

    var toggleHideText: String
        get() = _toggleHideText
        set(value) {
            _toggleHideText = value
            refreshToggleIcon()
        }

    var toggleTextSize: Float
        get() = _toggleTextSize
        set(value) {
            _toggleTextSize = value
            refreshToggleIcon()
        }

    var toggleTextColor: Int
        get() = _toggleTextColor
        set(value) {
            _toggleTextColor = value
            refreshToggleIcon()
        }

    var toggleTextUnderlineColor: Int
        get() = _toggleTextUnderlineColor
        set(value) {
            _toggleTextUnderlineColor = value
            refreshToggleIcon()
        }

    var toggleTextFont: Typeface?
        get() = _toggleTextFont
        set(value) {
            _toggleTextFont = value
            refreshToggleIcon()
        }

    /** Index of the compound drawable slot that holds the toggle icon. */
    enum class IconPosition(internal val idx: Int) { START(0), END(2) }

    /**
     * Receives the masking state after every handled icon tap.
     */
    interface PasswordToggleListener {

        /**
         * Called when the password visibility state changes
         * @param isPasswordHidden true if the password is now hidden, false if shown
         */
        fun onPasswordVisibilityChanged(isPasswordHidden: Boolean)
    }

    /**
     * Adapter for the lambda-based listener
     */
    private class PasswordToggleListenerAdapter(
        private val listener: (Boolean) -> Unit
    ) : PasswordToggleListener {

        override fun onPasswordVisibilityChanged(isPasswordHidden: Boolean) {
            listener.invoke(isPasswordHidden)
        }
    }

    /**
     * Wraps the lambda in an adapter, replacing any listener set before.
     */
    fun setOnPasswordToggleListener(onPasswordToggleListener: (Boolean) -> Unit) {
        toggleListener = PasswordToggleListenerAdapter(onPasswordToggleListener)
    }

    companion object {
        /**
         * The fallback label text size, used when no size attribute or text appearance gives one.
         */
        private val defaultIconSize = dpToPx(13f)
    }
}
