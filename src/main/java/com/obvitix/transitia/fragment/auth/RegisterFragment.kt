/*
 * Runs a sign-up screen whose layout is data-bound to RegisterViewModel and to this fragment
 * itself, so the layout can reach the public handlers. onCreateView inflates and stores the
 * binding. onViewCreated then wires the binding, status-bar insets, the date field and the gender
 * dropdown, and observes four view model LiveData streams. Those streams drive loading state,
 * keyboard dismissal, navigation to the verification email wall and network error banners. The
 * host must implement OnFragmentInteractionListener, or attaching the fragment fails.
 */
package com.obvitix.transitia.fragment.auth

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.RegisterFragmentBinding
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter
import app.async.findWindow
import app.async.hideKeyboardAndClearFocus
import app.async.showBanner
import io.belbevia.viaauth.model.`object`.Gender
import io.belbevia.viaui.view.textfield.DropdownTextForm
import app.network.error.NetworkErrorStatus
import app.support.DateTimeUtils
import app.support.IntentFactory
import app.account3.RegisterViewModel

@AndroidEntryPoint
class RegisterFragment : Hilt_RegisterFragment() {

    /**
     * Assigned only in onCreateView, so any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RegisterFragmentBinding
    private var listener: OnFragmentInteractionListener? = null
    private val viewModel: RegisterViewModel by viewModels()

    private fun configureInsets(insetter: InsetterDsl) {
        // Pads the root by the status bar inset so the form content sits below it.
        insetter.type(statusBars = true) {
            padding()
        }
    }

    private fun observeBoolean(loading: Boolean) {
        setLoading(loading)
    }

    private fun hideKeyboard(unit: Unit) {
        hideKeyboardAndClearFocus()
    }

    private fun navigateToVerification(email: PendingVerificationEmail) {
        val bundle = Bundle().apply {
            putParcelable(
                "KEY_WALL_TYPE",
                VerificationEmailWallType(email, VerificationEmailWall.VerificationTitle.DEFAULT),
            )
        }
        findNavController().navigate(R.id.action_to_verification_email_wall, bundle)
    }

    private fun showErrorBanner(status: NetworkErrorStatus?) {
        // A null status is ignored and shows no banner.
        status?.let { st: NetworkErrorStatus ->
            val attr = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                requireContext(),
                st,
            )
            showBanner(
                attr,
                findWindow()?.decorView ?: binding.coordinatorLayout,
            )
        }
    }

    // region event handlers

    fun navigateBack() {
        hideKeyboardAndClearFocus()
        // popBackStack returns false when nothing can be popped, for example when this is the
        // graph's start destination, so the host activity is finished instead.
        if (!findNavController().popBackStack()) {
            activity?.finish()
        }
    }

    fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Reacts only to the Done IME action or a hardware Enter key; an IME_ACTION_NEXT with a
        // null event returns early.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            if (keyEvent == null || keyEvent.keyCode != KeyEvent.KEYCODE_ENTER) {
                // Both paths return true, so the editor action is always consumed.
                return true
            }
        }
        hideKeyboardAndClearFocus()
        return true
    }

    // endregion

    // region setup

    private fun setupDatePicker() {
        val maxDate = DateTimeUtils.yearsAgo(3)
        binding.dateField.minDate = DateTimeUtils.getMinDate()
        binding.dateField.maxDate = maxDate
        // Hides the keyboard while the picker dialog is open.
        binding.dateField.setOnDialogShowListener { onDatePickerShown() }
        binding.dateField.setOnDismissListener { onDatePickerDismissed() }
    }

    private fun onDatePickerShown() {
        hideKeyboardAndClearFocus()
    }

    private fun onDatePickerDismissed() {
        // Clears the error only once a date has been picked; dismissing with the field still empty
        // leaves any existing error shown.
        if (binding.dateField.getText().length > 0) {
            binding.dateField.setError(null)
        }
    }

    private fun setupGenderDropdown() {
        val maleString: String = getString(R.string.gender_male)
        val femaleString: String = getString(R.string.gender_female)
        val otherString: String = getString(R.string.gender_other)
        val items: List<CharSequence> = listOf<String>(maleString, femaleString, otherString)
        val dropdownField: DropdownTextForm = binding.dropdownField
        dropdownField.setItems(items) { _, text ->
            dropdownField.setText(text)
            dropdownField.setError(null)
            // Matches the chosen text against the same localized strings that were offered. For
            // example, picking the gender_female string yields FEMALE, and any text matching none
            // of the three yields UNKNOWN.
            val gender: Gender =
                if (text == maleString) {
                    Gender.MALE
                } else {
                    if (text == femaleString) {
                        Gender.FEMALE
                    } else {
                        if (text == otherString) {
                            Gender.OTHER
                        } else {
                            Gender.UNKNOWN
                        }
                    }
                }
            viewModel.gender = gender
        }
    }

    // endregion

    // region public api

    fun openTermsOfService() {
        startActivity(IntentFactory.createTermsOfServiceIntent(requireContext()))
    }

    fun openPrivacyPolicy() {
        startActivity(IntentFactory.createPrivacyPolicyIntent(requireContext()))
    }

    // endregion

    // region overrides

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException when the host context does not implement the listener
        // interface.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener",
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding: RegisterFragmentBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.register_fragment,
            container,
            false,
        )
        // Stores the binding in the field so onViewCreated and the handlers can use it after the
        // view is created.
        this.binding = binding
        return binding.getRoot()
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference so the detached fragment does not keep it.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Giving the binding both the view model and this fragment lets the layout read view model
        // state and call this fragment's public methods.
        binding.setViewModel(viewModel)
        binding.setFragment(this)
        // The view lifecycle owner lets the binding observe LiveData and stops that observation
        // when the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner())
        val root: View = binding.getRoot()
        root.applyInsetter { configureInsets(this) }
        setupDatePicker()
        setupGenderDropdown()
        // Every observer is tied to the view lifecycle rather than the fragment, so observers are
        // not duplicated when the view is recreated from the back stack.
        viewModel.loading.observe(getViewLifecycleOwner()) { observeBoolean(it) }
        viewModel.clearEvent.observe(getViewLifecycleOwner()) { hideKeyboard(it) }
        // Each pending verification value triggers navigation to the verification email wall,
        // carrying the email in the KEY_WALL_TYPE bundle entry.
        viewModel.pendingVerification.observe(getViewLifecycleOwner()) { navigateToVerification(it) }
        viewModel.serverError.observe(getViewLifecycleOwner()) { showErrorBanner(it) }
    }

    // endregion

    companion object

    interface OnFragmentInteractionListener
}
