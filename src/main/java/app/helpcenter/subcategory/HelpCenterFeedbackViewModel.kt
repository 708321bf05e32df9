/*
 * Holds the content id and system chosen for a help-center feedback submission and exposes the
 * outcome as LiveData typed as a StatResultV2 or a NetworkErrorStatus.
 */
package app.helpcenter.subcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.system.System
import helpcenter.feedback.SubmitHelpCenterFeedbackUseCase
import app.network.error.NetworkErrorStatus
import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2

class HelpCenterFeedbackViewModel(
    private val sendHelpCenterFeedbackUseCase: SubmitHelpCenterFeedbackUseCase
): ViewModel() {

    /**
     * Set directly by the caller; this class does not check or clear it.
     */
    var selectedContentId: HelpCenterContentId? = null
    var selectedSystem: System? = null
    /**
     * Its value carries either a StatResultV2 on success or a NetworkErrorStatus on failure.
     */
    private val _resultState = MutableLiveData<Result<StatResultV2, NetworkErrorStatus>>()
    val resultState: LiveData<Result<StatResultV2, NetworkErrorStatus>> get() = _resultState

}
