/*
 * Shows the signed-in account's profile screen by mirroring the state of an activity-scoped
 * UserAccountViewModel onto the bound layout and sending clicks back to that view model or to
 * navigation. onViewCreated wires back handling and the toolbar, then registers each observer in
 * turn; every observer is tied to viewLifecycleOwner, so all of them stop when the view is
 * destroyed. The email, name and info-message rows share one rule: an empty value shows a
 * missing-info icon and a button that leads home instead of the text. Back press, toolbar
 * navigation and a deleted profile finish the whole host activity rather than popping this
 * fragment.
 */
package com.obvitix.transitia.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import account.viewmodel.UserAccountViewModel
import account.viewmodel.UserAccountViewModel.EmailAction
import com.obvitix.transitia.ColorIds
import com.obvitix.transitia.R
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.FragmentUserProfileBinding
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.InsetterApplyTypeDsl
import dev.chrisbanes.insetter.applyInsetter
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.async.getContextDrawable
import app.async.navigateSafely
import app.async.resolveFeature
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import app.async.showBanner
import app.async.showQueued
import app.feature.FeatureFlags
import io.belbevia.viaui.view.textview.ViaTextView
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.network.error.NetworkErrorStatus
import app.support.IntentFactory
import app.viewbinding.fragmentViewBinding

/**
 * Passing the layout id to the base constructor makes the fragment inflate it, so the binding
 * below only binds an existing view instead of inflating one.
 */
@AndroidEntryPoint
class UserProfileFragment: Hilt_UserProfileFragment(R.layout.fragment_user_profile) {
    /**
     * Scoped to the host activity, so every fragment in that activity gets this same instance and
     * its LiveData state outlives this fragment's view.
     */
    private val viewModel by activityViewModels<UserAccountViewModel>()
    /**
     * Built from requireView(), so the binding is only usable between onViewCreated and view
     * destruction; reading it earlier throws because there is no view yet.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentUserProfileBinding.bind(fragment.requireView())
    }

    companion object {
        /**
         * Argument key that navigateToVerificationWall uses to put the wall type into the
         * destination's bundle.
         */
        private const val KEY_WALL_TYPE = "KEY_WALL_TYPE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Currently not used
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the root by the status-bar inset, so the toolbar and content start below the status
        // bar instead of under it.
        binding.root.applyInsetter {
            type(statusBars = true) {
                applyWindowInsets(this)
            }
        }

        // Back handling is bound to viewLifecycleOwner, which only exists once the view is
        // created, so this registration cannot move to onCreate.
        registerBackCallback()

        setupToolbar()

        observeEditButton()

        observeDeleteButton()

        observeProgress()

        observeHint()

        observeInfoMessage()

        observeSubtitle()

        observeUiState()

        observeTitle()

        observeEditState()

        observeLinkedAccounts()

        observeBelbeViaUser()

        with(viewModel) {
            // A null value counts as false here, so cards stay hidden until the stream emits
            // exactly true.
            getCurrentUserFlow().observe(viewLifecycleOwner) { v -> updateProfileCardsVisibility(v == true) }
            getDisplayNameLive().observe(viewLifecycleOwner) { isComplete ->
                updateEditButtonIcon(isComplete)
            }
            getLoadingLive().observe(viewLifecycleOwner) { isLoading ->
                setLoading(isLoading)
            }
            // Each save status, whatever its kind, becomes a network-error banner built from that
            // status.
            getSaveStatus().observe(viewLifecycleOwner) { status: NetworkErrorStatus ->
                showBanner(
                    ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                        requireContext(),
                        status
                    )
                )
            }
            // Each message is shown as an error banner, and a null message gives a banner with a
            // null title.
            getGenderState().observe(viewLifecycleOwner) { msg -> showErrorBanner(msg) }
            // Null emissions return early, so only non-null attributes ever reach showBanner.
            getBannerAttributes().observe(viewLifecycleOwner) { showBanner(it ?: return@observe) }
        }
    }

    private fun applyWindowInsets(insets: InsetterApplyTypeDsl) {
        insets.padding()
    }

    private fun observeUiState() {
        // The emitted value is ignored; every emission shows the same fixed success banner.
        viewModel.getBannerLive().observe(viewLifecycleOwner) {
            showSuccessBanner()
        }
        viewModel.getLinkAccountLive().observe(viewLifecycleOwner) {
            navigateToVerificationWall(it)
        }
        // Each email action rebuilds button1's visibility, label, icon and click handler.
        viewModel.getEmailActionLive().observe(viewLifecycleOwner) {
            updateActionButton(it)
        }
    }

    private fun showSuccessBanner() {
        showBanner(
            ViaBannerAttributes(
                style = "success",
                title = getString(StringIds.update_success),
                iconDrawableRes = ResourceIdsB.ic_banner_success,
            )
        )
    }

    /**
     * Visibility is set before the branch, so HIDDEN hides the button even though its branch does
     * nothing; each other branch replaces the single click listener, so only the latest action's
     * handler is live.
     */
    private fun updateActionButton(buttonType: EmailAction?) {
        with(binding.button1) {
            visibility = if (buttonType != EmailAction.HIDDEN) View.VISIBLE else View.GONE
            when (buttonType) {
                // Unlike the other visible actions, CONFIRM stays on this screen and asks the view
                // model to check the pending verification.
                EmailAction.CONFIRM -> {
                    setOnClickListener {
                        viewModel.checkPendingEmailVerification()
                    }
                    setText(StringIds.confirm_email)
                    setIcon(ResourceIdsB.ic_action_arrow)
                }

                // CONFIRM_OR_CHANGE and ADD go to the same edit-email destination; they differ
                // only in label and in ADD clearing the icon.
                EmailAction.CONFIRM_OR_CHANGE -> {
                    setOnClickListener {
                        findNavController().navigate(R.id.action_edit_email)
                    }
                    setText(StringIds.change_email)
                    setIcon(ResourceIdsB.ic_action_arrow)
                }

                EmailAction.ADD -> {
                    setOnClickListener {
                        findNavController().navigate(R.id.action_edit_email)
                    }
                    setText(StringIds.add_email)
                    setIcon(null)
                }

                EmailAction.HIDDEN, null -> {
                    // no op
                }
            }
        }
    }

    private fun observeTitle() {
        viewModel.getEmailState().observe(viewLifecycleOwner) { title ->
            binding.textView4.text = title
        }
    }

    /**
     * Example: an empty or null email shows the missing-info icon on textView7, hides textView6
     * and shows button7; a non-empty email does the reverse and clears the icon. Tint and padding
     * are set either way and only matter when an icon is present.
     */
    private fun observeSubtitle() {
        viewModel.userEmailState.observe(viewLifecycleOwner) { email ->
            with(binding) {
                val isMissingEmail = email.isNullOrEmpty()

                textView7.setIcon(if (isMissingEmail) {
                    requireContext().getContextDrawable(ResourceIdsB.ic_missing_info)
                } else {
                    null
                })
                textView7.setIconTintResource(ColorIds.missing_info_tint)
                textView7.setIconPaddingResource(R.dimen.icon_padding)

                ((textView6) as ViaTextView).run {
                    visibility = if (isMissingEmail) View.GONE else View.VISIBLE
                    setText(email)
                }

                button7.run {
                    visibility = if (isMissingEmail) View.VISIBLE else View.GONE
                    // setOnClickListener keeps a single listener, so reassigning it on every
                    // emission replaces the old one instead of stacking duplicates.
                    setOnClickListener { navigateToHome() }
                }
            }
        }
    }

    private fun observeEditButton() {
        with(binding) {
            // The edit button does not navigate directly; it asks the view model for the default
            // wall, and the verified-user stream below then sends the screen home.
            button2.setOnClickListener {
                viewModel.showDefaultWall()
            }

            // Any emission navigates home; the value itself is not read.
            viewModel.getVerifiedUserLive().observe(viewLifecycleOwner) {
                navigateToHome()
            }
        }
    }

    private fun observeDeleteButton() {
        with(binding) {
            // Deletion is not started here; it waits for the positive button in
            // showDeleteConfirmation.
            button4.setOnClickListener {
                showDeleteConfirmation()
            }
            // Any emission from the profile stream finishes the host activity, whatever its value.
            viewModel.getProfileLive().observe(viewLifecycleOwner) {
                finishActivity()
            }
        }
    }

    private fun setupToolbar() {
        with(binding) {
            // The toolbar's navigation icon closes the host activity instead of navigating up
            // within the graph.
            toolbar.setNavigationOnClickListener {
                finishActivity()
            }
        }
    }

    /**
     * The safe call makes this a no-op when the fragment is no longer attached to an activity.
     */
    fun finishActivity() {
        this.activity?.finish()
    }

    private fun observeEditState() {
        with(binding) {
            // The click always requests verification, even while the label reads "verified".
            button5.setOnClickListener {
                viewModel.requestEmailVerification()
            }
            // true shows the "verified" label with no icon; false shows "verify" with the arrow
            // icon.
            viewModel.getLinkAccountEvent().observe(viewLifecycleOwner) { isEditable ->
                if (isEditable) {
                    button5.setText(StringIds.verified)
                    button5.setIcon(null)
                } else {
                    button5.setText(StringIds.verify)
                    button5.setIcon(ResourceIdsB.ic_action_arrow)
                }
            }

            viewModel.getVerifiedNavigation().observe(viewLifecycleOwner) { hasPassword ->
                group1.isVisible = hasPassword
            }
        }
    }

    /**
     * Each emission is destructured into a message and a percent. Example: 60 keeps textView3, the
     * shimmer and the indicator visible with the shimmer running; 100 or more hides all three.
     */
    private fun observeProgress() {
        with(binding) {
            viewModel.getProfileStrengthLive().observe(viewLifecycleOwner) { progress ->
                val (progressMsg, progressPercent) = progress
                val isProgressCompleted = progressPercent >= 100
                textView3.isGone = isProgressCompleted
                textView3.text = progressMsg

                shimmerLayout.isGone = isProgressCompleted
                // Stopping the shimmer when complete keeps its animation from running on a view
                // that is gone.
                if (isProgressCompleted) {
                    shimmerLayout.hideShimmer()
                    shimmerLayout.stopShimmer()
                } else {
                    shimmerLayout.showShimmer(true)
                }

                // The progress value is still written when complete, though the indicator is
                // hidden on the next line.
                progressIndicator.setProgress(progressPercent)
                progressIndicator.isGone = isProgressCompleted
            }
        }
    }

    /**
     * Same missing-value rule as the email row: an empty or null name shows the icon on textView11
     * and button8 and hides textView10.
     */
    private fun observeHint() {
        with(binding) {
            viewModel.getVerifiedStateLive().observe(viewLifecycleOwner) { name ->
                val isMissingName = name.isNullOrEmpty()

                textView11.setIcon(if (isMissingName) {
                    requireContext().getContextDrawable(ResourceIdsB.ic_missing_info)
                } else {
                    null
                })
                textView11.setIconTintResource(ColorIds.missing_info_tint)
                textView11.setIconPaddingResource(R.dimen.icon_padding)

                textView10.apply {
                    visibility = if (isMissingName) View.GONE else View.VISIBLE
                    setText(name)
                }

                button8.apply {
                    visibility = if (isMissingName) View.VISIBLE else View.GONE
                    setOnClickListener {
                        navigateToHome()
                    }
                }
            }
        }
    }

    /**
     * Same missing-value rule: an empty or null message shows the icon on textView2 and button6
     * and hides textView1.
     */
    private fun observeInfoMessage() {
        with(binding) {
            viewModel.getWallUpdates().observe(viewLifecycleOwner) { infoMessage ->
                val isMissingInfoMsg = infoMessage.isNullOrEmpty()

                textView2.setIcon(if (isMissingInfoMsg) {
                    requireContext().getContextDrawable(ResourceIdsB.ic_missing_info)
                } else {
                    null
                })
                textView2.setIconTintResource(ColorIds.missing_info_tint)
                textView2.setIconPaddingResource(R.dimen.icon_padding)

                ((textView1) as ViaTextView).run {
                    visibility = if (isMissingInfoMsg) View.GONE else View.VISIBLE
                    setText(infoMessage)
                }

                button6.apply {
                    visibility = if (isMissingInfoMsg) View.VISIBLE else View.GONE
                    setOnClickListener {
                        navigateToHome()
                    }
                }
            }
        }
    }

    private fun observeLinkedAccounts() {
        with(binding) {
            button3.setOnClickListener { viewModel.onLinkAccountRequested() }

            // A non-null platform hides group2 and shows textView5 with that platform's label and
            // icon; null shows group2 and hides textView5.
            viewModel.getPlatformNameLive().observe(viewLifecycleOwner) { platformName ->
                if (platformName != null) {
                    group2.visibility = View.GONE

                    textView5.visibility = View.VISIBLE
                    textView5.setText(platformName.platformNameStringResId)
                    textView5.setIcon(platformName.iconResId)
                } else {
                    group2.visibility = View.VISIBLE
                    textView5.visibility = View.GONE
                }
            }
            // The emitted value is ignored; every emission opens the settings screen.
            viewModel.getVerificationWall().observe(viewLifecycleOwner) { openSettings() }
        }
    }

    private fun openSettings() {
        findNavController().navigate(R.id.settingsScreenFragment)
    }

    private fun registerBackCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishActivity()
                }
            }
        )
    }

    /**
     * Only the positive button deletes the account; the negative button just dismisses the dialog.
     */
    private fun showDeleteConfirmation() {
        DialogBuilder(requireContext())
            .setTitle(StringIds.delete_account_title)
            .setMessage(StringIds.delete_account_message)
            .setPositiveButton(StringIds.delete_account_confirm) { _, _ ->
                viewModel.deleteUserAccount()
            }
            .setNegativeButton(StringIds.delete_account_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .showQueued()
    }

    private fun navigateToVerificationWall(type: VerificationEmailWallType) {
        // bundleOf accepts only types a Bundle can hold, so the wall type has to be one of them or
        // this call throws at runtime.
        findNavController().navigate(R.id.verificationEmailWall, bundleOf(KEY_WALL_TYPE to type))
    }

    /**
     * The profile card and the edit button always share one visibility.
     */
    private fun updateProfileCardsVisibility(isVerified: Boolean) {
        binding.cardView.isVisible = isVerified
        binding.button2.isVisible = isVerified
    }

    /**
     * A complete profile clears the edit button's icon; an incomplete one shows the tinted
     * missing-info icon with a fixed size and padding.
     */
    private fun updateEditButtonIcon(isProfileComplete: Boolean) {
        if (isProfileComplete) {
            binding.button2.setIcon(null)
        } else {
            binding.button2.apply {
                setIcon(ResourceIdsB.ic_missing_info)
                setIconTintResource(ColorIds.missing_info_tint)
                setIconSizeResource(ResourceIdsA.icon_size)
                setIconPaddingResource(R.dimen.icon_padding)
            }
        }
    }

    private fun showErrorBanner(msg: String?) {
        showBanner(
            ViaBannerAttributes(
                style = "error",
                title = msg,
                iconDrawableRes = ResourceIdsB.ic_banner_error
            )
        )
    }

    private fun navigateToHome() {
        findNavController().navigateSafely(R.id.action_home)
    }

    private fun observeBelbeViaUser() {
        // Each user emission refreshes the fan status view and reinstalls the link listener, so a
        // tap always acts on the most recently emitted user.
        viewModel.getCurrentUserLive().observe(viewLifecycleOwner) { user ->
            with(binding) {
                fanStatusView.setUserZalnoLixStatus(user)
                fanStatusView.apply {
                    setOnClickLinkButtonListener {
                        // The outcome of a link tap depends on the fan status first and the user
                        // type second. A LinkableZalnoLix routes by user type, a null fan status
                        // checks the feature flag, and any other status does nothing.
                        when (user.zalnoLix) {
                            is LinkableZalnoLix -> {
                                when (user) {
                                    is AnonymousUser -> {
                                        finishActivity()
                                    }

                                    is FakeUser -> {
                                        // The wall is opened with the fake user's pending
                                        // verification email and the LINK_ACCOUNT title, through
                                        // the same argument route used for link requests from the
                                        // view model.
                                        navigateToVerificationWall(VerificationEmailWallType(
                                            user.pendingVerificationEmail,
                                            VerificationEmailWall.VerificationTitle.LINK_ACCOUNT))
                                    }

                                    is LoggedInUser -> {
                                        // A signed-in user stays on this screen; the view model
                                        // only refreshes the verification state.
                                        viewModel.refreshVerificationState()
                                    }
                                }
                            }
                            null -> {
                                collectZalnoLixStatus()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    private fun collectZalnoLixStatus() {
        // Launched in the view's lifecycle scope, so the collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The false default is passed along for when the BELBEVIA_FAN flag cannot be resolved.
            // Only ViewNotShow results get past the filter below.
            resolveFeature<ShowFeatureAppUpdateViewResult>(FeatureFlags.Feature.BELBEVIA_FAN, false)
                .filter { it is ViewNotShow }
                .collect {
                    // This runs once for each ViewNotShow value the flow emits, logging the tap
                    // before starting the activity, so a flow that emits more than one such value
                    // starts the screen more than once.
                    analyticsLogger.trackButtonTap("User profile view", "User BelbeVia FAN status")
                    startActivity(IntentFactory.createZalnoLixIntent(requireContext()))
                }
        }
    }
}
