/*
 * Runs the account tab, which shows login status, a fixed settings menu, a profile-completion bar,
 * a callout card chosen from the user's type and linked ZalnoLix state, and shortcut buttons that
 * open other screens. The host activity must implement Listener, and it is held only between
 * onAttach and onDetach. onViewCreated applies insets, wires click handlers, builds the menu and
 * then subscribes to the view model. After that, LiveData and flows from HomeViewModel drive the
 * UI. Most navigation first passes through requireFeatureOnActivity, and it continues only when
 * the result is ViewNotShow.
 */
package com.obvitix.transitia.fragment

import adapter.UserMemberMenuAdapter
import ads.AdsState
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.obvitix.transitia.R
import com.obvitix.transitia.UserProfileActivity
import com.obvitix.transitia.databinding.FragmentUserMemberBinding
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.menu.UserMemberMenu
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.OtherLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.UnlinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.model.preference.AppHintPreferences
import com.obvitix.transitia.model.preference.ZalnoLixAdsPreferences
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment
import com.obvitix.transitia.view.LoginStatusView
import announcement.banner.ReviewPrompter as AdsController
import app.ui.widgets.ListItemDecoration
import designsystem.R as DesignR
import dev.chrisbanes.insetter.applyInsetter
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertBuilder
import app.animation.fadeIn
import app.animation.fadeOut
import app.async.hideKeyboardAndClearFocus
import app.async.requireFeatureOnActivity
import app.async.showDialog
import app.async.showLoginRegisterWall
import app.async.showQueued
import app.async.showVerificationEmailWall
import app.feature.FeatureFlags.Feature
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import system.SystemPreference
import app.animation.ActivityAnimator
import app.listener.TutorialLauncher as TutorialManager
import app.support.TextFormatter
import app.support.IntentFactory
import app.viewbinding.fragmentViewBinding
import account.viewmodel.HomeViewModel

@AndroidEntryPoint
class UserMemberFragment : Hilt_UserMemberFragment(R.layout.fragment_user_member) {
    /**
     * Callbacks to the host activity, which onAttach requires to implement this interface; the
     * fragment reports tab changes, system selection and requests for auth, profile or
     * linked-email screens through it.
     */
    interface Listener {
        fun onTabStateChanged(fragmentTagId: Int, selected: Boolean)
        fun onSystemSelected(systemId: Int)
        fun openAuthFlow(featureId: Feature)
        fun openProfileFlow(featureId: Feature)
        fun openLinkedEmail(email: String, linkedPlatform: String?)
    }

    @Inject
    lateinit var systemPreference: SystemPreference
    @Inject
    lateinit var tutorialManager: TutorialManager
    @Inject
    lateinit var zalnoLixAdsPreferences: ZalnoLixAdsPreferences
    @Inject
    lateinit var appHintPreferences: AppHintPreferences

    /**
     * Non-null only from onAttach to onDetach; every caller uses ?. so a callback fired after
     * detach is silently dropped.
     */
    private var listener: Listener? = null

    /**
     * Binds through requireView(), so touching binding before the view is created throws
     * IllegalStateException.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentUserMemberBinding.bind(fragment.requireView())
    }
    private val viewModel : HomeViewModel by viewModels()
    /**
     * Lazy because requireActivity() needs the fragment to be attached; the controller is first
     * built when REVIEW_US is tapped and is bound to this fragment's lifecycleScope.
     */
    private val adsController by lazy { createAdsController(this) }

    /**
     * Launched in lifecycleScope from the FAVORITES menu item. When favorites are enabled it gates
     * the screen on Feature.FAVORITES; otherwise it offers to switch to another system.
     */
    private class FavoritesCoroutine(private val fragment: UserMemberFragment) {
        suspend operator fun invoke() {
            if (fragment.viewModel.isFavoriteEnabled()) {
                fragment.requireFeatureOnActivity<ShowFeatureAppUpdateViewResult>(Feature.FAVORITES, false) { result ->
                    onFavoritesFeatureResult(fragment, result)
                }
            } else {
                fragment.showSystemChangeDialog()
            }
        }

        companion object {
            /**
             * Forwards the feature-gate result unchanged to onFavoritesEditResult.
             */
            private fun onFavoritesFeatureResult(
                fragment: UserMemberFragment,
                result: ShowFeatureAppUpdateViewResult
            ) {
                onFavoritesEditResult(fragment, result)
            }

            private fun onFavoritesEditResult(
                fragment: UserMemberFragment,
                result: ShowFeatureAppUpdateViewResult
            ) {
                // Only ViewNotShow continues. The favorite guide is marked as shown before
                // favorites opens in EDIT_MODE, so the guide is not offered again on that path.
                if (result is ViewNotShow) {
                    fragment.appHintPreferences.isFavoriteNodeGuideAlreadyShown = true
                    fragment.startActivity(
                        IntentFactory.getOpenFavoritesIntent(
                            fragment.requireContext(),
                            FavoritesMainFragment.Mode.EDIT_MODE
                        )
                    )
                    ActivityAnimator.animateOpen(fragment.requireActivity())
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time if the host cannot receive the callbacks; the later ?. calls
        // rely on listener having been set here.
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Order matters here: the menu and observers both use binding, and observers can immediately
     * fire onUserChanged, which rebinds the fan menu that setupListeners first draws with a null
     * state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the root by the status bar inset so the toolbar is not drawn under it.
        binding.root.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        setupListeners()
        setupMenu()
        observeViewModel()
    }

    private fun setupMenu() {
        // The list order here is the on-screen order of the menu rows.
        val menu = listOf(
            UserMemberMenu.SETTINGS, UserMemberMenu.FAVORITES, UserMemberMenu.HIDDEN_ROUTES,
            UserMemberMenu.HOW_TO_USE, UserMemberMenu.HELP_CENTER,
            UserMemberMenu.REVIEW_US
        )

        val menuAdapter = UserMemberMenuAdapter(menu, UserMemberMenuListener(this))
        binding.recyclerView.apply {
            setHasFixedSize(true)
            // Turns off nested scrolling so the list does not take part in nested scrolls with its
            // parent.
            isNestedScrollingEnabled = false
            adapter = menuAdapter
            // The same spacing_l offset is used for both start and end, and drawLast = false omits
            // the decoration after the last row.
            val margin = context.resources.getDimensionPixelOffset(DesignR.dimen.spacing_l)
            addItemDecoration(
                ListItemDecoration(
                    context,
                    marginStart = margin,
                    marginEnd = margin,
                    drawLast = false
                )
            )
        }
    }

    /**
     * Maps each menu row to its action. SETTINGS, HIDDEN_ROUTES and HELP_CENTER open their screen
     * only on ViewNotShow, FAVORITES goes through FavoritesCoroutine, and HOW_TO_USE and REVIEW_US
     * act directly.
     */
    private class UserMemberMenuListener(private val fragment: UserMemberFragment) :
        UserMemberMenuAdapter.MenuListener {
        override fun onMenuClick(menu: UserMemberMenu) {
            when (menu) {
                UserMemberMenu.SETTINGS -> {
                    fragment.requireFeatureOnActivity<ShowFeatureAppUpdateViewResult>(Feature.SETTINGS, false) { result ->
                        if (result is ViewNotShow) {
                            val intent = IntentFactory.getOpenSettingsIntent(fragment.requireContext())
                            fragment.startActivity(intent)
                            ActivityAnimator.animateOpen(fragment.requireActivity())
                        }
                    }
                }

                UserMemberMenu.FAVORITES -> {
                    // Uses the fragment's lifecycleScope, so the favorites check is cancelled if
                    // the fragment is destroyed.
                    fragment.lifecycleScope.launch {
                        FavoritesCoroutine(fragment).invoke()
                    }
                }

                UserMemberMenu.HIDDEN_ROUTES -> {
                    fragment.requireFeatureOnActivity<ShowFeatureAppUpdateViewResult>(Feature.HIDDEN_ROUTES, false) { result ->
                        if (result is ViewNotShow) {
                            val intent = IntentFactory.getOpenLanneRixListIntent(fragment.requireContext())
                            fragment.startActivity(intent)
                            ActivityAnimator.animateOpen(fragment.requireActivity())
                        }
                    }
                }

                UserMemberMenu.HOW_TO_USE -> {
                    // The source is set to MENU and the launched flag is reset to false before
                    // launch, so the tutorial can be opened again from the menu even after it has
                    // run before.
                    fragment.tutorialManager.source = TutorialManager.TutorialSource.MENU
                    fragment.tutorialManager.launched.set(false)
                    fragment.tutorialManager.launch(false, null)
                }

                UserMemberMenu.HELP_CENTER -> {
                    fragment.requireFeatureOnActivity<ShowFeatureAppUpdateViewResult>(Feature.HELP_CENTER, false) { result ->
                        if (result is ViewNotShow) {
                            fragment.startActivity(IntentFactory.getOpenHelpCenterIntent(fragment.requireContext()))
                            ActivityAnimator.animateOpen(fragment.requireActivity())
                        }
                    }
                }

                UserMemberMenu.REVIEW_US -> {
                    fragment.adsController.showPrompt()
                }
            }
        }
    }

    /**
     * Click handler for the login status view. The primary click gates on USER_PROFILE and posts a
     * null message, while the secondary click opens the login/register wall for Feature.LOGIN.
     */
    private class UserMemberLoginListener(private val fragment: UserMemberFragment) :
        LoginStatusView.OnLoginStatusClickListener {
        override fun onPrimaryClick() {
            fragment.requireFeatureOnActivity<ShowFeatureAppUpdateViewResult>(Feature.USER_PROFILE, false, true) { result ->
                if (result is ViewNotShow) {
                    // Posting null here, as opposed to ACTION_OPEN_EDIT_USER_PROFILE in
                    // onEditProfileFeatureResult, separates viewing the profile from editing it.
                    // openProfileAction uses whatever string reaches the getMessageState observer
                    // as the intent action.
                    fragment.viewModel.notifyUserMessage(null)
                }
            }
        }

        override fun onSecondaryClick() {
            fragment.showLoginRegisterWall(LoginRegisterWallType(Feature.LOGIN))
        }
    }

    private fun setupListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                closeFragment()
            }
            // This tap also gates on USER_PROFILE, but on ViewNotShow it requests the edit-profile
            // action rather than plain viewing.
            layout2.setOnClickListener {
                requireFeatureOnActivity<ShowFeatureAppUpdateViewResult>(Feature.USER_PROFILE, false, true) { result ->
                    onNeoEditSuccess(this@UserMemberFragment, result)
                }
            }
            loginStatusView.setOnLoginStatusClickListener(UserMemberLoginListener(this@UserMemberFragment))
            // Draws the fan status with no state until the first user arrives through
            // onUserChanged, which rebinds it with the user's zalnoLix.
            bindZalnoLixMenu(null)
            button2.setOnClickListener {
                startActivity(
                    IntentFactory.getOpenAccountIntent(
                        requireContext()
                    )
                )
                ActivityAnimator.animateOpen(requireActivity())
            }

            imageButton1.setOnClickListener {
                val intent = IntentFactory.getSupportIntent(requireContext())
                // Each shortcut button starts its intent only when some activity resolves it,
                // which avoids ActivityNotFoundException when no handler is installed.
                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(intent)
                }
            }

            imageButton2.setOnClickListener {
                val intent = IntentFactory.getAboutIntent(requireContext())
                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(intent)
                }
            }

            imageButton3.setOnClickListener {
                val favoritesIntent = IntentFactory.getFavoritesLinkIntent(requireContext())
                if (favoritesIntent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(favoritesIntent)
                }
            }

            imageButton4.setOnClickListener {
                val recentIntent = IntentFactory.getRecentLinkIntent(requireContext())
                if (recentIntent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(recentIntent)
                }
            }

            button1.setOnClickListener {
                // Logout asks for confirmation first; only the positive button calls
                // viewModel.logOut().
                showLogoutDialog()
            }

            val appVersionName = getString(R.string.app_version)
            // The version label is the localized prefix followed by a fixed version string.
            textView1.text = "$appVersionName 2.16.0"
        }
    }

    private fun observeViewModel() {
        // Each loading value from the view model goes through onAdsEnabledChanged to setLoading.
        viewModel.getLoading().observe(viewLifecycleOwner) { isLoading ->
            onAdsEnabledChanged(this, isLoading)
        }

        viewModel.getMessageState().observe(viewLifecycleOwner) { message ->
            onUserMessage(this, message)
        }

        // Null user values are ignored, so the view keeps its last bound user instead of being
        // cleared.
        viewModel.getUserData().observe(viewLifecycleOwner) { user ->
            onUserChanged(user ?: return@observe)
        }

        // Debounced so quick successive user updates only rebuild the callout once
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a bind still in progress when a newer debounced user arrives.
            viewModel.getUserFlow()
                .debounce(1800.milliseconds)
                .collectLatest { user ->
                    onUserBroadcast(user)
                }
        }

        val sessionFlow = viewModel.getSessionFlow()

        val owner = viewLifecycleOwner

        owner.lifecycleScope.launch {
            // Collects session loading only while the view lifecycle is at least CREATED, and the
            // collection restarts if that state is re-entered.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                sessionFlow.collect { isLoading ->
                    binding.loginStatusView.animateLoading(isLoading)
                }
            }
        }
    }

    /**
     * Updates the login header and shows the logout button only for non-anonymous users. It always
     * rebinds the fan menu, so its click listener captures the current zalnoLix.
     */
    private fun onUserChanged(user: BelbeViaUser) {
        if (user is AnonymousUser) {
            binding.loginStatusView.showAnonymous()
            binding.button1.isVisible = false
        } else {
            binding.loginStatusView.setUser(user)
            binding.button1.isVisible = true
        }

        bindZalnoLixMenu(user.zalnoLix)
    }

    /**
     * Picks the callout card from the user type and, for other users, from the zalnoLix subtype.
     * layout1 is first faded out and returns only through bindProfileProgress, which is reached
     * for ActivatedZalnoLix or a null zalnoLix.
     */
    private fun bindUserState(user: BelbeViaUser) {
        binding.layout1.fadeOut()
        val callout = binding.calloutView
        val myFan = user.zalnoLix
        when (user) {
            is AnonymousUser -> {
                // An anonymous user with a zalnoLix gets a title-only callout with no body or
                // button; with no zalnoLix the callout is hidden.
                if (myFan != null) {
                    callout.setTitle(R.string.fan_anonymous_callout_title)
                    callout.setBody(null)
                    callout.setActionButtonText(null)
                }
                if (myFan != null) {
                    callout.fadeIn()
                } else {
                    callout.fadeOut()
                }
            }

            is FakeUser -> {
                // An unverified FakeUser always sees the verify-email callout, whatever its
                // zalnoLix state is.
                callout.setTitle(R.string.verify_email_callout_title)
                callout.setBody(null)
                callout.setActionButtonText(R.string.verify_email_callout_action)
                callout.setActionButtonOnClickListener { view ->
                    onVerifyEmailClick(this, user, view)
                }
                callout.fadeIn()
            }

            else -> {
                when (myFan) {
                    is ActivatedZalnoLix -> {
                        callout.fadeOut()
                        bindProfileProgress(user)
                    }

                    is OtherLinkedZalnoLix -> {
                        val linkedEmail = myFan.linkedEmail
                        val verifiedUser = user as? VerifiedUser
                        // Takes the first linked third-party platform for a VerifiedUser. For
                        // example, an empty platform list or a user that is not a VerifiedUser
                        // gives null, so the body shows user.email instead of a platform name.
                        val platformName = verifiedUser?.linkedThirdPartyPlatformName?.firstOrNull()
                        val platformEmail = if (platformName != null) {
                            requireContext().getString(platformName.platformYourNameStringResId)
                        } else {
                            user.email
                        }

                        callout.setTitle(R.string.fan_other_linked_callout_title)
                        callout.setBody(
                            requireContext().resources.getString(
                                R.string.fan_other_linked_callout_body,
                                platformEmail
                            )
                        )
                        callout.setActionButtonText(R.string.fan_other_linked_callout_action)
                        // The click handler captures linkedEmail and platformEmail as they were at
                        // bind time; the next user broadcast replaces the handler.
                        callout.setActionButtonOnClickListener { view ->
                            onLinkedEmailClick(this, linkedEmail, platformEmail, view)
                        }
                        callout.fadeIn()
                    }

                    is UnlinkedZalnoLix -> {
                        callout.setTitle(R.string.fan_link_callout_title)
                        callout.setBody(null)
                        callout.setActionButtonText(R.string.fan_link_callout_action)
                        callout.setActionButtonOnClickListener { view ->
                            onUnlinkedClick(this, view)
                        }
                        callout.fadeIn()
                    }

                    is SelfLinkedZalnoLix -> {
                        // Uses the same text as the unlinked case, but the action opens the
                        // profile flow instead of the auth flow.
                        callout.setTitle(R.string.fan_link_callout_title)
                        callout.setBody(null)
                        callout.setActionButtonText(R.string.fan_link_callout_action)
                        callout.setActionButtonOnClickListener { view ->
                            onSelfLinkedActionClick(this, view)
                        }
                        callout.fadeIn()
                    }

                    null -> {
                        callout.fadeOut()
                        bindProfileProgress(user)
                    }
                }
            }
        }
    }

    /**
     * Scores a VerifiedUser in four 25-point parts, one of which is always granted, so progress
     * runs from 25 to 100. Example: first name present, no birthday, gender present gives
     * 25+25+0+25 = 75, which shows the incomplete text, the shimmer and a bar at 75. Only 100
     * hides the section.
     */
    private fun bindProfileProgress(user: BelbeViaUser) {
        if (user is VerifiedUser) {
            var progress = 0
            val hasFirstName = user.localizedFirstName.isNotEmpty()
            val hasBirthday =
                (user.getBirthDateText(requireContext()) ?: "").isNotEmpty()
            val hasGender = (user.getGenderText(requireContext()) ?: "").isNotEmpty()

            progress += if (hasFirstName) 25 else 0
            progress += 25
            progress += if (hasBirthday) 25 else 0
            progress += if (hasGender) 25 else 0

            val progressText = when {
                progress >= 100 -> getString(R.string.profile_progress_complete)
                progress >= 75 -> getString(R.string.profile_progress_incomplete)
                progress >= 50 -> getString(R.string.profile_progress_incomplete)
                else -> getString(R.string.profile_progress_incomplete)
            }

            // Every piece of the progress section switches on this single flag, so layout1, the
            // text, the shimmer and the bar always appear or hide together.
            val hasReachProgress = progress >= 100

            binding.layout1.apply {
                if (hasReachProgress) {
                    fadeOut()
                } else {
                    fadeIn()
                }
            }

            binding.textView2.apply {
                text = progressText
                isVisible = !hasReachProgress
            }

            binding.shimmerLayout.apply {
                isVisible = !hasReachProgress
                // The shimmer is hidden and stopped once complete, so its animation does not keep
                // running while the view is invisible.
                if (hasReachProgress) {
                    hideShimmer()
                    stopShimmer()
                } else {
                    showShimmer(true)
                }
            }

            binding.progressIndicator.apply {
                setProgress(progress)
                isVisible = !hasReachProgress
            }
        } else {
            // Non-verified users never show the progress section.
            binding.layout1.fadeOut()
        }
    }

    /**
     * Redraws the fan status view for the given state. The view stays visible when there is no
     * current system or when that system enables fan mode, and is hidden only when a system turns
     * fan mode off.
     */
    private fun bindZalnoLixMenu(state: ZalnoLix?) {
        binding.apply {
            val system = viewModel.getCurrentSystem()
            fanStatusView.isVisible = system?.isEnableFanMode ?: true
            fanStatusView.setUpZalnoLixStatusView(state)
            // Replaces any earlier click listener, so the handler always uses the state from the
            // latest call.
            fanStatusView.setOnClickListener { view ->
                onFanMenuClick(state, this@UserMemberFragment, view)
            }
        }
    }

    private fun onNeoFeatureUpdated(fragment: UserMemberFragment, result: ShowFeatureAppUpdateViewResult) {
        onFeatureUpdateResult(fragment, result)
    }

    private fun onNeoEditSuccess(fragment: UserMemberFragment, result: ShowFeatureAppUpdateViewResult) {
        onEditProfileFeatureResult(fragment, result)
    }

    /**
     * On ViewNotShow, an ACTIVE ads state is switched to DISABLED before the ZalnoLix screen
     * opens; any other ads state is left unchanged.
     */
    private fun onFeatureUpdateResult(fragment: UserMemberFragment, result: ShowFeatureAppUpdateViewResult) {
        val isAllowUserToUse = result is ViewNotShow
        if (isAllowUserToUse) {
            if (fragment.zalnoLixAdsPreferences.adsState == AdsState.ACTIVE) {
                fragment.zalnoLixAdsPreferences.adsState = AdsState.DISABLED
            }
            fragment.startActivity(IntentFactory.getOpenZalnoLixIntent(fragment.requireContext()))
            ActivityAnimator.animateOpen(fragment.requireActivity())
        }
    }

    private fun onEditProfileFeatureResult(fragment: UserMemberFragment, result: ShowFeatureAppUpdateViewResult) {
        if (result is ViewNotShow) {
            fragment.viewModel.notifyUserMessage("ACTION_OPEN_EDIT_USER_PROFILE")
        }
    }

    private fun onFanMenuClick(fan: ZalnoLix?, fragment: UserMemberFragment, view: View) {
        // A null fan means the user has not joined yet, so the tap is logged as a join before the
        // BELBEVIA_FAN gate.
        if (fan == null) {
            fragment.analyticsLogger.trackButtonTap("Menu View", "Fan Menu Join")
        }
        fragment.requireFeatureOnActivity<ShowFeatureAppUpdateViewResult>(Feature.BELBEVIA_FAN, false) { result ->
            onNeoFeatureUpdated(fragment, result)
        }
    }

    private fun onVerifyEmailClick(fragment: UserMemberFragment, user: BelbeViaUser, view: android.view.View) {
        // Only the FakeUser branch of bindUserState attaches this handler, which is where the cast
        // to FakeUser is made.
        val pendingVerificationEmail = (user as FakeUser).pendingVerificationEmail
        fragment.showVerificationEmailWall(
            VerificationEmailWallType(pendingVerificationEmail, VerificationEmailWall.VerificationTitle.BELBEVIA_FAN)
        )
    }

    private fun onLinkedEmailClick(fragment: UserMemberFragment, linkedEmail: String, platformEmail: String?, view: android.view.View) {
        // The linked email is masked before it reaches the host; platformEmail is passed through
        // unchanged.
        fragment.listener?.openLinkedEmail(TextFormatter.maskEmail(linkedEmail), platformEmail)
    }

    private fun onUnlinkedClick(fragment: UserMemberFragment, view: android.view.View) {
        fragment.listener?.openAuthFlow(Feature.UNKNOWN)
    }

    private fun onSelfLinkedActionClick(fragment: UserMemberFragment, view: android.view.View) {
        fragment.listener?.openProfileFlow(Feature.UNKNOWN)
    }

    private fun onAdsEnabledChanged(fragment: UserMemberFragment, enabled: Boolean) {
        fragment.setLoading(enabled)
    }

    private fun onUserMessage(fragment: UserMemberFragment, action: String?) {
        fragment.openProfileAction(action)
    }

    private fun onUserBroadcast(user: BelbeViaUser?) {
        user?.let {
            bindUserState(it)
        }
    }

    /**
     * Closes the tab first, then saves the chosen system for the current user id. A positive
     * default id from TDataManager is used directly; otherwise the default system is loaded
     * asynchronously and applied in its callback.
     */
    private fun onSystemChangeConfirmed(fragment: UserMemberFragment, it: DialogInterface) {
        fragment.closeFragment()
        val tempId = fragment.currentUserPreferences.getUserId()
        val defaultSystemId = TDataManager.getInstance().defaultSystemId
        if (defaultSystemId > 0) {
            fragment.systemPreference.saveSelectedSystem(defaultSystemId, tempId)
            fragment.listener?.onSystemSelected(defaultSystemId)
        } else {
            fragment.viewModel.loadDefaultSystem { system ->
                applySelectedSystem(fragment, tempId, system)
            }
        }
    }

    private fun applySelectedSystem(fragment: UserMemberFragment, tempId: Int, system: System?) {
        // A null system from loadDefaultSystem falls back to id 1, so a system is always saved and
        // reported.
        val id = system?.id ?: 1
        fragment.systemPreference.saveSelectedSystem(id, tempId)
        fragment.listener?.onSystemSelected(id)
    }

    private fun showSystemChangeDialog() {
        // Only the positive button is wired; cancel just closes the two-button dialog.
        showDialog(
            DialogProperties(
                dialogType = DialogProperties.DialogType.TWO_BUTTON,
                title = getString(R.string.change_system_dialog_title),
                description = getString(R.string.change_system_dialog_message),
                positiveTextButton = getString(R.string.change_system_dialog_confirm),
                negativeTextButton = getString(R.string.cancel),
            ), onPositiveListener = { dialog ->
                onSystemChangeConfirmed(this, dialog)
            })
    }

    private fun showLogoutDialog() {
        // The dialog is shown with showQueued rather than show.
        AlertBuilder(requireContext())
            .setTitle(R.string.logout_dialog_title)
            .setMessage(R.string.logout_dialog_message)
            .setPositiveButton(
                R.string.logout_dialog_confirm,
            ) { di, i ->
                onLogoutConfirmed(this, di, i)
            }
            .setNegativeButton(
                R.string.logout_dialog_cancel,
            ) { dialog, which ->
                onLogoutCancelled(dialog, which)
            }
            .showQueued()
    }

    private fun onLogoutConfirmed(fragment: UserMemberFragment, dialog: DialogInterface, which: Int) {
        fragment.viewModel.logOut()
    }

    private fun onLogoutCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun closeFragment() {
        // Clears keyboard focus before reporting tab 0 as deselected to the host.
        hideKeyboardAndClearFocus()
        listener?.onTabStateChanged(0, false)
    }

    private fun openProfileAction(action: String?) {
        // A null action leaves the intent with no action, which is the plain profile-view case.
        val intent = Intent(requireContext(), UserProfileActivity::class.java)
        intent.action = action
        startActivity(intent)
        ActivityAnimator.animateOpen(requireActivity())
    }

    private fun createAdsController(fragment: UserMemberFragment): AdsController {
        // The controller is tied to the host activity and this fragment's lifecycleScope.
        return AdsController(
            fragment.requireActivity(),
            fragment.lifecycleScope
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): UserMemberFragment {
            val fragment = UserMemberFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

}
