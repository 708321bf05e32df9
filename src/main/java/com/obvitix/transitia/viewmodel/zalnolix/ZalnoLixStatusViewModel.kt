/*
 * Drives a fan-subscription status screen: it watches the current user, links and activates an
 * unlinked fan subscription for a verified user, and reports each outcome to the UI as one-shot
 * events. Link results pass through processLinkOutput, which either reloads the user and asks the
 * screen to refresh, or turns the result into a banner. A welcome-banner flag set there is
 * consumed later by showFanWelcomeBanner. Preview toggles write a local setting, show a banner and
 * then run the user-setting update.
 */
package com.obvitix.transitia.viewmodel.zalnolix

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.zalnolix.UnlinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixPreviewFeature
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.model.preference.SettingsPreferences
import usecase.ActivateFanUserUseCase
import app.user.usecase.UserDataSource
import usecase.LinkAndActivateFanUserUseCase
import usecase.UpdateUserSettingUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import analytics.AnalyticsLogger
import feature.Feature.FanSource

class ZalnoLixStatusViewModel constructor(
    application: Application,
    private val settingsPreferences: SettingsPreferences,
    private val updateUserSettingUseCase: UpdateUserSettingUseCase,
    private val getCurrentUserUseCase: UserDataSource,
    private val linkAndActivateFanUserUseCase: LinkAndActivateFanUserUseCase,
    private val activateFanUserUseCase: ActivateFanUserUseCase,
    private val analyticsLogger: AnalyticsLogger
) : AndroidViewModel(application) {

    /**
     * A Skipped result reloads the user, sends a refresh event and then the fan if the user has
     * one. Any other result becomes a banner through toBannerAttributes. The sends suspend until
     * the screen collects them, because the channels have no buffer.
     */
    private suspend fun processLinkOutput(
        output: LinkAndActivateFanUserUseCase.Result,
        shouldAutoEnableEta: Boolean
    ) {
        when (output) {
            LinkAndActivateFanUserUseCase.Result.Skipped -> {
                val fan = getCurrentUserUseCase.loadUser(false).zalnoLix

                // The flag only arms the banner; it is shown once showFanWelcomeBanner is called.
                if (shouldAutoEnableEta) {
                    showWelcomeBanner = true
                }

                refreshChannel.send(Unit)
                if (fan != null) {
                    zalnoLixChannel.send(fan)
                }
            }
            else -> {
                bannerChannel.send(output.toBannerAttributes(getAppContext()))
            }
        }
    }

    /**
     * Loading is set true and then false even when the user is not verified and no link is
     * attempted.
     */
    fun linkFanIfVerified() {
        viewModelScope.launch {
            loadingChannel.send(true)
            val user = getCurrentUserUseCase.loadUser(false)
            if (user is VerifiedUser) {
                val result = linkAndActivateFanUserUseCase.execute()
                // The welcome banner is wanted only on a first link: hasEverLinkedZalnoLix false
                // gives true here, which sets showWelcomeBanner on a Skipped result.
                processLinkOutput(result, !user.hasEverLinkedZalnoLix)
            }
            loadingChannel.send(false)
        }
    }

    fun trackChangeTier() {
        analyticsLogger.trackEvent("Fan Thank You View", "Change Tier")
    }

    fun trackUnsubscribe() {
        analyticsLogger.trackEvent("Fan Thank You View", "Unsubscribe")
    }

    /**
     * The flag is cleared before sending, so a second call shows nothing until another first link
     * arms it again.
     */
    fun showFanWelcomeBanner() {
        viewModelScope.launch {
            if (showWelcomeBanner) {
                showWelcomeBanner = false
                bannerChannel.send(
                    ViaBannerAttributes(
                        title = getAppContext().getString(com.obvitix.transitia.StringRes.fan_welcome_banner),
                        imageDrawableRes = com.obvitix.transitia.DrawableRes.ic_belbevia_fan,
                        style = "fan"
                    )
                )
            }
        }
    }

    /**
     * A banner is emitted for every activation result, between the two loading events.
     */
    fun refreshFanBanner() {
        viewModelScope.launch {
            loadingChannel.send(true)
            val result = activateFanUserUseCase.execute()
            bannerChannel.send(result.toBannerAttributes(getAppContext()))
            loadingChannel.send(false)
        }
    }

    /**
     * An anonymous user gets the login wall and a FakeUser gets the email verification wall with
     * its pending address. Any other user type triggers no event.
     */
    fun showAccountWall() {
        viewModelScope.launch {
            val user = getCurrentUserUseCase.loadUser(false)
            when (user) {
                is AnonymousUser -> {
                    loginWallChannel.send(
                        LoginRegisterWallType(
                            loginSource = FanSource.BELBEVIA_FAN
                        )
                    )
                }
                is FakeUser -> {
                    verificationWallChannel.send(
                        VerificationEmailWallType(
                            pendingEmail = user.pendingVerificationEmail,
                            verificationSource = VerificationEmailWall.Source.BELBEVIA_FAN
                        )
                    )
                }
                else -> { }
            }
        }
    }

    private fun getAppContext(): Context {
        return appContextLazy
    }

    /**
     * Built on first use from the constructor's application.
     */
    private val appContextLazy by lazy {
        application.applicationContext
    }

    var previewEnabled: Boolean = false

    /**
     * Set by processLinkOutput and cleared by showFanWelcomeBanner.
     */
    private var showWelcomeBanner = false

    /**
     * Each Channel() here is a rendezvous channel exposed through receiveAsFlow. Every value goes
     * to a single collector, and send waits for that collector to take it.
     */
    private val loginWallChannel = Channel<LoginRegisterWallType>()
    val loginWallFlow = loginWallChannel.receiveAsFlow()

    private val verificationWallChannel = Channel<VerificationEmailWallType>()
    val verificationWallFlow = verificationWallChannel.receiveAsFlow()

    private val refreshChannel = Channel<Unit>()
    val refreshFlow = refreshChannel.receiveAsFlow()

    private val bannerChannel = Channel<ViaBannerAttributes>()
    val bannerFlow = bannerChannel.receiveAsFlow()

    private val loadingChannel = Channel<Boolean>()
    val loadingFlow = loadingChannel.receiveAsFlow()

    private val zalnoLixChannel = Channel<ZalnoLix>()
    val zalnoLixFlow = zalnoLixChannel.receiveAsFlow()

    /**
     * Serializes the handling of user emissions in init, so a new emission waits until a link in
     * progress has finished.
     */
    private val busyState = Mutex()

    // Links the fan subscription of a verified user whose fan is still unlinked
    init {
        viewModelScope.launch {
            getCurrentUserUseCase.loadUser(true)
            // The collector receives every later user update as well, so a user who becomes
            // verified with an unlinked fan is linked at that point.
            getCurrentUserUseCase.getUserFlow().collect { user ->
                val fan = user.zalnoLix
                // The lock stays held across the link call and every channel send, including the
                // ones inside processLinkOutput.
                busyState.withLock {
                    if (user !is VerifiedUser || fan !is UnlinkedZalnoLix) {
                        return@withLock
                    }

                    loadingChannel.send(true)

                    val result = linkAndActivateFanUserUseCase.execute()

                    processLinkOutput(result, !user.hasEverLinkedZalnoLix)

                    loadingChannel.send(false)
                }
            }
        }
    }

    /**
     * Only SETTINGS_VEHICLE_EXTRA changes a setting and shows a banner. updateUserSettingUseCase
     * still runs for every feature, including the ones that match no branch.
     */
    fun applyPreviewFeature(
        zalnoLixPreviewFeature: ZalnoLixPreviewFeature,
        enabled: Boolean
    ) {
        viewModelScope.launch {
            when (zalnoLixPreviewFeature.featureName) {
                FanSource.SETTINGS_VEHICLE_EXTRA -> {
                    settingsPreferences.setVehicleExtra(enabled)

                    // The banner uses the "fan" style when the feature is enabled and the "info"
                    // style when it is disabled.
                    bannerChannel.send(
                        ViaBannerAttributes(
                            title = getAppContext().getString(
                                if (enabled) {
                                    com.obvitix.transitia.StringRes.vehicle_extra_enabled
                                } else {
                                    com.obvitix.transitia.StringRes.vehicle_extra_disabled
                                }
                            ),
                            imageDrawableRes = com.obvitix.transitia.DrawableRes.ic_belbevia_fan,
                            style = if (enabled) "fan" else "info"
                        )
                    )
                }
                else -> { }
            }

            updateUserSettingUseCase.execute()
        }
    }
}
