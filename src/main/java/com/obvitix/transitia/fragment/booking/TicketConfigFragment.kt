/*
 * Hosts the ticket configuration form, bound through data binding to a BookingViewModel shared
 * with the layout. The view model drives the screen through LiveData: observers fill fields, show
 * one of four dialogs, dismiss the popup, or navigate. User actions such as back presses, IME done
 * and dialog buttons go back into the view model or leave the flow. At most one dialog is kept in
 * the dialog field, since each dialog method dismisses the previous one before replacing it. The
 * popup and dialog are both torn down in onDestroyView.
 */
package com.obvitix.transitia.fragment.booking

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.TicketConfigFragmentBinding
import com.obvitix.transitia.model.`object`.user.UserExtensionInfo
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.async.hideKeyboardAndClearFocus
import app.async.showBanner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.DimensionUtils
import booking.viewmodel.BookingViewModel

@AndroidEntryPoint
class TicketConfigFragment : Hilt_TicketConfigFragment() {
    private val viewModel: BookingViewModel by viewModels()
    private lateinit var binding: TicketConfigFragmentBinding
    /**
     * Kept so that later events and onDestroyView can dismiss the popup shown by showPopup.
     */
    private var popupWindow: PopupWindow? = null
    private var dialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.ticket_config_fragment, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setViewModel(viewModel)
        binding.setFragment(this)
        // Without a lifecycle owner, LiveData expressions in the layout would not update; using
        // the view owner stops them when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.appBar.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }

        binding.dateField.setMaxLength(10)

        observeViewModel()

        // Registered with the view lifecycle, so it is removed with the view. Because it is
        // enabled, every back press opens the exit dialog instead of popping directly.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitFlow(true)
            }
        })

        // The launch is cancelled if the view is destroyed within 500 ms. The delay also lets the
        // first layout pass run, because showPopup reads appBar.measuredWidth, which is still 0
        // inside onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(500)
            showPopup()
        }
    }

    /**
     * Windows are dismissed before super so they do not outlive the view they are attached to.
     * Nulling the fields drops references to the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        popupWindow?.dismiss()
        popupWindow = null
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewModel.getIsLoading().observe(viewLifecycleOwner) {
            setLoading(it)
        }
        viewModel.getBannerState().observe(viewLifecycleOwner) {
            showBanner(it)
        }
        // Puts the caret after the last character so further typing appends.
        viewModel.getContactInfoStr().observe(viewLifecycleOwner) {
            binding.cityField.apply {
                setText(it)
                setSelection(it.length)
            }
        }
        viewModel.getPassengerInfo().observe(viewLifecycleOwner) {
            fillContactFields(it)
        }
        // The emitted value is ignored, so any emission shows the dialog. The popup, leave and
        // cancel observers below work the same way.
        viewModel.getConfirmDialogVisibility().observe(viewLifecycleOwner) {
            showConfirmDialog()
        }
        // The destination depends on which nav graph hosts this fragment. In any graph other than
        // these two, the event does nothing.
        viewModel.getNavigateEvent().observe(viewLifecycleOwner) {
            val graphId = findNavController().graph.id

            if (graphId == R.id.orangeBookCorFlow) {
                findNavController().navigate(R.id.action_ticketConfigFragment_to_fareSelectionFragment)
            } else if (graphId == R.id.orangeBookBrtFlow) {
                // Sets the host activity result before moving to the BRT summary.
                activity?.setResult(Activity.RESULT_OK)
                findNavController().navigate(R.id.action_ticketConfigFragment_to_brtTicketSummaryFragment)
            }
        }
        viewModel.getClosePopup().observe(viewLifecycleOwner) {
            popupWindow?.dismiss()
        }

        viewModel.getLeaveConfirmDialogVisibility().observe(viewLifecycleOwner) {
            showLeaveConfirmDialog()
        }
        viewModel.getCancelConfirmDialogVisibility().observe(viewLifecycleOwner) {
            showCancelConfirmDialog()
        }
        viewModel.getCancelEvent().observe(viewLifecycleOwner) {
            // popBackStack returns false when there is nothing to pop, such as at the graph's
            // start destination. In that case the whole activity closes instead.
            if (!findNavController().popBackStack()) {
                activity?.finish()
            }
        }
    }

    /**
     * Passing true asks the user first; passing false leaves immediately and is used after a leave
     * or cancel dialog is confirmed.
     */
    fun exitFlow(showExitDialog: Boolean) {
        hideKeyboardAndClearFocus()

        if (showExitDialog) {
            showExitConfirmDialog()
        } else {
            if (!findNavController().popBackStack()) {
                activity?.finish()
            }
        }
    }

    fun onInputDone() {
        hideKeyboardAndClearFocus()
        viewModel.onInputDone()
        binding.coordinator.clearFocus()
    }

    /**
     * Only IME_ACTION_DONE triggers onInputDone. Returning false leaves the event unconsumed, so
     * default editor handling still runs.
     */
    fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onInputDone()
            textView?.clearFocus()
        }
        return false
    }

    fun showPopup() {
        // Inflate the popup view
        val popupView = layoutInflater.inflate(R.layout.contact_popup, null, false)

        // Measure content for correct wrap_content
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // The popup is sized to its measured content. Focusable true lets it take focus and be
        // dismissed by outside touches.
        popupWindow = PopupWindow(
            popupView, popupView.measuredWidth, popupView.measuredHeight, true
        )

        // Compute anchor offsets manually
        val offsetX = binding.appBar.measuredWidth - popupView.measuredWidth - DimensionUtils.dpToPx(24)
        // As an example, an app bar 1080 px wide, a popup 400 px wide and a 24 dp margin of 72 px
        // give offsetX 608. That puts the popup's right edge 72 px from the bar's right edge. The
        // negative Y offset lifts it slightly over the bar's bottom.
        val offsetY = DimensionUtils.dpToPx(-8) // nudge upward

        popupWindow?.showAsDropDown(binding.appBar, offsetX, offsetY)

        viewModel.onPopupDisplayed()
    }

    private fun fillContactFields(
        passengerInfo: UserExtensionInfo
    ) {
        // Contact fields are filled only when contactInfo is present, but notes are always
        // overwritten. orEmpty keeps each caret position at 0 for null values.
        passengerInfo.contactInfo?.let {
            binding.cityField.apply {
                setText(it.name)
                setSelection(it.name.orEmpty().length)
            }

            binding.dateField.apply {
                setText(it.phoneNumber)
                setSelection(it.phoneNumber.orEmpty().length)
            }

            binding.passengerField.apply {
                setText(it.referenceId)
                setSelection(it.referenceId.orEmpty().length)
            }

            binding.emailField.apply {
                setText(it.costCodeNumber)
                setSelection(it.costCodeNumber.orEmpty().length)
            }

            binding.nameField.apply {
                setText(it.companyName)
                setSelection(it.companyName.orEmpty().length)
            }
        }

        binding.notesField.apply {
            setText(passengerInfo.remark)
            setSelection(passengerInfo.remark.orEmpty().length)
        }
    }

    /**
     * Not cancelable, so only the buttons close it. Positive hands control to continueFlow in the
     * view model, while negative just closes the dialog.
     */
    private fun showConfirmDialog() {
        dialog?.dismiss()
        dialog = DialogBuilder(requireContext(), R.style.TransitiaRegularDialog).setCancelable(false)
            .setTitle(R.string.ticket_config_fragment_confirm_dialog_title)
            .setMessage(R.string.ticket_config_fragment_confirm_dialog_msg)
            .setPositiveButton(R.string.ticket_config_fragment_confirm_dialog_positive) { _, _ ->
                viewModel.continueFlow()
            }
            .setNegativeButton(R.string.ticket_config_fragment_confirm_dialog_negative) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Offers three outcomes: save and stay on screen, discard and leave, or dismiss. Unlike the
     * other dialogs, this one can also be cancelled by tapping outside or pressing back.
     */
    private fun showExitConfirmDialog() {
        dialog?.dismiss()
        dialog = DialogBuilder(requireContext(), R.style.TransitiaCriticalDialog)
            .setTitle(R.string.ticket_config_exit_confirm_dialog_title)
            .setMessage(R.string.ticket_config_exit_confirm_dialog_msg)
            .setPositiveButton(R.string.ticket_config_exit_confirm_dialog_positive) { dialog, _ ->
                viewModel.saveUserConfig()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.ticket_config_exit_confirm_dialog_negative) { _, _ ->
                viewModel.noCacheUserConfig()

                // Leaves the same way as exitFlow(false): pop, or finish if nothing can be popped.
                if (!findNavController().popBackStack()) {
                    activity?.finish()
                }
            }
            .setNeutralButton(R.string.ticket_config_exit_confirm_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * A single, non-cancelable button means confirming is the only way out. It dismisses the popup
     * and exits without the exit dialog.
     */
    private fun showLeaveConfirmDialog() {
        dialog?.dismiss()
        dialog = DialogBuilder(requireContext()).setCancelable(false)
            .setTitle(R.string.ticket_config_leave_confirm_dialog_title)
            .setMessage(R.string.ticket_config_leave_confirm_dialog_msg)
            .setPositiveButton(R.string.ticket_config_leave_confirm_dialog_positive) { _, _ ->
                popupWindow?.dismiss()
                exitFlow(false)
            }.show()
    }

    /**
     * Behaves like showLeaveConfirmDialog, with cancel-specific text.
     */
    private fun showCancelConfirmDialog() {
        dialog?.dismiss()
        dialog = DialogBuilder(requireContext()).setCancelable(false)
            .setTitle(R.string.ticket_config_cancel_confirm_dialog_title)
            .setMessage(R.string.ticket_config_cancel_confirm_dialog_msg)
            .setPositiveButton(R.string.ticket_config_cancel_confirm_dialog_positive) { _, _ ->
                popupWindow?.dismiss()
                exitFlow(false)
            }.show()
    }

    companion object
}
