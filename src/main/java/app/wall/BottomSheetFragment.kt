/*
 * A base bottom sheet fragment that draws its sheet with a wall-style background, passes the
 * sheet's show, cancel and dismiss callbacks on to optional listeners, and closes on back press or
 * on any view-model event. Subclasses may supply a separate alert dialog in onAttach, which
 * setLoading shows or hides and onDetach releases. onCreateDialog builds the sheet; on show it
 * sets light navigation bars, applies the background, then calls showListener. Back goes through
 * dismissSelf and cancelDialog, so onCancel and onDismiss reach their listeners, which onDestroy
 * clears.
 */
package app.wall

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.events.EventViewModel
import kotlinx.coroutines.launch
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import app.theme.ResourceHolder
import ui.Styles
import ui.ThemeColors
import app.wall2.WallHost

/**
 * Bottom sheet whose background follows the configured wall style and which
 * dismisses itself whenever the view model emits an event.
 */
abstract class BottomSheetFragment : BottomSheetDialogFragment(), WallHost {

    companion object {
        private val fallbackColorRes = ThemeColors.fallbackColor
    }

    /**
     * Listeners registered by callers; each is called after the matching framework callback and
     * cleared in onDestroy.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var showListener: DialogInterface.OnShowListener? = null
    /**
     * Optional loading dialog from createAlertDialog, separate from the sheet; because this
     * property shadows the fragment's dialog, the sheet is reached through getDialog().
     */
    private var dialog: AlertDialog? = null
    private var isFullScreen = false

    override val viewModel by viewModels<EventViewModel>()

    abstract fun createAlertDialog(context: Context): AlertDialog?

    // Corner sizes and fill colour come from the wall style when one is set,
    // otherwise from the default sheet shape style and the fallback colour.
    private fun createSheetBackground(): MaterialShapeDrawable {
        val wallStyle = ResourceHolder.getTheme().themeStyles.wallStyle
        val sheetBg = if (wallStyle != null) {
            // Entries are read as top-left, top-right, bottom-right, bottom-left, and missing ones
            // become 0f; for example [16f, 16f] rounds only the top corners.
            val cornerSizes = wallStyle.resolveCorners(requireContext())
            val shape = ShapeAppearanceModel.builder()
                .setTopLeftCornerSize(cornerSizes.getOrElse(0) { 0f })
                .setTopRightCornerSize(cornerSizes.getOrElse(1) { 0f })
                .setBottomRightCornerSize(cornerSizes.getOrElse(2) { 0f })
                .setBottomLeftCornerSize(cornerSizes.getOrElse(3) { 0f })
                .build()
            MaterialShapeDrawable(shape)
        } else {
            val shape = ShapeAppearanceModel
                .builder(context, Styles.sheetShape, 0)
                .build()
            MaterialShapeDrawable(shape)
        }
        // An explicit background colour on the wall style wins; without a style, or without its
        // colour, the fallback resource colour is used.
        val backgroundColorInt =
            wallStyle?.backgroundColor?.colorInt ?: ContextCompat
                .getColor(
                    requireContext(),
                    fallbackColorRes
                )
        sheetBg.fillColor = ColorStateList.valueOf(backgroundColorInt)
        return sheetBg
    }

    /**
     * Cancelling rather than dismissing makes onCancel fire, then the dialog dismisses itself, so
     * both cancelListener and dismissListener run.
     */
    open fun cancelDialog() {
        getDialog()?.cancel()
    }

    /**
     * Called for a back press from onResume's key listener; subclasses can override it to do
     * something else.
     */
    open fun dismissSelf() {
        cancelDialog()
    }

    /**
     * Does nothing when createAlertDialog returned null.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) dialog?.show() else dialog?.dismiss()
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        this.showListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built with the attaching context and kept until onDetach.
        dialog = createAlertDialog(context)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            if (isFullScreen) Styles.fullScreen else Styles.standard
        ).apply {
            setOnShowListener { dialogInterface ->
                window?.let { window ->
                    WindowInsetsControllerCompat(window, window.decorView)
                        .isAppearanceLightNavigationBars = true
                }
                // The Material sheet container exists only once the dialog is shown, so its
                // background is replaced here.
                findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                    ViewCompat.setBackground(it, createSheetBackground())
                }
                showListener?.onShow(dialogInterface)
            }
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                // Re-applies the wall-style background on every state transition, building a new
                // drawable each time.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    ViewCompat.setBackground(bottomSheet, createSheetBackground())
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setOnDismissListener(null)
        setOnCancelListener(null)
        setOnShowListener(null)
    }

    override fun onDetach() {
        super.onDetach()
        // Dismissing and dropping the loading dialog here keeps it from outliving the context it
        // was built with.
        dialog?.dismiss()
        dialog = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // The sheet dialog exists by onResume. Only the key release is handled; consuming it sends
        // the back press through dismissSelf instead of the dialog's own back handling.
        getDialog()?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismissSelf()
                true
            } else {
                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and stops when the view
            // is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.events.collect {
                    // Any emitted event closes the sheet. Allowing state loss lets this work even
                    // after the state has been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
