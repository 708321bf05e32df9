/*
 * Shows a full-screen resend-verification-email step driven by ResendVerificationEmailViewModel.
 * It reads a type, an email and a recent flag from its arguments. The view model's busy flag,
 * errors, resend events and confirmation are mapped to a progress dialog, banners and finishing
 * the host activity. The back button is taken over according to type. The host activity must
 * implement OnFragmentInteractionListener, and the layout gets the view model and this fragment to
 * read state and call methods.
 */
package com.obvitix.transitia.fragment.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ResendVerificationEmailBinding
import com.obvitix.transitia.fragment.base.BaseFragment
import com.obvitix.transitia.viewmodel.ResendVerificationEmailViewModel
import com.obvitix.transitia.utility.ErrorBannerHelper
import com.obvitix.transitia.view.dialog.ProgressDialogFactory

class ResendVerificationEmailFragment : BaseFragment() {

    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(ResendVerificationEmailViewModel::class.java)
    }

    private val dialogLazy = lazy {
        ProgressDialogFactory.create(requireContext())
    }

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var binding: ResendVerificationEmailBinding
    /**
     * Selects the back behaviour: 0 finishes the host activity, and any other value pops the nav
     * stack.
     */
    private var type: Int = 0
    private var email: String = ""
    /**
     * When true, a resend is started as soon as the view is created.
     */
    private var isRecent: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("typeKey")
            // A missing email or flag falls back to an empty string and false. A missing type
            // reads as 0, so back finishes the activity.
            email = it.getString("emailKey", "")
            isRecent = it.getBoolean("isRecentKey", false)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // This reads the controller's current destination, so the left slide is used only for
        // exits while that destination is loginFragment; all other cases keep the default
        // animation.
        val navController = findNavController()
        val currentDestination = navController.currentDestination
        // Slide out to the left when leaving towards the login screen
        if (!enter && currentDestination != null && currentDestination.id == R.id.loginFragment) {
            return AnimationUtils.loadAnimation(requireContext(), R.anim.exit_out_left)
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_resend_verification_email, container, false
        )
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // The layout gets this fragment so it can read getType and getEmail and call finishHost or
        // navigateBack.
        binding.listener = this
        binding.lifecycleOwner = viewLifecycleOwner

        // The callback is tied to viewLifecycleOwner, so it is removed with the view and
        // registered again each time the view is recreated.
        registerBackCallback()

        viewModel.isPerformingAction.observe(viewLifecycleOwner, Observer {
            // Any value other than true, including null, hides the progress dialog.
            if (it == true) alertDialog.show() else alertDialog.dismiss()
        })

        viewModel.errorData.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                // Errors are shown inside the layout's root CoordinatorLayout, not on a dialog
                // window as the bottom-sheet wall does.
                ErrorBannerHelper.createBanner(
                    error, requireView().findViewById<CoordinatorLayout>(R.id.coordinator_layout_root)
                )?.enqueue()
            }
        })

        viewModel.confirmedEvent.observe(viewLifecycleOwner, Observer {
            // A confirmation ends the whole host activity, not just this destination.
            finishHost()
        })

        viewModel.resentEvent.observe(viewLifecycleOwner, Observer {
            showBanner(
                requireContext().getString(R.string.email_activation_resent), R.color.color_secondary, R.drawable.ic_done_circle_white
            )
        })

        if (isRecent) {
            // This runs in onViewCreated, so if isRecent is true the resend is requested again
            // whenever the view is rebuilt, for example after returning from the back stack.
            viewModel.resendEmail(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // For example, type 0 closes the activity at once, while type 1 pops to the
                    // previous destination or, if none is left, closes the activity.
                    when (type) {
                        0 -> finishHost()
                        else -> navigateBack()
                    }
                }
            })
    }

    private val alertDialog: AlertDialog
        get() = dialogLazy.value

    fun finishHost() {
        activity?.finish()
    }

    /**
     * Exposes the values read from the arguments; they stay 0 and "" when no arguments were given.
     */
    fun getType() = type

    fun getEmail() = email

    fun navigateBack() {
        val success = findNavController().popBackStack()

        // A failed pop means there is no earlier destination, so the activity is finished instead.
        if (!success) {
            activity?.finish()
        }
    }

    private val viewModel: ResendVerificationEmailViewModel
        get() = viewModelLazy.value

    interface OnFragmentInteractionListener {

    }
}
