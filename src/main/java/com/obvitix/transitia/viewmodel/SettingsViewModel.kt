/*
 * Feeds a settings screen from the current user's state and runs one-off settings actions. The
 * init block collects the observed user flow for the ViewModel's lifetime, and the nested
 * collector routes each emitted user into one of two private triggers: anonymous and fake users
 * raise a login prompt, verified users publish their configuration flag, and loading users change
 * nothing. setLanguage and updateUserSetting each launch their own coroutine in viewModelScope.
 */
package com.obvitix.transitia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import event.EventTrigger
import usecase.GetCurrentUserUseCase
import usecase.SetCurrentUserLanguageUseCase
import usecase.UpdateUserSettingUseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import language.Language
import logging.Logger

class SettingsViewModel(
    application: Application,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val updateUserSettingUseCase: UpdateUserSettingUseCase,
    private val setCurrentUserLanguageUseCase: SetCurrentUserLanguageUseCase
) : AndroidViewModel(application) {

    private val configurationFlagLiveData = EventTrigger()

    private val loginPromptLiveData = EventTrigger()

    val configurationFlag: LiveData<Boolean> get() = configurationFlagLiveData

    val loginPrompt: LiveData<Boolean> get() = loginPromptLiveData

    init {
        viewModelScope.launch {
            // Collection runs until viewModelScope is cancelled when the ViewModel is cleared; the
            // collector gets this instance so it can write the private triggers.
            getCurrentUserUseCase.observe()
                .collect(UserStateCollector(this@SettingsViewModel))
        }
    }

    fun setLanguage(language: Language) {
        viewModelScope.launch {
            setCurrentUserLanguageUseCase.execute(language)
        }
    }

    fun updateUserSetting() {
        viewModelScope.launch {
            // Reads the user once here instead of relying on the observed stream.
            val user = getCurrentUserUseCase.execute(false)
            // Users who are not logged in return early, so no update request is made and nothing
            // is logged.
            if (user !is LoggedInUser) return@launch

            // Both outcomes only log the returned data; neither one changes any state the screen
            // observes.
            when(val updateSettingResult = updateUserSettingUseCase.execute()) {
                is UpdateUserSettingUseCase.Result.Success -> Logger.log("!! Update setting Success >>> ${updateSettingResult.data}")
                is UpdateUserSettingUseCase.Result.NetworkError -> Logger.log("!! Update setting NetworkError >>> ${updateSettingResult.data}")
            }

        }

    }

    /**
     * Keeps the per-user branching out of the init block; the outer instance is passed in because
     * a nested class holds no implicit outer reference.
     */
    private class UserStateCollector constructor(
        private val model: SettingsViewModel
    ) : FlowCollector<BelbeViaUser> {
        override suspend fun emit(value: BelbeViaUser) {
            handleUser(value)
        }

        private fun handleUser(user: BelbeViaUser) {
            // A user matching none of these branches produces no change.
            when (user) {
                is AnonymousUser, is FakeUser -> {
                    model.loginPromptLiveData.sendEvent()
                }
                is VerifiedUser -> {
                    // Each verified-user emission overwrites the previous flag, so observers see
                    // the latest value.
                    model.configurationFlagLiveData.value = user.configurationFlag
                }
                is LoadingUser -> {
                    // Nothing to show while the user is still loading.
                }
            }
        }
    }
}
