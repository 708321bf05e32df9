/*
 * Holds the account screen's state for the current user and runs its account actions. A coroutine
 * started at construction collects the user flow into currentUser. Each mapped LiveData field
 * reduces the user variant (VerifiedUser, FakeUser, LoadingUser, AnonymousUser) to one display
 * value, such as an email, a flag or a percentage. OneShotLiveData fields carry single events:
 * walls, banners, status codes and the shared loading flag. Each action method loads the user,
 * branches on its variant, calls one use case and turns the result into one of those events. A
 * resend countdown, started after a verification e‑mail succeeds, decides whether both e‑mail
 * actions may send again.
 */
package account.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.EmailRequestUseCase
import app.account.PendingVerificationUseCase
import app.account.PendingVerificationUseCase.PendingVerificationResult
import app.account.UserByAliasUseCase
import com.obvitix.transitia.IconIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.fragment.auth.VerificationEmailWall.VerificationTitle
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseCode
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.network.error.NetworkErrorStatus
import app.thirdpartylogin.LineLoginResultUseCase
import app.user.usecase.AutoLinkUseCase
import app.user.usecase.FanActivateUseCase
import app.user.usecase.UserDataSource
import app.core.util.OneShotLiveData
import auth.LogOutUseCase

/**
 * The use cases are injected through the constructor and used only through these property names;
 * the declared type of each decides which call it offers, for example the resend countdown is
 * driven through a UserByAliasUseCase.
 */
class UserAccountViewModel(
    application: Application,
    private val linkAndActivateFanUserUseCase: AutoLinkUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val getCurrentUserUseCase: UserDataSource,
    private val requestVerificationEmailUseCase: PendingVerificationUseCase,
    private val clearUserDataUseCase: FanActivateUseCase,
    private val changePasswordUseCase: EmailRequestUseCase,
    private val linkUserWith3rdPartyLoginAccountUseCase: LineLoginResultUseCase,
    private val startResendEmailVerificationCountDownTimer: UserByAliasUseCase,
) : AndroidViewModel(application) {

    /**
     * Uses the application context, which lives as long as the process, so keeping it in the view
     * model does not hold on to any screen; it is looked up on the first string or text request.
     */
    private val appContext by lazy { application.applicationContext }
    private fun getContext() = appContext
    /**
     * Returns an empty string for every variant other than VerifiedUser, and also when the
     * verified user's text is null.
     */
    private fun getBirthDateText(user: BelbeViaUser): String =
        (user as? VerifiedUser)?.getBirthDateText(getContext()).orEmpty()
    /**
     * Event fired for a verified user in [showDefaultWall].
     */
    private val verifiedUserEvent = OneShotLiveData<Unit>()
    /**
     * Event that shows account verification wall
     */
    private val linkAccountEvent = OneShotLiveData<VerificationEmailWallType>()
    /**
     * Event fired when the current user is anonymous.
     */
    private val profileEvent = OneShotLiveData<Unit>()
    /**
     * Enum describing the current UI state for the user's email row.
     *
     * `ADD`              - No email address has been set yet.
     * `CONFIRM`          - A pending/unverified email exists and should be confirmed.
     * `CONFIRM_OR_CHANGE` - Verified account with a present email that can be updated.
     * `HIDDEN`           - We should not show any email row.
     */
    enum class EmailAction { HIDDEN, CONFIRM, CONFIRM_OR_CHANGE, ADD }
    /**
     * Event that show on/off loading indicator
     */
    private val loadingState = OneShotLiveData<Boolean>()
    /**
     * Event fired when the verification e‑mail request reports [PendingVerificationResult.Expired].
     */
    private val bannerEvent = OneShotLiveData<Unit>()
    /**
     * Event fired from [onLinkAccountRequested] when no third‑party account is linked yet
     * or the user is still loading.
     */
    private val verificationWallEvent = OneShotLiveData<Unit>()
    /**
     * Emits the status of a failed verification e‑mail request.
     */
    private val saveStatusEvent = OneShotLiveData<NetworkErrorStatus>()
    /**
     * Shows the success banner after an account has been linked.
     */
    private fun showSavedBanner() {
        // Shared by linkThirdPartyAccount (success and USER_ALREADY_LINK) and
        // onLinkAccountRequested (already linked), so all three paths show the same success
        // banner.
        bannerState.value = ViaBannerAttributes(
            style = "success",
            title = getContext().getString(StringIds.linkAccountSuccess),
            iconDrawableRes = IconIds.successIcon
        )
    }
    /**
     * Start timer after resend email.
     */
    private fun startResendTimer() {
        // Runs in viewModelScope, so the countdown collection is cancelled when the view model is
        // cleared; collect() with no action only drives the flow until it completes.
        viewModelScope.launch {
            // 60 * 1000L is 60000 milliseconds, one minute; the L suffix keeps the product a Long.
            val duration = 60 * 1000L
            // Only checkPendingEmailVerification starts this countdown; both e‑mail actions later
            // read it back through execute(0L).
            startResendEmailVerificationCountDownTimer.execute(duration)
                .collect()
        }
    }
    /**
     * Stores the current user.
     */
    private val currentUser = MutableLiveData<BelbeViaUser>()
    /**
     * Emits whether the current user is a [VerifiedUser].
     */
    private val emailActionState: LiveData<Boolean> = currentUser.map { user ->
        isVerifiedUser(user)
    }
    /**
     * Emits whether the user's profile is completed.
     */
    private val displayNameState: LiveData<Boolean> = currentUser.map { user ->
        isProfileCompleted(user)
    }
    /**
     * Emits the **EmailAction** that should currently be displayed in the UI.
     */
    private val profileCompletionState: LiveData<EmailAction> = currentUser.map { user ->
        getEmailAction(user)
    }

    /**
     * Emits a pair of the localized message and progress score for the user's profile completion level.
     */
    private val profileStrengthState: LiveData<Pair<String, Int>> = currentUser.map { user ->
        getProfileCompletion(user)
    }
    /**
     * Emits the localized first name of a verified user.
     */
    private val verifiedUserState: LiveData<String> = currentUser.map { user ->
        getFirstName(user)
    }
    /**
     * Emits the birth date text of a verified user.
     */
    val passwordSetState: LiveData<String> = currentUser.map { user ->
        getBirthDateText(user)
    }
    /**
     * Emits the user's gender text.
     */
    val completionPercentState: LiveData<String> = currentUser.map { user ->
        getGenderText(user)
    }
    /**
     * Emits the current user's email address.
     */
    val userEmailState: LiveData<String> = currentUser.map { user ->
        getEmailOf(user)
    }
    /**
     * Emits whether a verified user has set a password.
     */
    private val verifiedNavigationEvent: LiveData<Boolean> = currentUser.map { user ->
        isPasswordSet(user)
    }
    /**
     * Emits whether the e‑mail is verified and can no longer be changed.
     */
    private val emailLockedState: LiveData<Boolean> = currentUser.map { user ->
        isEmailLocked(user)
    }
    /**
     * Emits the first linked third‑party platform.
     */
    private val platformNameState: LiveData<ThirdPartyPlatformName?> = currentUser.map { user ->
        getFirstLinkedPlatform(user)
    }
    /**
     * Message shown when linking the fan user ends without action.
     */
    private val genderState = OneShotLiveData<String?>()
    /**
     * One‑shot stream that surfaces banner events to be displayed in the UI.
     */
    val bannerState = OneShotLiveData<ViaBannerAttributes?>()

    /**
     * A missing or non‑verified user counts as having no password.
     */
    private fun isPasswordSet(user: BelbeViaUser): Boolean =
        (user as? VerifiedUser)?.isPasswordSet ?: false

    /**
     * Locked only when both hold: e.g. a verified e‑mail with canChangeEmail true is not locked,
     * and every non‑verified variant gives false.
     */
    private fun isEmailLocked(user: BelbeViaUser): Boolean =
        (user as? VerifiedUser)?.let { it.isEmailVerified && !it.canChangeEmail } ?: false

    /**
     * Central email picker: handles every [BelbeViaUser] variant, returns “” when not available.
     */
    private fun getEmailOf(user: BelbeViaUser): String = when (user) {
        is VerifiedUser -> user.email.orEmpty()
        is FakeUser -> user.pendingVerificationEmail.email
        is LoadingUser -> user.email.orEmpty()
        else -> ""
        }

    /**
     * Same fallback as getBirthDateText: empty unless the user is a VerifiedUser with gender text.
     */
    private fun getGenderText(user: BelbeViaUser): String =
        (user as? VerifiedUser)?.getGenderText(getContext()).orEmpty()

    /**
     * Takes the first entry of the linked platform list, or null when the list is empty or the
     * user is not verified.
     */
    private fun getFirstLinkedPlatform(user: BelbeViaUser): ThirdPartyPlatformName? =
        (user as? VerifiedUser)?.linkedThirdPartyPlatformName?.firstOrNull()

    /**
     * Comparing with true turns the null from a failed cast into false.
     */
    private fun isProfileCompleted(user: BelbeViaUser): Boolean =
        (user as? VerifiedUser)?.isUserProfileCompleted == true

    /**
     * Branches are checked top to bottom, so a VerifiedUser that cannot change its e‑mail falls
     * through to HIDDEN instead of CONFIRM.
     */
    private fun getEmailAction(user: BelbeViaUser): EmailAction = when {
        // Example: a verified user with canChangeEmail true and email "" gets ADD; with a
        // non‑empty email it gets CONFIRM_OR_CHANGE.
        user is VerifiedUser && user.canChangeEmail ->
            if (user.email.isEmpty()) EmailAction.ADD else EmailAction.CONFIRM_OR_CHANGE
        // A FakeUser always gets CONFIRM, whatever its pending e‑mail holds.
        user is FakeUser -> EmailAction.CONFIRM
        else -> EmailAction.HIDDEN
    }

    private fun isVerifiedUser(user: BelbeViaUser): Boolean =
        user is VerifiedUser

    /**
     * Pairs a localized message with a percentage from 25 to 100 in steps of 25.
     */
    private fun getProfileCompletion(user: BelbeViaUser): Pair<String, Int> {
        val (messageRes, filledPercent) = if (user is VerifiedUser) {
            // Counts how many of first name, birth date text and gender text are non‑empty;
            // orEmpty makes a null value count as empty, so total is 0 to 3.
            val total = listOf(user.localizedFirstName, user.getBirthDateText(getContext()), user.getGenderText(getContext())).count { it.orEmpty().isNotEmpty() }
            // Base of 25 plus 25 per filled field: 0 fields gives 25, 2 fields give 75, all 3 give
            // 100.
            val pct = 25 + total * 25
            // Thresholds are tested from the highest down, so 75 matches the 75 branch before the
            // 50 branch can.
            val res = when {
                pct >= 100 -> StringIds.profileCompletion100
                pct >= 75 -> StringIds.profileCompletion75
                pct >= 50 -> StringIds.profileCompletion50
                else -> StringIds.profileCompletion25
            }
            // Example: first name and birth date set, gender empty gives total 2, pct 75 and the
            // profileCompletion75 message.
            res to pct
        } else {
            // users that are not verified are shown as complete
            StringIds.profileCompletion100 to 100
        }
        // The message id is resolved here with the application context, so the string follows the
        // app's current locale when the user changes.
        val text = getContext().getString(messageRes)
        return text to filledPercent
    }

    /**
     * Empty for non‑verified users and for a verified user whose localized first name is null.
     */
    private fun getFirstName(user: BelbeViaUser): String {
        return user.let { (it as? VerifiedUser)?.localizedFirstName }.orEmpty()
    }

    /**
     * Starts collecting the user flow as soon as the view model exists, so currentUser and every
     * mapped field follow it for the view model's lifetime.
     */
    init {
        viewModelScope.launch {
            // Lets the first emission be told apart from later ones, so the wall below opens once
            // per view model instead of on every update.
            var isFirst = true
            // Each emission is written to currentUser before the events are sent, so observers
            // handling an event already see the new user in the mapped fields.
            getCurrentUserUseCase.getUserFlow()
                .collect { user ->
                    currentUser.value = user

                    // First cold‑start emission?
                    if (isFirst && user is FakeUser) {
                        // Fires only when the first emission is a FakeUser; a FakeUser that
                        // arrives later does not reopen the wall here.
                        linkAccountEvent.value = VerificationEmailWallType(
                            pendingVerificationEmail = user.pendingVerificationEmail,
                            verificationTitle = VerificationTitle.DEFAULT
                        )
                    }

                    //event when the user is anonymous
                    if (user is AnonymousUser) {
                        // Unlike the wall above, this fires on every anonymous emission, not just
                        // the first.
                        profileEvent.sendEvent()
                    }

                    // Cleared after both checks, so the first emission is still judged as the
                    // first.
                    isFirst = false
                }
        }
    }

    /* ---------------------------------------------------------------------- */
    /* Public helpers                                                         */
    /* ---------------------------------------------------------------------- */
    fun getWallUpdates(): LiveData<String> =
        passwordSetState
    /**
     * Each getter exposes one backing field as read‑only LiveData; what a getter carries is set by
     * the field it returns, e.g. getWallUpdates gives birth date text and this one gives the
     * e‑mail locked flag.
     */
    fun getLinkAccountEvent(): LiveData<Boolean> =
        emailLockedState
    fun getCurrentUserLive(): LiveData<BelbeViaUser> =
        currentUser
    fun getEmailState(): LiveData<String> =
        userEmailState
    /**
     * Returns the gender text stream.
     */
    fun getLinkEvent(): LiveData<String> =
        completionPercentState
    fun getGenderState(): LiveData<String?> =
        genderState
    /**
     * Returned as OneShotLiveData rather than LiveData, so callers get the event type itself.
     */
    fun getSaveStatus(): OneShotLiveData<NetworkErrorStatus> =
        saveStatusEvent
    fun getProfileLive(): LiveData<Unit> =
        profileEvent
    /**
     * Fires when a verification e‑mail request reports Expired.
     */
    fun getBannerLive(): LiveData<Unit> =
        bannerEvent
    fun getVerifiedUserLive(): LiveData<Unit> =
        verifiedUserEvent
    fun getLinkAccountLive(): LiveData<VerificationEmailWallType> =
        linkAccountEvent
    fun getLoadingLive(): LiveData<Boolean> =
        loadingState
    fun getVerificationWall(): LiveData<Unit> =
        verificationWallEvent
    fun getBannerAttributes(): LiveData<ViaBannerAttributes?> =
        bannerState
    /**
     * Returns the EmailAction stream built by getEmailAction.
     */
    fun getEmailActionLive(): LiveData<EmailAction> =
        profileCompletionState
    fun getProfileStrengthLive(): LiveData<Pair<String, Int>> =
        profileStrengthState
    fun getPlatformNameLive(): LiveData<ThirdPartyPlatformName?> =
        platformNameState
    fun getVerifiedStateLive(): LiveData<String> =
        verifiedUserState
    /**
     * Returns the password‑set flag.
     */
    fun getVerifiedNavigation(): LiveData<Boolean> =
        verifiedNavigationEvent
    fun getDisplayNameLive(): LiveData<Boolean> =
        displayNameState
    /**
     * Returns whether the current user is a VerifiedUser.
     */
    fun getCurrentUserFlow(): LiveData<Boolean> =
        emailActionState
    /**
     * Links and activates the fan user, then shows the resulting banner or message.
     */
    fun refreshVerificationState() {
        // Shows the loading flag around one auto‑link call and turns the result into a banner or a
        // message.
        viewModelScope.launch {
            loadingState.value = true
            val result = linkAndActivateFanUserUseCase.performAutoLink()
            // Only Done and NoAction are handled; any other result shows neither a banner nor a
            // message, but the loading flag is still cleared below.
            when {
                result == AutoLinkUseCase.AutoLinkResult.Done -> {
                        // The banner content comes from the result itself, built with the
                        // application context.
                        bannerState.value = result.toBannerAttributes(getContext())
                }
                result == AutoLinkUseCase.AutoLinkResult.NoAction -> {
                    // Sent through genderState, which the UI reads through getGenderState.
                    genderState.value = getContext().getString(StringIds.autoLinkNoAction)
                }
            }
            // Reached on every branch of the when above, so the flag set at the start is cleared.
            loadingState.value = false
        }
    }

    /**
     * Links the given third‑party login account to a logged‑in user and reports the outcome
     * through banners and the loading flag; anonymous and pending users only have the flag
     * cleared.
     */
    fun linkThirdPartyAccount(
        thirdPartyLoginAccount: ThirdPartyLoginAccount
    ) {
        viewModelScope.launch {
            loadingState.value = true
            // Loads the user without forcing a remote fetch, since only the variant is needed to
            // choose a branch.
            val user = getCurrentUserUseCase.loadUser(forceRemote = false)
            when (user) {
                // ── Anonymous user ─────────────────────────────────────────────────
                is AnonymousUser -> {
                    loadingState.value = false
                    // Leaves the coroutine without calling the login use case.
                    return@launch
                }

                // ── User hasn’t verified email yet ─────────────────────────────────
                is FakeUser -> {
                    loadingState.value = false
                    return@launch
                }

                is LoggedInUser -> {
                    // The loading flag stays on from the start until the login flow emits a
                    // success or an error.
                    linkUserWith3rdPartyLoginAccountUseCase
                        .login(thirdPartyLoginAccount)
                        .collect { status ->
                            when (status) {
                                // A loading status from the flow sets the flag again, so it stays
                                // on between intermediate emissions.
                                LineLoginResultUseCase.LoginResult.LoadingResult ->
                                    loadingState.value = true

                                LineLoginResultUseCase.LoginResult.SuccessResult -> {
                                    // Reloads the user with forceRemote set before the banner is
                                    // shown; the returned user is not used here.
                                    getCurrentUserUseCase.loadUser(true)
                                    loadingState.value = false
                                    showSavedBanner()
                                }

                                is LineLoginResultUseCase.LoginResult.Error -> {
                                    loadingState.value = false
                                    // Picks the banner from the response code: an already linked
                                    // account counts as success, and every other code shows an
                                    // error banner.
                                    when (status.thirdPartyLoginResponseCode) {
                                        // Already linked to this user
                                        ThirdPartyLoginResponseCode.USER_ALREADY_LINK -> {
                                            // Handled like a success: the user is reloaded and the
                                            // same success banner is shown.
                                            getCurrentUserUseCase.loadUser(true)
                                            showSavedBanner()
                                        }

                                        // Third‑party account already linked elsewhere
                                        ThirdPartyLoginResponseCode.THIRD_PARTY_UID_EXISTS ->
                                            bannerState.value = ViaBannerAttributes(
                                                style = "error",
                                                title = getContext().getString(StringIds.thirdPartyUidExists),
                                                iconDrawableRes = IconIds.alertIcon
                                            )

                                        // Generic error message
                                        else ->
                                            bannerState.value = ViaBannerAttributes(
                                                style = "error",
                                                title = getContext().getString(StringIds.linkAccountError),
                                                iconDrawableRes = IconIds.alertIcon
                                            )
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * User pressed the “Link account” button.
     * Depending on the current user, shows the verification wall, the link‑account wall or the success banner.
     */
    fun onLinkAccountRequested() {
        viewModelScope.launch {
            loadingState.value = true
            // Forces a remote load so the linked platform list checked below comes from the
            // server, not from a cached user.
            val user = getCurrentUserUseCase.loadUser(forceRemote = true)
            when (user) {

                is VerifiedUser -> {
                    // An empty platform list means nothing is linked yet, so the verification wall
                    // is shown instead of the banner.
                    if (user.linkedThirdPartyPlatformName.isEmpty()) {
                        // not linked yet – shows the wall
                        loadingState.value = false
                        verificationWallEvent.sendEvent()
                    } else {
                        // already linked – just show the “Saved” banner
                        loadingState.value = false
                        showSavedBanner()
                    }
                }

                // ── E‑mail still pending ───────────────────────────────────────────
                is FakeUser -> {
                    // Tell the UI to open the wall specific to the link‑account flow.
                    linkAccountEvent.value = VerificationEmailWallType(
                        pendingVerificationEmail = user.pendingVerificationEmail,
                        verificationTitle = VerificationTitle.LINK_ACCOUNT
                    )
                    // Cleared after the wall event is posted, so the UI receives the wall before
                    // the loading indicator goes away.
                    loadingState.value = false
                    return@launch
                }

                is LoadingUser -> {
                    loadingState.value = false
                    // A user that is still loading gets the same wall as a verified user with
                    // nothing linked.
                    verificationWallEvent.sendEvent()
                }

                // ── Anonymous user ─────────────────────────────────────────────────
                is AnonymousUser -> {
                    loadingState.value = false
                    return@launch
                }
            }
        }
    }

    /**
     * Requests a password change e‑mail for the logged‑in user.
     */
    fun requestEmailVerification() {
        // Runs only for a logged‑in user whose resend countdown is not running; pending users are
        // sent to the wall instead.
        viewModelScope.launch {
            /* –––– fetch the current user ------------------------------------------- */
            val user = getCurrentUserUseCase.loadUser(false)

            // The when only filters variants; the request itself runs after it for LoggedInUser.
            when (user) {
                /* ── anonymous user – nothing to do ─────────────────────────────── */
                is AnonymousUser -> {
                    return@launch
                }
                /* ── e‑mail still pending – show the verification wall ─────────── */
                is FakeUser -> {
                    // Opens the wall with the FEATURES title, unlike the DEFAULT and LINK_ACCOUNT
                    // titles used elsewhere.
                    linkAccountEvent.value = VerificationEmailWallType(
                        pendingVerificationEmail = user.pendingVerificationEmail,
                        verificationTitle = VerificationTitle.FEATURES
                    )
                    return@launch
                }

                is LoggedInUser -> Unit   // continue below
            }

            // Executing with 0 and taking the first value reads the countdown; the first value
            // emitted is treated as the remaining time, and null means the flow emitted nothing.
            val remaining = startResendEmailVerificationCountDownTimer.execute(0L).firstOrNull()
            // Only a positive value blocks the request: e.g. 30000 left shows the info banner and
            // returns, while null or 0 lets it go on.
            if (remaining != null && remaining > 0) {
                bannerState.value = ViaBannerAttributes(
                    style = "info",
                    title = getContext().getString(StringIds.resendCountdownRunning),
                    iconDrawableRes = IconIds.alertIcon
                )
                return@launch
            }

            val email = user.email
            // Set only after every early return, so none of those exits has to clear it.
            loadingState.value = true

            /* –––– send the request -------------------------------------------------- */
            when (val result = changePasswordUseCase.run(email)) {

                /* ---------- success ---------------------------------------------------- */
                is EmailRequestUseCase.Result.Success -> {
                    // Every result branch writes bannerState, so each request ends with at most
                    // one banner.
                    bannerState.value = ViaBannerAttributes(
                        style = "info",
                        title = getContext().getString(StringIds.changePasswordEmailSent),
                        iconDrawableRes = IconIds.successIcon
                    )
                }

                /* ---------- forbidden --------------------------------------------------- */
                is EmailRequestUseCase.Result.Forbidden -> {
                    bannerState.value = ViaBannerAttributes(
                        style = "info",
                        title = getContext().getString(StringIds.changePasswordForbidden),
                        iconDrawableRes = IconIds.successIcon
                    )
                }

                /* ---------- generic error message from use‑case ------------------------ */
                is EmailRequestUseCase.Result.Message -> {
                    // Shows the use case's own message text instead of a string id.
                    bannerState.value = ViaBannerAttributes(
                        style = "info",
                        title = result.msg,
                        iconDrawableRes = IconIds.alertIcon
                    )
                }

                /* ---------- low‑level network status error ----------------------------- */
                is EmailRequestUseCase.Result.NetworkError -> {
                    // When the status has no message id, no banner is shown, but the loading flag
                    // is still cleared below.
                    NetworkErrorStatus.getMessageResId(result.networkErrorStatus)?.let { resId ->
                        bannerState.value = ViaBannerAttributes(
                            style = "info",
                            title = getContext().getString(resId),
                            iconDrawableRes = IconIds.alertIcon
                        )
                    }
                }
            }

            // Runs after all four result branches, so the flag set before the request is always
            // cleared here.
            loadingState.value = false
        }
    }

    /**
     * Clears out the current user's data and signs them out.
     */
    fun deleteUserAccount() {
        // Clears the user data first and logs out second, with the loading flag on for both calls.
        viewModelScope.launch {
            loadingState.value = true
            clearUserDataUseCase.activate()
            logOutUseCase.logOut()
            loadingState.value = false
        }
    }

        /**
         * Opens the wall that fits the current user: pending users get the DEFAULT wall, verified
         * users get verifiedUserEvent, and anonymous or loading users get nothing.
         */
        fun showDefaultWall() {
            viewModelScope.launch {
                // Does not touch the loading flag, so it does not show an indicator.
                val user = getCurrentUserUseCase.loadUser(forceRemote = false)
                when (user) {

                    is AnonymousUser -> return@launch

                    is FakeUser -> linkAccountEvent.value = VerificationEmailWallType(
                        pendingVerificationEmail = user.pendingVerificationEmail,
                        verificationTitle = VerificationTitle.DEFAULT
                    )

                    is VerifiedUser -> verifiedUserEvent.sendEvent()

                    is LoadingUser -> return@launch
                }
            }
        }

    /**
     * **checkPendingEmailVerification** – sends a verification e‑mail, or shows the wall
     * while the resend countdown is still running.
     */
    fun checkPendingEmailVerification() {
        viewModelScope.launch {

            /* ──────────────────────────────────────────────────────────────────────── */

            val user = getCurrentUserUseCase.loadUser(false)
            // The address is read before the variant check, so every variant, even one with no
            // pending e‑mail, supplies it.
            val emailAddress = user.email

            /* ──────────────────────────────────────────────────────────────────────── */

            val remaining = startResendEmailVerificationCountDownTimer.execute(0L).firstOrNull()
            // While the countdown runs, nothing is sent; the wall is shown again with the pending
            // e‑mail so the user can wait it out.
            if (remaining != null && remaining > 0) {

                // A FakeUser already carries its pending e‑mail; a VerifiedUser builds one from
                // its address and pendingEmailReferenceCode, which falls back to an empty code
                // when null, and any other variant always gets an empty code.
                val pending = when (user) {
                    is FakeUser -> user.pendingVerificationEmail
                    is VerifiedUser -> PendingVerificationEmail(
                        email = emailAddress,
                        referenceCode = user.pendingEmailReferenceCode ?: ""
                    )
                    else -> PendingVerificationEmail(emailAddress, "")
                }
                // Uses the DEFAULT title, the same as the success branch below, so both paths open
                // the same wall.
                linkAccountEvent.value = VerificationEmailWallType(
                    verificationTitle = VerificationTitle.DEFAULT,
                    pendingVerificationEmail = pending
                )
                // Stops here, before the verification e‑mail use case is called.
                return@launch
            }

            /* ──────────────────────────────────────────────────────────────────────── */

            requestVerificationEmailUseCase.execute(emailAddress).collect { res ->

                when (res) {
                    /* ---------- loading spinner --------------------------------------- */
                    PendingVerificationResult.Loading -> loadingState.value = true

                    /* ---------- success – show e‑mail sent banner --------------------- */
                    is PendingVerificationResult.Success -> {
                        // Starts the one‑minute countdown before the banner is shown, so a second
                        // call within that minute takes the wall branch above.
                        startResendTimer()

                        // A) show the banner
                        bannerState.value = ViaBannerAttributes(
                            style = "success",
                            title = getContext().getString(StringIds.verificationEmailSent),
                            iconDrawableRes = IconIds.successIcon
                        )
                        // Cleared before the wall event, and the wall uses the pending e‑mail
                        // returned by the request, not the one read from the user.
                        loadingState.value = false

                        // B) tell the UI to show the verification wall
                        linkAccountEvent.value = VerificationEmailWallType(
                            verificationTitle = VerificationTitle.DEFAULT,
                            pendingVerificationEmail = res.pendingVerificationEmail
                        )
                    }

                    /* ---------- expired ----------------------------------------------- */
                    PendingVerificationResult.Expired -> {
                        loadingState.value = false
                        // Only the event is sent; the UI decides what to show for an expired
                        // request.
                        bannerEvent.sendEvent()
                    }

                    /* ---------- failure – forward raw status text to UI -------------- */
                    is PendingVerificationResult.Failure -> {
                        loadingState.value = false
                        // Forwards the raw network status through saveStatusEvent, which the UI
                        // reads through getSaveStatus.
                        saveStatusEvent.value = res.networkErrorStatus
                    }
                }
            }
        }
    }
}
