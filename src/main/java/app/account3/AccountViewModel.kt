/*
 * Backs a login screen. On creation it seeds the repository with search systems and the previous
 * username, then watches the current user: a verified user triggers a one-time anonymous-data
 * migration and channel refresh, plus a fan-account auto-link that may broadcast a banner.
 * submitLogin starts a settings sync, validates the email and password inputs into error strings,
 * and only calls login when both pass. login reruns the login for each emission of the ads-sync
 * flow and maps the resulting status either to the error LiveData or to resultEvent.
 */
package app.account3

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account.LoginUseCase
import app.core.util.OneShotLiveData
import app.date.EmailValidator
import app.date.PasswordValidator
import app.network.error.NetworkErrorStatus
import app.support.LocaleUtils
import app.user.usecase.AutoLinkUseCase
import app.user.usecase.MigrateAnonymousUserUseCase
import app.user.usecase.SettingsSyncUseCase
import app.user.usecase.UserDataSource
import ads.sync.SyncAdsUseCase
import announcements.AnnouncementChannelsFlowUseCase
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.model.`object`.LoginMethod
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import validation.ValidationResult

open class AccountViewModel(
    application: Application,
    systemManager: SystemManager,
    protected val userRepository: UserRepository,
    private val validateEmailUseCase: EmailValidator,
    private val validatePasswordUseCase: PasswordValidator,
    private val logInUseCase: LoginUseCase,
    private val getCurrentUserUseCase: UserDataSource,
    private val migrateSystemUseCase: MigrateAnonymousUserUseCase,
    private val updateUserSettingUseCase: SettingsSyncUseCase,
    private val linkAndActivateFanUserUseCase: AutoLinkUseCase,
    private val syncAdsFlowUseCase: SyncAdsUseCase,
    private val updateAnnouncementChannelsUseCase: AnnouncementChannelsFlowUseCase,
    private val currentUserPreferences: CurrentUserPreferences
) : AndroidViewModel(application) {

    /**
     * Lazy, so getApplication is not called until a string or broadcast first needs a context.
     */
    private val appContext by lazy { getApplication<Application>().applicationContext }

    private val pendingEvent = OneShotLiveData<Unit>()
    /**
     * Protected so subclasses can post statuses. login sends here every status it does not map to
     * an inline error.
     */
    protected val resultEvent = OneShotLiveData<NetworkErrorStatus>()

    private val isLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = isLoading

    /**
     * Set to true once the initial data has been prepared.
     */
    private val isReady = MutableLiveData<Boolean>()
    val ready: LiveData<Boolean> = isReady

    // prefilled with the email stored in the repository
    val emailInput = MutableLiveData<String?>(userRepository.getLastEmail())
    val passwordInput = MutableLiveData<String?>()

    //inputError and message
    private val emailError = MutableLiveData<String?>()
    private val passwordError = MutableLiveData<String?>()

    /**
     * The custom getter calls asLiveData on every read, so each access returns a separate LiveData
     * over the session flow.
     */
    val userLiveData
        get() = userRepository.getSessionFlow().asLiveData()

    init {
        systemManager.currentSearchSystemObjects.let { systems ->
            userRepository.setSearchSystemObjects(systems)
        }

        // When there is no cached username, the previous username is reset to an empty string.
        userRepository.getCachedUsername()?.let {
            userRepository.setPreviousUsername(it)
        } ?: userRepository.setPreviousUsername("")  //default value
        isReady.value = true

        viewModelScope.launch {
            // anonymous username taken before the current user changes
            val usernameAnon = userRepository.getAnonymousUsername()
            getCurrentUserUseCase.getUserFlow().collect { belbeViaUser ->
                when (belbeViaUser) {
                    is AnonymousUser -> {}
                    is FakeUser, is LoadingUser -> {
                        isReady.value = false
                        isLoading.value = true
                    }

                    is VerifiedUser -> {
                        isReady.value = false
                        // The flag gates the channel refresh and migration. A verified user whose
                        // data was already moved goes straight to linking.
                        if (!belbeViaUser.isAnonymousDataMoved) {
                            refreshChannels()
                            migrateSystem(usernameAnon)
                        }
                        // This runs for every verified emission, including users whose data was
                        // already migrated.
                        linkFanUserSuspend()
                        isLoading.value = true
                    }
                }
            }
        }
    }

    /**
     * Only the Done result has an effect. All other auto-link results are ignored.
     */
    private suspend fun linkFanUserSuspend() {
        val autoLinkResult = linkAndActivateFanUserUseCase.performAutoLink()
        when (autoLinkResult) {
            AutoLinkUseCase.AutoLinkResult.Done -> {
                // ask the app to show the fan banner
                requireContext().sendBroadcast(Intent("actionShowBanner").apply {
                    val text = requireContext().getString(StringIds.D)
                    putExtra(
                        "extraViaBannerAttributes",
                        ViaBannerAttributes(
                            title = text, iconDrawableRes = ResourceIdsB.d0, style = "fan"
                        ))
                    // Restricting the broadcast to this app's own package keeps other apps from
                    // receiving the banner intent.
                    setPackage(requireContext().packageName)
                })
            }

            else -> {}
        }
    }

    /**
     * With no stored channels nothing is launched. Otherwise the update runs in its own coroutine
     * and does not block the caller.
     */
    private fun refreshChannels() {
        val channelEntities = currentUserPreferences.getAnnouncementChannels()

        if (channelEntities.isNotEmpty()) {
            viewModelScope.launch {
                val updatedEntities: List<AnnouncementChannel> = channelEntities.map {
                    // map returns the same entity objects, so the stored entities are mutated in
                    // place. Locked channels pass through unchanged, and every unlocked one is
                    // marked clicked.
                    if (!it.isLocked) it.isClicked = true; it
                }
                // collect() with no action just drains the flow so the update actually runs.
                updateAnnouncementChannelsUseCase.execute(updatedEntities).collect()
            }
        }
    }

    /**
     * Only success notifies the repository. A MigrateError is logged and nothing retries it here.
     */
    private suspend fun migrateSystem(usernameAnon: String) {
        when (val result = migrateSystemUseCase.invoke(
            MigrateAnonymousUserUseCase.Parameters(usernameAnon, false)
        )) {
            is MigrateAnonymousUserUseCase.MigrateResult.MigrateSuccess -> {
                Logger.log("!! migrate system Success >>> ${result.responseResult}")
                userRepository.onSystemMigrated()
            }

            is MigrateAnonymousUserUseCase.MigrateResult.MigrateError -> {
                Logger.log("!! migrate system NetworkError >>> ${result.networkErrorStatus}")
            }
        }
    }

    /**
     * A non-null message always lands in the password error, with the email error set to an empty
     * string rather than null. A null message clears both fields to null.
     */
    private fun showError(msgError: String?) {
        msgError?.let {
            emailError.value = ""
            passwordError.value = it.toString()
        } ?: run {
            emailError.value = null
            passwordError.value = null
        }
    }


    /**
     * Launched separately, so the caller does not wait for the settings sync. The result is only
     * logged.
     */
    private fun updateSettings() {
        viewModelScope.launch {
            val MSG = when (val result = updateUserSettingUseCase.invoke()) {
                is SettingsSyncUseCase.SettingsResult.SettingsSuccess -> {
                    "!! Update setting Success >>> ${result.result}"
                }

                is SettingsSyncUseCase.SettingsResult.SettingsError -> {
                    "!! Update setting NetworkError >>> ${result.networkErrorStatus}"
                }
            }
            Logger.log(MSG)
        }
    }


    /**
     * VALID maps to an empty string so that joining all-valid results yields blank text. Too long
     * and too short share one message.
     */
    private fun emailErrorText(validation: ValidationResult) = when (validation) {

        ValidationResult.VALID -> ""
        ValidationResult.INVALID_FORMAT -> requireContext().getString(StringIds.r7)
        ValidationResult.NOT_FILLED -> requireContext().getString(StringIds.v7)
        ValidationResult.INVALID_LENGTH_TOO_LONG,
        ValidationResult.INVALID_LENGTH_TOO_SHORT -> requireContext().getString(StringIds.t7)
    }


    private fun passwordErrorText(validation: ValidationResult) = when (validation) {
        ValidationResult.VALID -> ""
        ValidationResult.INVALID_FORMAT -> requireContext().getString(StringIds.z7)
        ValidationResult.NOT_FILLED -> requireContext().getString(StringIds.F7)
        ValidationResult.INVALID_LENGTH_TOO_LONG -> requireContext().getString(StringIds.B7)
        ValidationResult.INVALID_LENGTH_TOO_SHORT -> requireContext().getString(StringIds.D7)
    }

    /**
     * Always the application context, never an activity context.
     */
    private fun requireContext() = appContext

    /**
     * collectLatest runs the whole block again for each emission of syncAds, cancelling an
     * unfinished block when a new value arrives. So setLoggingIn(false) at the end only runs for
     * blocks that complete.
     */
    protected suspend fun login(username: String, password: String, loginMethod: LoginMethod) {
        pendingEvent.sendEvent()
        userRepository.setLoggingIn(true)

        // systemState is not used. The emission only acts as a trigger to log in again.
        syncAdsFlowUseCase.syncAds(false).collectLatest { systemState ->
            val loginParams = LoginUseCase.LoginParams(
                username.trim(),
                password.trim(),
                LocaleUtils.getAppLocale(requireContext()),
                loginMethod
            )
            userRepository.saveLoginParams(loginParams)

            val networkErrorStatus = logInUseCase.run(loginParams)

            // NO_ERROR clears the inline errors, and USER_LOGOUT_ERROR gets its own inline
            // message. Every other status goes out through resultEvent.
            when (networkErrorStatus) {
                NetworkErrorStatus.NO_ERROR -> showError(null)
                NetworkErrorStatus.USER_LOGOUT_ERROR -> showError(requireContext().getString(StringIds.f4))
                else -> resultEvent.value = networkErrorStatus
            }
            userRepository.setLoggingIn(false)
        }
    }


    fun submitLogin() {
        viewModelScope.launch {
            updateSettings()
            // Both validators run before the check, so both error fields are filled even when the
            // email already failed.
            val isEmailValid = validateEmail()
            val isPasswordValid = validatePassword()
            val username = emailInput.value ?: ""
            val password = passwordInput.value ?: ""

            if (isEmailValid && isPasswordValid) {
                login(username, password, LoginMethod.NORMAL)  // only normal login
            } else {
                // glueing String
                showError((emailError.value ?: "") + (if (emailError.value.isNullOrBlank()) "" else "\n") + (passwordError.value
                    ?: ""))
            }
        }
    }

    /**
     * validate returns a list of results. With [VALID, VALID] the joined text is "\n", which is
     * blank, so the error becomes null. An empty list counts as valid, since all on an empty list
     * returns true.
     */
    private suspend fun validateEmail(): Boolean {
        val email = emailInput.value ?: ""
        val emailValidations = validateEmailUseCase.validate(email)

        val errorMessage = emailValidations.joinToString(separator = "\n") { validation ->
            emailErrorText(validation)
        }

        emailError.value = if (errorMessage.isNotBlank()) errorMessage else null

        return emailValidations.all { it.isValid() }
    }

    /**
     * Works the same way as validateEmail, except that too long and too short each map to a
     * different message.
     */
    private suspend fun validatePassword(): Boolean {
        val password = passwordInput.value ?: ""
        val passwordValidations = validatePasswordUseCase.validate(password)

        val errorMessage = passwordValidations.joinToString(separator = "\n") { validation ->
            passwordErrorText(validation)
        }

        passwordError.value = if (errorMessage.isNotBlank()) errorMessage else null

        return passwordValidations.all { it.isValid() }
    }

    /**
     * Same as a successful login: both error fields are set to null.
     */
    fun clearError() {
        showError(null)
    }

    /**
     * Read-only views over the private state, declared after the init block. Fields are
     * initialized in order, but init only touches isReady, isLoading and the repository.
     */
    val emailErrorLiveData : LiveData<String?> = emailError
    val passwordErrorLiveData : LiveData<String?> = passwordError
    val pendingEventLiveData : LiveData<Unit> = pendingEvent
    val resultEventLiveData : LiveData<NetworkErrorStatus> = resultEvent
}
