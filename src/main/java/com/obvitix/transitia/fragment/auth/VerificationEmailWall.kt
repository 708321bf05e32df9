/*
 * Shows a blocking wall asking the user to verify their email. It reads a
 * VerificationEmailWallType from its arguments in onCreate and builds its view model from that
 * value's pending email through an injected factory. Once the view exists, it wires the close and
 * resend buttons and collects the view model's email, countdown, success, loading, error and
 * verified flows, each only while the view is started. The close button, back handling and a
 * verified email all leave through exitWall, which chooses how to close from the hosting
 * navigation graph.
 */
package com.obvitix.transitia.fragment.auth

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.WallVerificationEmailBinding
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import dagger.hilt.android.AndroidEntryPoint
import app.async.findDialogFragment
import app.async.showBanner
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.viewbinding.fragmentViewBinding
import app.transit.viewmodel.EmailVerificationViewModel

@AndroidEntryPoint
class VerificationEmailWall: Hilt_VerificationEmailWall(ResourceIdsB2.verificationEmailWall) {

    @Inject
    lateinit var verificationEmailViewModelFactory: VerificationEmailViewModelFactory

    /**
     * The factory reads wallType when the view model is first created, so the view model must not
     * be touched before onCreate has filled wallType. The arguments become defaults for the
     * SavedStateHandle, which this create ignores.
     */
    private val viewModel by viewModels<EmailVerificationViewModel> {
        object : AbstractSavedStateViewModelFactory(this@VerificationEmailWall, arguments) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                // A missing wall type passes null to the factory.
                return verificationEmailViewModelFactory.create(wallType?.pendingVerificationEmail) as T
            }
        }
    }

    /**
     * The binding attaches to the fragment's existing view, so it can only be used once the view
     * has been created.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        WallVerificationEmailBinding.bind(fragment.requireView())
    }

    private var wallType: VerificationEmailWallType? = null

    companion object {
        fun newInstance(verificationEmailWallType: VerificationEmailWallType): VerificationEmailWall {
            return VerificationEmailWall().apply {
                arguments = Bundle().apply {
                    // This key must match the one read back in onCreate.
                    putParcelable("KEY_WALL_TYPE", verificationEmailWallType)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the argument is absent, wallType stays null; the title then falls back to the
            // default and resend sends a null email.
            wallType = BundleCompat.getParcelable(it, "KEY_WALL_TYPE", VerificationEmailWallType::class.java)
        }
    }

    // Leaves the wall according to the navigation graph that hosts it.
    private fun exitWall() {
        // findNavController throws when the fragment is not inside a NavHost. runCatching turns
        // that into null, which lands in the else branch and cancels the dialog.
        val navController = runCatching { findNavController() }.getOrNull()
        when (navController?.graph?.id) {
            ResourceIds.closeDestination -> activity?.finish()
            ResourceIds.popDestination, ResourceIds.popDestinationAlt -> {
                // A false result means nothing was popped. The wall then dismisses the parent's
                // dialog fragment, or finishes the activity if no such dialog is found.
                if (navController?.popBackStack() == false) {
                    parentFragment?.findDialogFragment()?.dismiss() ?: activity?.finish()
                }
            }
            else -> cancelDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns off the plain cancel so that leaving goes through exitWall and cancelOnBack
        // instead.
        isCancelable = false

        bindListeners()
        // This is the first access to viewModel, so it creates the view model with the wallType
        // that onCreate already read.
        bindResendState()

        bindTitle()
        observeEmail()
        observeUiState()
    }

    private fun bindTitle() {
        binding.bodyText.setText(
            when (wallType?.verificationTitle) {
                // A null wall type or DEFAULT reaches the else branch and shows the default text.
                VerificationTitle.FEATURES -> StringIds.titleFeatures
                VerificationTitle.BELBEVIA_FAN -> StringIds.titleZalnoLix
                VerificationTitle.LINK_ACCOUNT -> StringIds.titleLinkAccount
                else -> StringIds.titleDefault
            }
        )
    }

    private fun bindListeners() {
        binding.primaryButton.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        exitWall()
    }

    private fun observeEmail() {
        val currentEmailFlow = viewModel.emailStateFlow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It restarts each time the
            // view returns to that state and ends with the view's lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentEmailFlow.collect { email ->
                    val emailText = email?.email.orEmpty()
                    val referenceCode = email?.referenceCode.orEmpty()

                    binding.titleText.text = getString(StringIds.verificationEmailMessage, emailText)

                    // The footer is hidden when the reference code is null or empty.
                    if (referenceCode.isNotEmpty()) {
                        binding.footerText.visibility = View.VISIBLE
                        binding.footerText.text = getString(StringIds.referenceCodeMessage, referenceCode)
                    } else {
                        binding.footerText.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun bindResendState() {
        binding.secondaryButton.setOnClickListener { onResendClicked(it) }

        val countdownFlow = viewModel.countdownFlow

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                countdownFlow.collect { seconds ->
                    if (seconds > 0) {
                        binding.secondaryButton.isEnabled = false
                        binding.secondaryButton.text = getString(StringIds.resendCountdownMessage, seconds)
                    } else {
                        binding.secondaryButton.isEnabled = true
                        binding.secondaryButton.text = getString(StringIds.resendLabel)
                    }
                }
            }
        }

        val successFlow = viewModel.successFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                successFlow.collect {
                    // The banner is parented to the dialog window's decor view, which is null when
                    // there is no dialog.
                    showBanner(
                        viaBannerAttributes = ViaBannerAttributes(
                            title = requireContext().getString(StringIds.successMessage),
                            iconDrawableRes = ResourceIdsB.successIcon,
                            style = "success"
                        ),
                        parentView = dialog?.window?.decorView
                    )
                }
            }
        }
    }

    private fun onResendClicked(view: View) {
        // The address comes from the arguments, not from emailStateFlow, and may be null.
        viewModel.sendVerificationEmail(
            email = wallType?.pendingVerificationEmail?.email,
        )
    }

    private fun observeUiState() {
        val loadingFlow = viewModel.loadingFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingFlow.collect {
                    setLoading(it)
                }
            }
        }

        val errorFlow = viewModel.errorFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                errorFlow.collect {
                    showBanner(
                        viaBannerAttributes = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                            context = requireContext(),
                            networkErrorStatus = it
                        )
                    )
                }
            }
        }

        val emailVerifiedFlow = viewModel.emailVerifiedFlow
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                emailVerifiedFlow.collect {
                    // A verified email closes the wall the same way the close button does.
                    exitWall()
                }
            }
        }
    }

    /**
     * Back handling takes the same route as the close button instead of a plain cancel.
     */
    override fun cancelOnBack() {
        exitWall()
    }

    /**
     * The injected implementation receives the possibly null pending email from the wall's
     * arguments.
     */
    interface VerificationEmailViewModelFactory {
        fun create(pendingVerificationEmail: PendingVerificationEmail?): EmailVerificationViewModel
    }

    /**
     * DEFAULT has no explicit branch in bindTitle and reaches it through else.
     */
    enum class VerificationTitle {
        DEFAULT,
        FEATURES,
        BELBEVIA_FAN,
        LINK_ACCOUNT,
    }
}
