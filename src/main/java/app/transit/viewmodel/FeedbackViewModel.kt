/*
 * Holds screen state for feedback that survives configuration changes. A loading flag starts false
 * and is exposed read-only as LiveData. A Feedback object starts from FeedbackFormatter's default
 * and is replaced whole by setFeedback.
 */
package app.transit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.feedback.Feedback
import app.feedback.format.FeedbackFormatter

class FeedbackViewModel : ViewModel() {
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    private var feedback: Feedback = FeedbackFormatter.createDefaultFeedback()

    fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }


    init {
        loadingState.value = false
    }

    fun setLoading(flag: Boolean) {
        // Assigning value dispatches to active observers at once and throws off the main thread.
        loadingState.value = flag
    }

    fun getFeedback(): Feedback {
        return feedback
    }

    fun setFeedback(feedback: Feedback) {
        this.feedback = feedback
    }

}
