/*
 * Holds the help center content id and system that a feedback screen sets, and exposes liveResult
 * as a read-only view of a private MutableLiveData that only this class can write.
 */
package com.obvitix.transitia.ui.helpcenter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.system.System
import usecase.SendHelpCenterFeedbackUseCase

class HelpCenterFeedbackViewModel(private val sendHelpCenterFeedbackUseCase: SendHelpCenterFeedbackUseCase) : ViewModel() {

    var contentId: HelpCenterContentId? = null
    var system: System? = null
    private val resultLiveData = MutableLiveData<Any>()
    val liveResult: LiveData<Any>
        get() = resultLiveData
}
