/*
 * Backs a help center content screen: the screen sets contentId, and may set contentWrapper,
 * before reading contentFlow. Each read of contentFlow builds a new state flow from the current
 * contentId, and that flow starts in the loading state. giveSatisfaction sends the user's rating
 * for that same id.
 */
package com.obvitix.transitia.ui.helpcenter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentWrapper
import usecase.GetHelpCenterContentUseCase
import usecase.GiveHelpCenterContentSatisfactionUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import result.LoadResult

class HelpCenterContentViewModel(
    private val getHelpCenterContentUseCase: GetHelpCenterContentUseCase,
    private val giveHelpCenterContentSatisfactionUseCase: GiveHelpCenterContentSatisfactionUseCase,
) : ViewModel() {

    /**
     * Set this before contentFlow is read or giveSatisfaction is called. While it is null,
     * contentFlow queries a placeholder id and giveSatisfaction does nothing.
     */
    var contentId: HelpCenterContentId? = null
    var contentWrapper: HelpCenterContentWrapper? = null

    // Falls back to an empty content id when none has been set yet
    val contentFlow
        get() = getHelpCenterContentUseCase.execute(
            contentId ?: HelpCenterContentId(0, "", "", "", "", "", ""),
        ).stateIn(viewModelScope, SharingStarted.Lazily, LoadResult.LoadResultLoading)

    private val contentLiveData = MutableLiveData<Boolean>()
    val liveContent: LiveData<Boolean>
        get() = contentLiveData

    fun giveSatisfaction(isSatisfied: Boolean) {

        viewModelScope.launch {
            contentId?.let {
                // Set to true before the use case is invoked, so observers are notified whatever
                // the call's outcome.
                contentLiveData.value = true

                giveHelpCenterContentSatisfactionUseCase.invoke(
                    GiveHelpCenterContentSatisfactionUseCase.Params(
                        id = it,
                        isSatisfied = isSatisfied,
                    ),
                )
            }
        }
    }
}
