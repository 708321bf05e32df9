/*
 * Exposes the announcement channel list as a StateFlow and pushes edited lists back out. On
 * creation it collects the preference use case's stream. A success replaces the list, and an error
 * replaces it with the channels stored in the current user's preferences. updateChannels sends a
 * non-empty list to the flow use case and calls the callback once a result arrives.
 */
package com.obvitix.transitia.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import announcements.AnnouncementChannelsFlowUseCase
import announcements.AnnouncementPreferenceUseCase
import usecase.Result
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AnnouncementChannelsViewModel(
    private val getAnnouncementChannelsUseCase: AnnouncementPreferenceUseCase,
    private val updateAnnouncementChannelsUseCase: AnnouncementChannelsFlowUseCase,
    private val currentUserPreferences: CurrentUserPreferences
) : ViewModel() {
    /**
     * Starts empty, so collectors see an empty list until the first Success or Error arrives.
     */
    private val mutableChannels = MutableStateFlow<List<AnnouncementChannel>>(
        listOf()
    )

    val channels: StateFlow<List<AnnouncementChannel>> =
        mutableChannels.asStateFlow()

    init {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, so every later emission replaces the
            // list again, not just the first.
            getAnnouncementChannelsUseCase.observeAnnouncements(true).collect { result ->
                when (result) {
                    // Loading leaves whatever list was last set in place.
                    Result.Loading -> {}
                    // Fall back to the locally stored channels when loading fails
                    is Result.Error -> mutableChannels.value = currentUserPreferences.getAnnouncementChannels()
                    is Result.Success -> mutableChannels.value = result.result as List<AnnouncementChannel>
                }
            }
        }
    }

    fun updateChannels(
        channels: List<AnnouncementChannel>,
        onComplete: (() -> Unit)?
    ) {
        // An empty list is ignored entirely, and onComplete is never called for it.
        if (channels.isNotEmpty()) {
            viewModelScope.launch {
                // onComplete runs on both Error and Success, so the caller learns only that a
                // result arrived, not whether it worked. It runs again for every such result the
                // flow emits.
                updateAnnouncementChannelsUseCase.createFlow(channels).collect { result ->
                    when (result) {
                        Result.Loading -> {}
                        is Result.Error -> onComplete?.invoke()
                        is Result.Success -> onComplete?.invoke()
                    }
                }
            }
        }
    }
}
