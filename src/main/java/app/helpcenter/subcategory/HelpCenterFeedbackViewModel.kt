package app.helpcenter.subcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.system.System
import helpcenter.feedback.SubmitHelpCenterFeedbackUseCase

/**
 * Holds the content and system assigned from outside, and exposes results read-only through
 * resultState.
 */
class HelpCenterFeedbackViewModel(
    private val sendHelpCenterFeedbackUseCase: SubmitHelpCenterFeedbackUseCase
): ViewModel() {

    var selectedContentId: HelpCenterContentId? = null
    var selectedSystem: System? = null
    private val _resultState = MutableLiveData<Result<Unit>>()
    val resultState: LiveData<Result<Unit>> get() = _resultState

}
