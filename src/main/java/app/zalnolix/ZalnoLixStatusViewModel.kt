/*
 * Drives a fan-status screen by loading the current user, auto-linking a verified user whose
 * status is unlinked, and reporting the outcome to the UI. Creation forces a remote user load and
 * then collects the user flow. Output goes through six rendezvous channels exposed as flows: new
 * status, a banner tick, a login/register wall, a verification-email wall, banner attributes, and
 * a busy flag sent as true and then false around each link attempt. Both auto-link paths end in
 * resolveFanOutput. resolveFanOutput sets a pending flag that displayWelcomeBanner later consumes.
 */
package app.zalnolix

import app.analytics.Analytics
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.R
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.UnlinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixPreviewFeature
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.model.preference.TransitPreferences
import app.feature.FeatureFlags.Feature
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.user.usecase.AutoLinkUseCase
import app.user.usecase.FanLinkUseCase
import app.user.usecase.SettingsSyncUseCase
import app.user.usecase.UserDataSource

class ZalnoLixStatusViewModel(
    application: Application,
    private val settingsPreferences: TransitPreferences,
    private val updateUserSettingUseCase: SettingsSyncUseCase,
    private val getCurrentUserUseCase: UserDataSource,
    private val linkAndActivateFanUserUseCase: AutoLinkUseCase,
    private val activateFanUserUseCase: FanLinkUseCase,
    private val analyticsLogger: Analytics,
) : AndroidViewModel(application) {

    private var featureEnabled = false
    /**
     * The application context is resolved on first use, which is the first getString call for a
     * banner title.
     */
    private val appContextLazy = lazy { application.applicationContext }
    private val appContext: Context get() = appContextLazy.value

    /**
     * An unbuffered Channel suspends each send until a collector receives the value, so a
     * launching coroutine waits at its send while no UI collects. receiveAsFlow hands each value
     * to a single collector rather than broadcasting it.
     */
    private val stateChannel = Channel<ZalnoLix>()
    private val stateFlow = stateChannel.receiveAsFlow()
    /**
     * Only FanUserCollector takes this lock.
     */
    private val stateMutex = Mutex()

    private val bannerChannel = Channel<Unit>()
    private val bannerFlow = bannerChannel.receiveAsFlow()

    private val fanWallChannel = Channel<LoginRegisterWallType>()
    private val fanWallFlow = fanWallChannel.receiveAsFlow()

    private val loginWallChannel = Channel<VerificationEmailWallType>()
    private val loginWallFlow = loginWallChannel.receiveAsFlow()

    private val verificationWallChannel = Channel<ViaBannerAttributes?>()
    private val verificationWallFlow = verificationWallChannel.receiveAsFlow()

    private val welcomeChannel = Channel<Boolean>()
    private val welcomeFlow = welcomeChannel.receiveAsFlow()

    /**
     * Set by resolveFanOutput after a first-ever successful link, and cleared by
     * displayWelcomeBanner.
     */
    private var pendingWelcomeBanner = false

    init {
        // The remote load runs before collection starts. collect does not return while the flow
        // stays open, so this coroutine lasts until viewModelScope is cancelled.
        viewModelScope.launch {
            getCurrentUserUseCase.loadUser(forceRemote = true)
            getCurrentUserUseCase.getUserFlow().collect(FanUserCollector())
        }
    }

    /**
     * Only SETTINGS_VEHICLE_EXTRA writes a preference and sends a banner. For example, isChecked
     * true picks the "on" string with style "fan", and false picks the "off" string with style
     * "info". Other features skip to the empty branch but still run the settings sync.
     */
    fun previewFeatureToggled(feature: ZalnoLixPreviewFeature, isChecked: Boolean) {
        viewModelScope.launch {
            when (feature.featureName) {
                Feature.SETTINGS_VEHICLE_EXTRA -> {
                    settingsPreferences.isShowAllBusLarge = isChecked
                    verificationWallChannel.send(
                        ViaBannerAttributes(
                            title = appContext.getString(
                                if (isChecked) R.string.fan_feature_large_vehicle_on else R.string.fan_feature_large_vehicle_off,
                            ),
                            iconDrawableRes = R.drawable.zalnolix_yellow_2,
                            style = if (isChecked) "fan" else "info",
                        ),
                    )
                }

                else -> {}
            }
            // This runs only after the banner send has been received, because send suspends.
            updateUserSettingUseCase()
        }
    }

    fun setFeatureEnabled(enabled: Boolean) {
        featureEnabled = enabled
    }

    /**
     * A VerifiedUser is the only type that attempts a link. For a user who has never linked,
     * hasEverLinkedZalnoLix.not() is true, so a successful link queues the welcome banner.
     */
    fun updateFanUserState() {
        viewModelScope.launch {
            welcomeChannel.send(true)
            val user = getCurrentUserUseCase.loadUser(forceRemote = false)
            if (user is VerifiedUser) {
                val linkResult = linkAndActivateFanUserUseCase.performAutoLink()
                resolveFanOutput(linkResult, user.hasEverLinkedZalnoLix.not())
            }
            welcomeChannel.send(false)
        }
    }

    /**
     * A result other than Done becomes one banner and returns early. A Done result reloads the
     * user locally, marks the welcome as pending when autoEnableEta is set, and sends the banner
     * tick.
     */
    private suspend fun resolveFanOutput(linkResult: AutoLinkUseCase.AutoLinkResult, autoEnableEta: Boolean) {
        if (linkResult != AutoLinkUseCase.AutoLinkResult.Done) {
            return verificationWallChannel.send(linkResult.toBannerAttributes(appContext))
        }
        val newUser = getCurrentUserUseCase.loadUser(forceRemote = false)
        val newUserState = newUser?.zalnoLix
        if (autoEnableEta) pendingWelcomeBanner = true
        // The tick is sent before the null check, so it goes out even when the reloaded user has
        // no zalnoLix and no state follows.
        bannerChannel.send(Unit)
        if (newUserState == null) {
            return
        }
        stateChannel.send(newUserState)
    }

    fun trackUnsubscribe() {
        analyticsLogger.trackButtonTap("Fan Thank You View", "Unsubscribe")
    }

    fun trackChangeTier() {
        analyticsLogger.trackButtonTap("Fan Thank You View", "Change Tier")
    }

    /**
     * The flag is checked and then cleared, so one pending flag yields at most one welcome banner.
     */
    fun displayWelcomeBanner() {
        viewModelScope.launch {
            if (pendingWelcomeBanner) {
                pendingWelcomeBanner = false
                verificationWallChannel.send(
                    ViaBannerAttributes(
                        title = appContext.getString(R.string.fan_welcome_message),
                        iconDrawableRes = R.drawable.zalnolix_yellow_2,
                        style = "fan",
                    ),
                )
            }
        }
    }

    /**
     * There is no user-type check here, and every link result, Done included, becomes a banner
     * through toBannerAttributes.
     */
    fun updateFanUserStatusFromActivity() {
        viewModelScope.launch {
            welcomeChannel.send(true)
            val linkResult = activateFanUserUseCase.linkFan()
            verificationWallChannel.send(linkResult.toBannerAttributes(appContext))
            welcomeChannel.send(false)
        }
    }

    /**
     * An AnonymousUser gets the login/register wall. A FakeUser gets the verification-email wall
     * carrying its pending email. Any other user gets no output.
     */
    fun checkAndHandleAnonymousUserFlow() {
        viewModelScope.launch {
            when (val user = getCurrentUserUseCase.loadUser(forceRemote = false)) {
                is AnonymousUser -> {
                    // test if it is anonymous user
                    // show login or register wall
                    fanWallChannel.send(LoginRegisterWallType(Feature.BELBEVIA_FAN))
                }

                is FakeUser -> {
                    // test if it is fake user
                    // show verification email wall
                    loginWallChannel.send(
                        VerificationEmailWallType(
                            user.pendingVerificationEmail,
                            VerificationEmailWall.VerificationTitle.BELBEVIA_FAN,
                        ),
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Each getter returns the same flow instance on every call, so two collectors of one getter
     * split the values between them.
     */
    fun getStateFlow(): Flow<ZalnoLix> = stateFlow
    fun getBannerFlow(): Flow<Unit> = bannerFlow
    fun getFanWallFlow(): Flow<LoginRegisterWallType> = fanWallFlow
    fun getLoginWallFlow(): Flow<VerificationEmailWallType> = loginWallFlow
    fun getVerificationWallFlow(): Flow<ViaBannerAttributes?> = verificationWallFlow
    fun getWelcomeFlow(): Flow<Boolean> = welcomeFlow
    fun getFeatureEnabled(): Boolean = featureEnabled

    /**
     * Runs on every emission of the user flow. Holding the lock means a later emission waits until
     * the current link attempt and all its channel sends complete.
     */
    private inner class FanUserCollector : FlowCollector<BelbeViaUser> {
        override suspend fun emit(value: BelbeViaUser) {
            // when value emit to this collector
            // check if fan status is unlinked
            val user = value

            val fanStatus = user.zalnoLix

            stateMutex.withLock {
                // A verified user with an unlinked status is the only case that triggers a link;
                // any other emission produces no output.
                if (user is VerifiedUser && fanStatus is UnlinkedZalnoLix) {
                    welcomeChannel.send(true)

                    val linkResult = linkAndActivateFanUserUseCase.performAutoLink()
                    resolveFanOutput(linkResult, user.hasEverLinkedZalnoLix.not())
                    welcomeChannel.send(false)
                }
            }
        }
    }
}
