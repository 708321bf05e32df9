/*
 * Bridges user and system data streams to one-shot UI events and sends user changes back out. From
 * construction it collects the current-user flow. Anonymous or fake users raise a reset event, and
 * verified users publish their configuration flag. observeSystemFeatures feeds successful system
 * results into FeatureToggle. setLanguage and updateUserSetting push changes through their use
 * cases in viewModelScope.
 */
package app.transit.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import app.feature.toggle.FeatureToggle
import app.language.Language
import app.core.util.OneShotLiveData
import logging.Logger
import usecase.Result
import app.calnerel.SystemFlowUseCase
import app.user.usecase.LanguageSyncUseCase
import app.user.usecase.SettingsSyncUseCase
import app.user.usecase.SettingsSyncUseCase.SettingsResult
import app.user.usecase.UserDataSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UserSettingViewModel(
    application: Application,
    private val featureToggle: FeatureToggle,
    private val getCurrentUserUseCase: UserDataSource,
    private val updateUserSettingUseCase: SettingsSyncUseCase,
    private val setCurrentUserLanguageUseCase: LanguageSyncUseCase,
    private val getSystemUseCase: SystemFlowUseCase
) : AndroidViewModel(application) {
    private val configurationFlagLiveData = OneShotLiveData<Int>()
    val configurationFlag: LiveData<Int>
        get() = configurationFlagLiveData

    private val resetEventLiveData = OneShotLiveData<Unit>()
    val resetEvent: LiveData<Unit>
        get() = resetEventLiveData

    init {
        // Collection runs until viewModelScope is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            getCurrentUserUseCase.getUserFlow().collect(CurrentUserCollector())
        }
    }

    fun observeSystemFeatures() {
        viewModelScope.launch {
            // Nothing is observed when there is no system or it has no id.
            featureToggle.getSystem()?.id
                ?.let { id ->
                    getSystemUseCase.observeSystem(id).collect(SystemStateCollector())
                }
        }
    }

    fun setLanguage(language: Language) {
        viewModelScope.launch {
            setCurrentUserLanguageUseCase(language)
        }
    }

    fun updateUserSetting() {
        viewModelScope.launch {
            val localUser = getCurrentUserUseCase.loadUser(false)
            // Only logged-in users sync settings, and the outcome is only logged, never surfaced
            // to the UI.
            if (localUser is LoggedInUser) {
                when (val result = updateUserSettingUseCase()) {
                    is SettingsResult.SettingsSuccess -> Logger.log("!! Update setting Success >>> ${result.result}")
                    is SettingsResult.SettingsError -> Logger.log("!! Update setting NetworkError >>> ${result.networkErrorStatus}")
                }
            }
        }
    }

    /**
     * Inner, so it can write this ViewModel's private LiveData fields.
     */
    private inner class CurrentUserCollector : FlowCollector<BelbeViaUser> {
        override suspend fun emit(value: BelbeViaUser) {
            handleUser(value)
        }

        private fun handleUser(user: BelbeViaUser) {
            // As a statement this when needs no exhaustive branches, so user types not listed here
            // are ignored like LoadingUser.
            when (user) {
                is LoadingUser -> {

                }
                is AnonymousUser, is FakeUser -> {
                    resetEventLiveData.sendEvent()
                }
                is VerifiedUser -> {
                    // Verified users with the same flag value still assign it again.
                    configurationFlagLiveData.value = user.configurationFlag
                }
            }
        }
    }

    private inner class SystemStateCollector : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            handleSystemState(value)
        }

        private fun handleSystemState(state: Result<*>) {
            when (state) {
                is Result.Success<*> -> {
                    // The unchecked cast throws ClassCastException if a success carries anything
                    // other than System.
                    featureToggle.setSystem(state.result as System)
                }
                else -> {}
            }
        }
    }
}
