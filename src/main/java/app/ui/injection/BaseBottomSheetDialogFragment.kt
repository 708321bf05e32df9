/*
 * Bottom sheet base class that inflates an optional layout and logs a screen view on each resume.
 * It keeps a loading dialog that exists only between onAttach and onDetach. Back presses are
 * routed to an overridable cancel method. Cancel and dismiss events are forwarded to optional
 * listeners. Whenever the sheet reaches the fully expanded state, its background is replaced with
 * a copy that has a different shape.
 */
package app.ui.injection

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import app.async.logScreenView
import app.dialog.ProgressDialogs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.obvitix.transitia.StyleIds
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Base bottom sheet dialog. Inflates an optional layout, keeps a loading dialog
 * while attached, and swaps the sheet background for a new shape once the sheet
 * is fully expanded.
 */
@AndroidEntryPoint
abstract class BaseBottomSheetDialogFragment(private val layoutResId: Int = -1) : HiltBottomSheetFragment() {

    @Inject
    lateinit var analyticsLogger: Analytics

    private var cancelListener: DialogInterface.OnCancelListener? = null

    private var dismissListener: DialogInterface.OnDismissListener? = null

    private var loadingDialog: AlertDialog? = null

    /**
     * The collapse callbacks and the back handler are only added when the dialog is a
     * BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            val behavior = dialog.behavior
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

                // Runs on every change into STATE_EXPANDED, so each expansion builds a new
                // background from the current one.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheet.background = buildSheetBackground(bottomSheet)
                    }
                }
            })

            val dispatcher = dialog.onBackPressedDispatcher
            // Back presses go through cancelOnBack, so subclasses can override what Back does.
            dispatcher.addCallback {
                handleBackPress(this)
            }
        }
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The dialog is made from the attached context and is null before attach and after detach,
        // when setLoading does nothing.
        loadingDialog = ProgressDialogs.createDialog(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The default of -1 means no layout, and then no view is created.
        return if (layoutResId != -1) {
            inflater.inflate(layoutResId, container, false)
        } else null
    }

    override fun onDetach() {
        super.onDetach()
        // Dismissed before the reference is dropped, so a dialog still showing is not left on
        // screen once the fragment detaches.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        logScreenView(analyticsLogger)
    }

    open fun cancelDialog() {
        // Cancelling the dialog makes onCancel run, which reaches cancelListener; nothing happens
        // when no dialog exists.
        dialog?.cancel()
    }

    open fun cancelOnBack() {
        cancelDialog()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel(dialog)
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) loadingDialog?.show() else loadingDialog?.dismiss()
    }

    // Copies the current sheet background's styling onto a drawable with the expanded-state shape.
    private fun buildSheetBackground(bottomSheet: View): MaterialShapeDrawable? {
        // The shape comes from a style resource (with no theme attribute), while the colours,
        // elevation and stroke below are copied from the current background.
        val windowModel = ShapeAppearanceModel.builder(context, 0, StyleIds.bottomSheetExpandedShape).build()

        // Expects the sheet's current background to already be a MaterialShapeDrawable.
        val originalBackground = (bottomSheet.background as MaterialShapeDrawable)

        val materialBackground = MaterialShapeDrawable(windowModel)
        // Sets up the elevation overlay from the context so the copied elevation tints the new
        // drawable as it did the old one.
        materialBackground.initializeElevationOverlay(context)
        materialBackground.fillColor = originalBackground.fillColor
        materialBackground.setTintList(originalBackground.tintList)
        materialBackground.elevation = originalBackground.elevation
        materialBackground.strokeWidth = originalBackground.strokeWidth
        materialBackground.strokeColor = originalBackground.strokeColor
        return materialBackground
    }

    /**
     * Every back press cancels through cancelOnBack.
     */
    private fun handleBackPress(callback: OnBackPressedCallback) {
        cancelOnBack()
    }
}
