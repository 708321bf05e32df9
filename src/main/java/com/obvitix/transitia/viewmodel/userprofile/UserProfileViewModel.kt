/*
 * Backs the user profile screen: a coroutine started in init collects the user flow into
 * userLiveData, and every other piece of screen state is a map over it, recomputed on each new
 * user through the small selector and mapper objects. Intent handlers launch in viewModelScope,
 * load the user, branch on its subtype and answer through one-shot EventTrigger values such as
 * banners, walls and the refresh flag. A resend countdown, started after a verification email is
 * sent, is checked by both requestEmailVerification and changeEmailPassword before they do their
 * main work.
 */
package com.obvitix.transitia.viewmodel.userprofile

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import errorcode.ErrorCodeParser
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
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
import event.EventTrigger
import user.ClearUserDataUseCase
import app.user.usecase.UserDataSource
import user.LinkAndActivateFanUserUseCase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import auth.ChangePasswordUseCase
import auth.ChangePasswordUseCase.ChangePasswordResult
import auth.LogOutUseCase
import auth.RequestVerificationEmailUseCase
import auth.StartResendEmailVerificationCountDownTimer
import thirdparty.LinkUserWith3rdPartyLoginAccountUseCase

// region UserProfileViewModel

/**
 * ViewModel for the user profile screen.
 */
class UserProfileViewModel(
    application: Application,
    private val linkAndActivateFanUserUseCase: LinkAndActivateFanUserUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val getCurrentUserUseCase: UserDataSource,
    private val requestVerificationEmailUseCase: RequestVerificationEmailUseCase,
    private val clearUserDataUseCase: ClearUserDataUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val linkUserWith3rdPartyLoginAccountUseCase: LinkUserWith3rdPartyLoginAccountUseCase,
    private val startResendEmailVerificationCountDownTimer: StartResendEmailVerificationCountDownTimer,
) : AndroidViewModel(application) {

    /**
     * Resolved on first use; the map lambdas and banner builders read strings through it.
     */
    private val appContext: Context by lazy {
        application.applicationContext
    }

    /**
     * Chosen by WallTypeMapper.toActionType: ADD or CONFIRM_OR_CHANGE for a VerifiedUser who can
     * change email (empty versus non-empty email), CONFIRM for a FakeUser, HIDDEN otherwise.
     */
    enum class EmailActionType {
        HIDDEN,
        CONFIRM,
        CONFIRM_OR_CHANGE,
        ADD,
    }

    /**
     * Sent by showVerificationWallIfNeeded when the loaded user is a VerifiedUser.
     */
    private val dismissEvent = EventTrigger<Unit>()

    /**
     * Carries the pending email and wall type; DEFAULT from init, showVerificationWallIfNeeded and
     * requestEmailVerification, LINK_ACCOUNT from refreshVerificationWall, FEATURES from
     * changeEmailPassword.
     */
    private val emailWallEvent = EventTrigger<VerificationEmailWallType>()
    private val anonymousEvent = EventTrigger<Unit>()
    /**
     * Set true before slow work in the intent handlers and back to false once a branch finishes.
     */
    private val refreshEvent = EventTrigger<Boolean>()
    private val verifiedEvent = EventTrigger<Unit>()
    /**
     * Sent by refreshVerificationWall for a LoadingUser, or a VerifiedUser with no linked
     * platforms.
     */
    private val verificationEvent = EventTrigger<Unit>()
    /**
     * Holds the failure message text from requestEmailVerification's Failure result.
     */
    private val loadingFlag = EventTrigger<String>()

    // region Publicly observable state

    private val userLiveData = MutableLiveData<BelbeViaUser>()
    /**
     * Each derived LiveData below re-runs its mapping whenever userLiveData gets a new user.
     */
    private val isVerifiedLiveData = userLiveData.map { VerifiedUserSelector.isVerifiedUser(it) }
    private val isProfileCompletedLiveData = userLiveData.map { ProfileCompletedSelector.isProfileCompleted(it) }
    private val emailActionTypeLiveData = userLiveData.map { WallTypeMapper.toActionType(it) }

    /**
     * Progress is built in steps of 25: first name, birth date text and gender text each add 25,
     * and a last 25 is always added, so a VerifiedUser scores 25 to 100. Example: name set, birth
     * date missing, gender set gives 25+0+25+25 = 75, so the "high" text.
     */
    private val profileCompletionLiveData = userLiveData.map {
        if (it is VerifiedUser) {
            var progress = 0
            if (it.localizedFirstName.isNotEmpty()) progress += 25
            // A null birth date or gender text counts as empty and adds nothing.
            val birthDateStr = it.getBirthDateText(appContext) ?: ""
            if (birthDateStr.isNotEmpty()) progress += 25
            val gender = it.getGenderText(appContext) ?: ""
            if (gender.isNotEmpty()) progress += 25
            progress += 25
            val status = when {
                progress >= 100 -> appContext.getString(StringRes.profile_completion_full)
                progress >= 75 -> appContext.getString(StringRes.profile_completion_high)
                progress >= 50 -> appContext.getString(StringRes.profile_completion_medium)
                else -> appContext.getString(StringRes.profile_completion_low)
            }
            // Emits the status text paired with the percentage.
            status to progress
        } else {
            // Any user that isn't a VerifiedUser reports the full status at 100.
            appContext.getString(StringRes.profile_completion_full) to 100
        }
    }

    private val firstNameLiveData = userLiveData.map { FirstNameMapper.getFirstName(it) }
    private val birthDateLiveData = userLiveData.map {
        if (it is VerifiedUser) it.getBirthDateText(appContext) ?: "" else ""
    }

    private val genderLiveData = userLiveData.map {
        if (it is VerifiedUser) it.getGenderText(appContext) ?: "" else ""
    }

    private val emailLiveData = userLiveData.map { EmailSelector.extractEmail(it) }
    private val passwordSetLiveData = userLiveData.map { PasswordSetSelector.isPasswordSet(it) }
    /**
     * True only when EmailLockedMapper finds a verified email that can't be changed.
     */
    private val emailVerifiedLiveData = userLiveData.map { EmailLockedMapper.isEmailLocked(it) }
    private val linkedPlatformLiveData = userLiveData.map { LinkedPlatformMapper.getPrimaryLinkedPlatform(it) }

    private val errorMessageEvent = EventTrigger<String>()
    private val bannerEvent = EventTrigger<ViaBannerAttributes>()

    /**
     * Runs for the life of viewModelScope; each emitted user replaces userLiveData and so
     * refreshes every derived LiveData.
     */
    init {
        viewModelScope.launch {
            var isFirst = true
            getCurrentUserUseCase.getUserFlow().collect { belbeViaUser ->
                userLiveData.value = belbeViaUser

                // Only the very first emission can open the wall, so later FakeUser emissions
                // don't reopen it.
                if (isFirst && belbeViaUser is FakeUser) {
                    val wallData = belbeViaUser.pendingVerificationEmail
                    emailWallEvent.setValue(
                        VerificationEmailWallType(
                            wallData,
                            VerificationEmailWall.Type.DEFAULT,
                        )
                    )
                }

                // Unlike the wall, this fires on every AnonymousUser emission.
                if (belbeViaUser is AnonymousUser) {
                    anonymousEvent.sendEvent()
                }

                // Cleared after the first emission whatever its type, so a LoadingUser first and a
                // FakeUser second opens no wall.
                isFirst = false
            }
        }
    }

    /**
     * Shared by linkThirdPartyAccount on success or USER_ALREADY_LINK, and by
     * refreshVerificationWall for a verified user with linked platforms.
     */
    private fun showSuccessBanner() {
        bannerEvent.value = ViaBannerAttributes(
            title = appContext.getString(StringRes.link_third_party_success),
            iconDrawableRes = DrawableRes.ic_banner_success,
            style = "success"
        )
    }

    /**
     * Collects the countdown in its own coroutine, so the calling handler's collect goes on
     * without waiting for it.
     */
    private fun startResendCountdown() {
        viewModelScope.launch {
            // The handlers read the first value of countDown(0L) and treat anything above 0 as
            // this countdown still running.
            startResendEmailVerificationCountDownTimer.countDown(60000L)
                .collect()
        }
    }

    /**
     * The getters below hand out the private triggers and derived LiveData as read-only LiveData.
     */
    fun getErrorMessageEventLiveData(): LiveData<String> = errorMessageEvent

    /**
     * Returns the EventTrigger itself, not a LiveData view.
     */
    fun getLoadingFlagState(): EventTrigger<String> = loadingFlag

    fun getAnonymousEventLiveData(): LiveData<Unit> = anonymousEvent

    fun getVerifiedEventLiveData(): LiveData<Unit> = verifiedEvent

    fun getDismissEventLiveData(): LiveData<Unit> = dismissEvent

    fun getEmailWallEventLiveData(): LiveData<VerificationEmailWallType> = emailWallEvent

    fun getRefreshEventLiveData(): LiveData<Boolean> = refreshEvent

    fun getVerificationEventLiveData(): LiveData<Unit> = verificationEvent

    fun getBannerEventLiveData(): LiveData<ViaBannerAttributes> = bannerEvent

    fun getEmailActionTypeLiveData(): LiveData<EmailActionType> {
        return emailActionTypeLiveData
    }

    fun getProfileCompletionLiveData(): LiveData<Pair<String, Int>> {
        return profileCompletionLiveData
    }

    fun getLinkedPlatformLiveData(): LiveData<ThirdPartyPlatformName?> {
        return linkedPlatformLiveData
    }

    fun getFirstNameLiveData(): LiveData<String> {
        return firstNameLiveData
    }

    fun getPasswordSetLiveData(): LiveData<Boolean> {
        return passwordSetLiveData
    }

    fun getProfileCompletedLiveData(): LiveData<Boolean> {
        return isProfileCompletedLiveData
    }

    fun getIsVerifiedLiveData(): LiveData<Boolean> {
        return isVerifiedLiveData
    }

    fun getBirthDateLiveData(): LiveData<String> {
        return birthDateLiveData
    }

    fun getEmailVerifiedLiveData(): LiveData<Boolean> {
        return emailVerifiedLiveData
    }

    /**
     * Exposes the raw user source that all derived LiveData are mapped from.
     */
    fun getUserLiveDataPublic(): LiveData<BelbeViaUser> {
        return userLiveData
    }

    fun getEmailLiveData(): LiveData<String> {
        return emailLiveData
    }

    fun getGenderLiveData(): LiveData<String> {
        return genderLiveData
    }

//endregion


// region Intent handlers (called by fragment)
    /**
     * Links and activates the fan user, then shows the resulting banner on success
     * or an error message on failure.
     */
    fun linkFanAccount() {
        // The refresh flag frames the whole call: true before execute, false after any result.
        viewModelScope.launch {
            refreshEvent.setValue(true)

            // Results other than Success and Failure emit neither a banner nor an error.
            when (val result = linkAndActivateFanUserUseCase.execute()) {
                LinkAndActivateFanUserUseCase.Result.Success -> {
                    // The success result builds its own banner from the app context.
                    val banner = result.toBanner(appContext)
                    bannerEvent.setValue(banner)
                }

                LinkAndActivateFanUserUseCase.Result.Failure -> {
                    errorMessageEvent.setValue(appContext.getString(StringRes.link_fan_account_failed))
                }

                // ignore other cases
                else -> {}
            }

            refreshEvent.setValue(false)
        }
    }

    /**
     * Loads the user with false; Anonymous and Fake users clear the refresh flag and stop, and
     * only a LoggedInUser starts linking.
     */
    fun linkThirdPartyAccount(thirdPartyLoginAccount: ThirdPartyLoginAccount) {
        viewModelScope.launch {
            refreshEvent.setValue(true)
            val currentUser = getCurrentUserUseCase.loadUser(false)

            when (currentUser) {
                is AnonymousUser, is FakeUser -> {
                    refreshEvent.value = false
                    return@launch
                }

                is LoggedInUser -> {
                    // Handles each emission of the link flow: Loading keeps refresh true, Success
                    // and Error clear it before their banner.
                    linkUserWith3rdPartyLoginAccountUseCase.link(thirdPartyLoginAccount)
                        .collect { result ->
                            when (result) {
                                LinkUserWith3rdPartyLoginAccountUseCase.Result.Loading -> {
                                    refreshEvent.value = true
                                }

                                LinkUserWith3rdPartyLoginAccountUseCase.Result.Success -> {
                                    // Reloads the user with true before the success banner.
                                    getCurrentUserUseCase.loadUser(true)
                                    refreshEvent.value = false
                                    showSuccessBanner()
                                }

                                is LinkUserWith3rdPartyLoginAccountUseCase.Result.Error -> {
                                    refreshEvent.value = false

                                    when (result.code) {
                                        // An account already linked takes the same path as
                                        // Success: reload and success banner.
                                        ThirdPartyLoginResponseCode.USER_ALREADY_LINK -> {
                                            getCurrentUserUseCase.loadUser(true)

                                            // Show success banner
                                            showSuccessBanner()
                                        }

                                        // A third-party UID already in use gets its own error
                                        // banner; every other code gets the generic failure
                                        // banner.
                                        ThirdPartyLoginResponseCode.THIRD_PARTY_UID_EXISTS -> {
                                            bannerEvent.value = ViaBannerAttributes(
                                                title = appContext.getString(StringRes.link_third_party_uid_exists),
                                                iconDrawableRes = DrawableRes.ic_banner_alert,
                                                style = "error",
                                            )
                                        }

                                        else -> {
                                            bannerEvent.value = ViaBannerAttributes(
                                                title = appContext.getString(StringRes.link_third_party_failed),
                                                iconDrawableRes = DrawableRes.ic_banner_alert,
                                                style = "error",
                                            )
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                }

                else -> {}
            }
        }
    }

    /**
     * Force-reloads the current user, then shows the verification wall,
     * triggers the verification event or shows the success banner.
     */
    fun refreshVerificationWall() {
        // Loads with true, unlike the other handlers, which load with false.
        viewModelScope.launch {
            refreshEvent.setValue(true)
            val currentUser = getCurrentUserUseCase.loadUser(true)

            when (currentUser) {
                is AnonymousUser -> {
                    refreshEvent.value = false
                }

                is FakeUser -> {
                    // A FakeUser gets the LINK_ACCOUNT wall here, not the DEFAULT one shown
                    // elsewhere.
                    emailWallEvent.setValue(
                        VerificationEmailWallType(
                            currentUser.pendingVerificationEmail,
                            VerificationEmailWall.Type.LINK_ACCOUNT,
                        )
                    )
                    refreshEvent.value = false
                }

                is LoadingUser -> {
                    refreshEvent.value = false
                    verificationEvent.sendEvent()
                }

                is VerifiedUser -> {
                    // Any linked platform counts; with one, the success banner replaces the
                    // verification event.
                    val isLinkedThirdPartyAccount =
                        currentUser.linkedThirdPartyPlatformName.isNotEmpty()
                    if (isLinkedThirdPartyAccount) {
                        refreshEvent.value = false
                        showSuccessBanner()
                    } else {
                        refreshEvent.value = false
                        verificationEvent.sendEvent()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Clears the user data and logs out the user.
     */
    fun logOutUser() {
        // User data is cleared before logOut runs, and refresh goes false only after both finish.
        viewModelScope.launch {
            refreshEvent.setValue(true)

            clearUserDataUseCase.clear()
            logOutUseCase.logOut()
            refreshEvent.value = false
        }
    }

    /**
     * Emits the verification wall if the user still needs verification, or the dismiss event for a verified user.
     */
    fun showVerificationWallIfNeeded() {
        // Touches no refresh flag; an AnonymousUser or other type emits nothing.
        viewModelScope.launch {
            val belbeViaUser = getCurrentUserUseCase.loadUser(false)

            when (belbeViaUser) {
                is AnonymousUser -> {
                    // ignore
                }

                is FakeUser -> {
                    emailWallEvent.setValue(
                        VerificationEmailWallType(
                            belbeViaUser.pendingVerificationEmail,
                            VerificationEmailWall.Type.DEFAULT,
                        )
                    )
                }

                is VerifiedUser -> {
                    dismissEvent.sendEvent()
                }

                else -> {/*ignore*/
                }
            }
        }
    }

    /**
     * Requests a new verification email for the current user's address.
     * While the resend countdown is still running, only the verification wall is shown.
     */
    fun requestEmailVerification() {
        viewModelScope.launch {
            val belbeViaUser = getCurrentUserUseCase.loadUser(false)
            // Read from the base user type, so every subtype supplies the address used below.
            val email = belbeViaUser.email
            // A null first value counts as 0, so no countdown. Example: 0 goes on to send an
            // email; any value above 0 only shows the wall.
            val isInCountDown = (startResendEmailVerificationCountDownTimer.countDown(0L)
                .first() ?: 0L) > 0

            if (isInCountDown) {
                // The wall reuses a FakeUser's pending email; a VerifiedUser pairs its email with
                // pendingEmailReferenceCode or an empty code; other users get an empty code.
                val wall = when (belbeViaUser) {
                    is FakeUser -> belbeViaUser.pendingVerificationEmail
                    is VerifiedUser -> {
                        PendingVerificationEmail(
                            email = email,
                            referenceCode = belbeViaUser.pendingEmailReferenceCode ?: ""
                        )
                    }

                    else -> {
                        PendingVerificationEmail(email = email, referenceCode = "")
                    }
                }

                emailWallEvent.setValue(
                    VerificationEmailWallType(
                        pendingEmail = wall,
                        type = VerificationEmailWall.Type.DEFAULT,
                    )
                )

                // Leaves before send, so no email is requested while the countdown runs.
                return@launch
            }

            // Collects send results until the flow completes; Loading sets refresh, and each later
            // result clears it.
            requestVerificationEmailUseCase
                .send(email)
                .collect { res ->
                    when (res) {
                        RequestVerificationEmailUseCase.Result.Loading -> {
                            refreshEvent.setValue(true)
                        }

                        is RequestVerificationEmailUseCase.Result.Sent -> {
                            // Starting the countdown here makes later calls take the wall-only
                            // path until it reaches 0.
                            startResendCountdown()

                            // Show banner
                            bannerEvent.value = ViaBannerAttributes(
                                title = appContext.getString(StringRes.verification_email_sent),
                                iconDrawableRes = DrawableRes.ic_banner_success,
                                style = "success"
                            )
                            refreshEvent.value = false
                            // The wall takes the email returned in the Sent result.
                            emailWallEvent.setValue(
                                VerificationEmailWallType(
                                    res.email,
                                    VerificationEmailWall.Type.DEFAULT,
                                )
                            )
                        }

                        RequestVerificationEmailUseCase.Result.RateLimited -> {
                            refreshEvent.value = false
                            // A rate-limited request answers with the verified event, not an
                            // error.
                            verifiedEvent.sendEvent()
                        }

                        is RequestVerificationEmailUseCase.Result.Failure -> {
                            refreshEvent.value = false
                            // The failure text travels through loadingFlag.
                            loadingFlag.setValue(res.message)
                        }

                        else -> {}
                    }
                }
        }
    }

//endregion

    fun changeEmailPassword() {
        // Anonymous users are ignored, a FakeUser is sent to the FEATURES wall, and only a
        // LoggedInUser reaches the password change.
        viewModelScope.launch {
            val currentUser = getCurrentUserUseCase.loadUser(false)

            when (currentUser) {
                is AnonymousUser -> {
                    // ignore
                    return@launch
                }

                is FakeUser -> {
                    emailWallEvent.setValue(
                        VerificationEmailWallType(
                            pendingEmail = currentUser.pendingVerificationEmail,
                            type = VerificationEmailWall.Type.FEATURES
                        )
                    )

                    return@launch
                }

                is LoggedInUser -> {
                    // Uses the same timer as requestEmailVerification, so a running email resend
                    // countdown also blocks password changes.
                    val isInCountDown =
                        (startResendEmailVerificationCountDownTimer.countDown(0L).first() ?: 0L) > 0

                    if (isInCountDown) {
                        bannerEvent.value = ViaBannerAttributes(
                            title = appContext.getString(StringRes.change_password_wait),
                            iconDrawableRes = DrawableRes.ic_banner_alert,
                            style = "info"
                        )
                        // Returns before the refresh flag is set, so it never needs clearing on
                        // this path.
                        return@launch
                    }

                    refreshEvent.value = true

                    // Uses the loaded user's email.
                    val res = changePasswordUseCase.changePassword(currentUser.email)

                    when (res) {
                        is ChangePasswordResult.Code -> {
                            // parse yields a string resource or null; null shows no banner for
                            // this result.
                            val errorMessage = ErrorCodeParser.parse(res.code)

                            errorMessage?.let {
                                bannerEvent.value = ViaBannerAttributes(
                                    title = appContext.getString(it),
                                    iconDrawableRes = DrawableRes.ic_banner_alert,
                                    style = "info"
                                )
                            }
                        }

                        is ChangePasswordResult.Failed -> {
                            bannerEvent.value = ViaBannerAttributes(
                                title = appContext.getString(StringRes.change_password_failed),
                                iconDrawableRes = DrawableRes.ic_banner_alert,
                                style = "info"
                            )
                        }

                        is ChangePasswordResult.Message -> {
                            // The server message is shown as is, without a resource lookup.
                            bannerEvent.value = ViaBannerAttributes(
                                title = res.message,
                                iconDrawableRes = DrawableRes.ic_banner_alert,
                                style = "info"
                            )
                        }

                        is ChangePasswordResult.Success -> {
                            // Success also uses the "info" style, like the error banners in this
                            // handler.
                            bannerEvent.value = ViaBannerAttributes(
                                title = appContext.getString(StringRes.change_password_email_sent),
                                iconDrawableRes = DrawableRes.ic_banner_success,
                                style = "info"
                            )
                        }
                    }

                    // Cleared after any of the four results.
                    refreshEvent.value = false
                }

                else -> {
                    // ignore
                }
            }
        }
    }
}
//endregion
