/*
 * Masks typed text and draws a tappable show/hide toggle, either a text label or a drawable, in
 * the right compound-drawable slot. The init block reads styled attributes into backing fields,
 * and each public property setter rebuilds the toggle through updateIcon. The view registers
 * itself as its own touch, focus and text-change listener, and keeps outside listeners in fields
 * that it forwards to. iconDrawable caches the toggle: setCompoundDrawables refills it from the
 * slot, while setRightIconVisible inserts or removes it, so it shows only while the field is
 * focused and non-empty unless mode flag 2 pins it. Tapping the toggle flips the transformation
 * method, notifies the toggle listener and redraws.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.obvitix.transitia.R
import com.obvitix.transitia.TransitiaStyleables
import app.util.FlagUtil
import app.ui.extensions.dpToPx
import io.belbevia.viaui.view.textfield.TextChangeWatcher

class PasswordToggleEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr),
    View.OnTouchListener,
    View.OnFocusChangeListener,
    TextChangeWatcher.TextChangeListener {

    /**
     * Defaults used only until the init block, which runs after these initializers and replaces
     * them with styled values using the same fallbacks.
     */
    private var _toggleMode: Int = 0
    private var _toggleType: Int = 1
    private var _toggleShowText: String = context.getString(R.string.textform_password_action_show_label)
    private var _toggleHideText: String = context.getString(R.string.textform_password_action_hide_label)
    private var _toggleTextSize: Float = dpToPx(13f)
    @ColorInt
    private var _toggleTextColor: Int = ContextCompat.getColor(context, R.color.sky65)
    private var _toggleTextFontPath: String = "fonts/ViaNotoSans-Medium.ttf"

    // Mode flag 2 keeps the icon always visible, flag 1 keeps the password hidden.
    var toggleMode: Int
        get() = _toggleMode
        set(value) {
            _toggleMode = value
            // Checked before flag 1, so a value with both bits, such as 3, only shows the icon and
            // leaves masking and passwordHidden unchanged.
            if (FlagUtil.hasFlags(value, 2)) {
                setRightIconVisible(true)
            } else if (FlagUtil.hasFlags(value, 1)) {
                transformationMethod = PasswordTransformationMethod.getInstance()
                passwordHidden = true
                updateIcon()
            }
        }

    // Type 1 draws the toggle as text, any other type as an icon.
    var toggleType: Int
        get() = _toggleType
        set(value) {
            _toggleType = value
            updateIcon()
        }

    var toggleHideText: String
        get() = _toggleHideText
        set(value) {
            _toggleHideText = value
            updateIcon()
        }

    var toggleShowText: String
        get() = _toggleShowText
        set(value) {
            _toggleShowText = value
            updateIcon()
        }

    var toggleTextSize: Float
        get() = _toggleTextSize
        set(value) {
            _toggleTextSize = value
            updateIcon()
        }

    var toggleTextColor: Int
        get() = _toggleTextColor
        set(value) {
            _toggleTextColor = value
            updateIcon()
        }

    var toggleTextFontPath: String
        get() = _toggleTextFontPath
        set(value) {
            _toggleTextFontPath = value
            updateIcon()
        }



    /**
     * Cached toggle that setRightIconVisible puts into the slot; refreshIconLayout reloads it from
     * the slot, or builds a new one when the slot is empty.
     */
    private var iconDrawable: Drawable? = null
    /**
     * Outside listeners live here because the public setters are overridden to store them, while
     * super keeps this view registered.
     */
    private var touchListener: OnTouchListener? = null
    private var focusListener: OnFocusChangeListener? = null
    private var toggleListener: OnPasswordToggleListener? = null

    /**
     * Starts true to match the PasswordTransformationMethod set at the end of init; only onTouch
     * and the toggleMode setter change it.
     */
    private var passwordHidden = true
    private val iconSide = IconSide.RIGHT

    /**
     * idx indexes the compoundDrawables array, which TextView orders left, top, right, bottom.
     */
    enum class IconSide(internal val idx: Int) {
        LEFT(0), RIGHT(2)
    }

    /** Listener notified when the password visibility is toggled.  */
    fun interface OnPasswordToggleListener {
        fun onToggle(passwordHidden: Boolean)
    }

    init {

        // Values come from XML attributes, then the defStyleAttr theme style, then the default
        // style resource.
        val typedArray = context.obtainStyledAttributes(
            attrs, TransitiaStyleables.PasswordToggleEditText, defStyleAttr,
            R.style.Widget_BelbeVia_FormEditText_PasswordToggle
        )

        _toggleMode = typedArray.getInt(1, 0)
        _toggleType = typedArray.getInt(6, 1)

        _toggleShowText = typedArray.getString(2)
            ?: context.getString(R.string.textform_password_action_show_label)
        _toggleHideText = typedArray.getString(0)
            ?: context.getString(R.string.textform_password_action_hide_label)
        _toggleTextSize = typedArray.getDimension(5, dpToPx(13f))

        _toggleTextFontPath =
            typedArray.getString(4) ?: "fonts/ViaNotoSans-Medium.ttf"

        _toggleTextColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.sky65))

        typedArray.recycle()

        // Registered through super because the overridden setters only store outside listeners.
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)

        // Reports edits to onInputChanged so the toggle appears or hides as text is typed or
        // cleared.
        this.addTextChangedListener(TextChangeWatcher(this, this))

        // Caches the toggle before the slot is cleared, so setRightIconVisible has a drawable to
        // insert later.
        refreshIconLayout()
        setRightIconVisible(false)
        transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private fun createTextDrawable(show: Boolean): ToggleTextDrawable {
        val text = if (show) _toggleShowText else _toggleHideText
        val color = _toggleTextColor
        val textSize = _toggleTextSize
        // A new Typeface is loaded on every call; createFromAsset throws if the asset path does
        // not exist.
        val typeface = Typeface.createFromAsset(context.assets, _toggleTextFontPath)

        return ToggleTextDrawable(text, color, textSize, typeface)
    }

    private fun refreshIconLayout() {
        // Reset first so the cache reflects only the current slot, falling back to a freshly built
        // toggle when it is empty.
        iconDrawable = null
        // Also called from the super constructor, before iconSide is assigned
        if (iconSide != null) {
            iconDrawable = compoundDrawables[iconSide.idx]
        }

        if (iconDrawable == null) {
            iconDrawable = if (_toggleType == 1) {
                createTextDrawable(passwordHidden)
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_show_password_circled_btn)
            }
        }

        iconDrawable?.setBounds(0, 0, iconDrawable?.intrinsicWidth ?: 0, iconDrawable?.intrinsicHeight ?: 0)

        // Example: padding 8 top and bottom with a 24 px toggle gives 40, applied only if the
        // suggested minimum is smaller.
        val minHeight =
            paddingTop + (iconDrawable?.intrinsicHeight ?: 0) + paddingBottom
        if (suggestedMinimumHeight < minHeight) {
            minimumHeight = minHeight
        }
    }

    private fun updateIcon() {
        val displayedDrawable: Drawable? = displayedDrawable
        val shouldAlwaysShow = FlagUtil.hasFlags(_toggleMode, 2)
        val all = compoundDrawables

        // Redraws only when a toggle is already displayed or flag 2 pins it, so a hidden toggle
        // stays hidden here.
        if (displayedDrawable != null || shouldAlwaysShow) {
            if (passwordHidden) {
                if (_toggleType == 1) {
                    // This setter sets bounds and calls the overridden setCompoundDrawables, so
                    // refreshIconLayout then caches the new toggle; the other slots pass through
                    // unchanged.
                    setCompoundDrawablesWithIntrinsicBounds(all[0], all[1], createTextDrawable(true), all[3])

                }else{
                    setCompoundDrawablesWithIntrinsicBounds(
                        all[0],
                        all[1],
                        ContextCompat.getDrawable(context, R.drawable.ic_show_password_circled_btn),
                        all[3]
                    )
                }
            } else {
                if (_toggleType == 1) {
                    setCompoundDrawablesWithIntrinsicBounds(all[0], all[1], createTextDrawable(false), all[3])
                }else{
                    setCompoundDrawablesWithIntrinsicBounds(all[0], all[1], ContextCompat.getDrawable(context, R.drawable.ic_hide_password_circled_btn), all[3])
                }
            }
        } else if (_toggleType == 1) {
            // While the slot is empty the cached label is rebuilt so it is current when next shown.
            refreshIconLayout()
        }
    }

    private val displayedDrawable: Drawable?
        get() = compoundDrawables[iconSide.idx]

    private fun setRightIconVisible(visible: Boolean) {
        val wasVisible = displayedDrawable != null
        val shouldAlwaysShow = FlagUtil.hasFlags(_toggleMode, 2)
        // Skips the call when visibility already matches, except with flag 2, where the cached
        // toggle is reapplied every time.
        if (visible != wasVisible || shouldAlwaysShow) {

            // With flag 2 the cached toggle is used even for visible = false, so it never leaves
            // the slot through this method.
            val existingDrawables =
                if (visible || shouldAlwaysShow) iconDrawable else null
            // Calls the superclass directly, so refreshIconLayout does not run and an emptied slot
            // does not trigger rebuilding iconDrawable.
            super.setCompoundDrawables(
                if (iconSide == IconSide.LEFT) existingDrawables else compoundDrawables[0],
                compoundDrawables[1],
                if (iconSide == IconSide.RIGHT) existingDrawables else compoundDrawables[2],
                compoundDrawables[3]
            )

        }
    }

    companion object {
        fun isEmpty(charSequence: CharSequence?) = charSequence == null || charSequence.length == 0
        fun isNotEmpty(charSequence: CharSequence?) = !isEmpty(charSequence)
    }

    /**
     * Ignored without focus, so text set while unfocused shows no toggle until focus arrives.
     */
    override fun onInputChanged(view: EditText, text: String) {
        if (isFocused) {
            setRightIconVisible(isNotEmpty(text))
        }
    }

    /**
     * Gaining focus shows the toggle only if text is present; losing focus requests hiding, which
     * flag 2 overrides.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            setRightIconVisible(isNotEmpty(text))
        } else {
            setRightIconVisible(false)
        }
        if (focusListener != null) {
            focusListener!!.onFocusChange(v, hasFocus)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // With no toggle shown, every event goes to the outside listener, or stays unconsumed when
        // none is set.
        val displayedDrawable: Drawable = displayedDrawable ?: return touchListener?.onTouch(v, event) ?: false

        val x = event.x.toInt()
        val y = event.y.toInt()

        // On the right side the hit band runs from the toggle's left edge to the view's edge,
        // padding included; width 300, padding 16, toggle 48 gives 236..300.
        val left = if (iconSide == IconSide.LEFT) 0 else width - paddingRight - (iconDrawable?.intrinsicWidth ?: 0)
        val right =
            if (iconSide == IconSide.LEFT) paddingLeft + (iconDrawable?.intrinsicWidth ?: 0) else width
        val tappedIcon = x in left..right && y >= 0 && y <= bottom - top
        if (!tappedIcon) {
            return touchListener?.onTouch(v, event) ?: false
        }

        // Returning true for ACTION_DOWN keeps the gesture coming here, so the toggle acts on
        // ACTION_UP.
        if (event.action == MotionEvent.ACTION_UP) {
            // With flag 1 the tap is still consumed and reported, but masking never changes.
            if (!FlagUtil.hasFlags(_toggleMode, 1)) {
                if (passwordHidden) {
                    transformationMethod = HideReturnsTransformationMethod.getInstance()
                    passwordHidden = false
                } else {
                    transformationMethod = PasswordTransformationMethod.getInstance()
                    passwordHidden = true
                }
            }
            // Reports the state after the flip, so true means the text is masked.
            if (toggleListener != null) {
                toggleListener!!.onToggle(passwordHidden)
            }
            updateIcon()
            // Puts the cursor back at the end of the text after the transformation swap.
            setSelection(length())
        }
        return true
    }

    /**
     * Every drawable change through this method, including those from
     * setCompoundDrawablesWithIntrinsicBounds, refreshes the cached toggle and minimum height.
     */
    public override fun setCompoundDrawables(
        leftDrawable: Drawable?,
        topDrawable: Drawable?,
        rightDrawable: Drawable?,
        bottomDrawable: Drawable?
    ) {
        super.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
        refreshIconLayout()
    }

    override fun setOnFocusChangeListener(f: OnFocusChangeListener) {
        focusListener = f
    }

    /**
     * A method to set a listener of type [OnPasswordToggleListener] to this view.
     *
     * @param listener a listener of interface type OnPasswordToggleListener
     */
    fun setOnPasswordToggleListener(listener: OnPasswordToggleListener?) {
        toggleListener = listener
    }

    /**
     * A method to set a listener of anonymous function type (Boolean) -> Unit to this view.
     *
     * @param onPasswordToggleListener a listener of anonymous function type (Boolean) -> Unit
     */
    fun setOnPasswordToggleListener(onPasswordToggleListener: (Boolean) -> Unit) {
        // Wraps the lambda so it shares the field with interface listeners; a later call of either
        // setter replaces it.
        toggleListener = LambdaToggleListener(onPasswordToggleListener)
    }

    override fun setOnTouchListener(l: OnTouchListener) {
        touchListener = l
    }
}
