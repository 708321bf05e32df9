/*
 * Serves one help-center content item as a StateFlow and sends the user's satisfied-or-not answer
 * for it. The caller sets selectedContentId first, because both operations read it at the moment
 * they run.
 */
package app.helpcenter.subcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import usecase.Result
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentWrapper
import helpcenter.feedback.GetHelpCenterContentUseCase
import helpcenter.feedback.GiveHelpCenterContentSatisfactionUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HelpCenterContentViewModel(
    private val getHelpCenterContentUseCase: GetHelpCenterContentUseCase,
    private val giveHelpCenterContentSatisfactionUseCase: GiveHelpCenterContentSatisfactionUseCase
) : ViewModel() {

    /**
     * Read when loadContent or submitSatisfaction runs, so changing it later does not affect flows
     * already built or requests already launched.
     */
    var selectedContentId: HelpCenterContentId? = null
    var contentWrapper: HelpCenterContentWrapper? = null
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    fun loadContent() : StateFlow<Result<HelpCenterContentWrapper>> {
        // Each call builds a new StateFlow that starts collecting at once in viewModelScope and
        // lasts until the view model is cleared; it holds Result.Loading until the use case emits.
        return getHelpCenterContentUseCase.execute(selectedContentId ?: HelpCenterContentId(0, "", "", "", "", "", "")).stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)
    }

    /**
     * Does nothing without a selected content id. The loading flag is set once the answer is sent:
     * true only when the server took it.
     */
    fun submitSatisfaction(isSatisfied : Boolean) {
        viewModelScope.launch {
            selectedContentId?.let {
                // Any outcome other than Success, errors included, sets false, so a failed send
                // and a rejected answer look the same to observers.
                _loading.value = giveHelpCenterContentSatisfactionUseCase.execute(GiveHelpCenterContentSatisfactionUseCase.SatisfactionRequest(it, isSatisfied)) is app.usecase.Result.Success
            }
        }
    }
}
