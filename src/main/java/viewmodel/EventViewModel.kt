/*
 * Holds two separate event streams, one for walls and one for surveys; observers get read-only
 * LiveData, and each clear method calls sendEvent on its own stream.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core.util.OneShotLiveData

class EventViewModel : ViewModel() {

    private val wallEvents = OneShotLiveData<Any>()
    private val surveyEvents = OneShotLiveData<Any>()

    fun getWallEvents(): LiveData<Any> = wallEvents
    fun getSurveyEvents(): LiveData<Any> = surveyEvents

    fun clearWallEvents() {
        wallEvents.sendEvent()
    }

    fun clearSurveyEvents() {
        surveyEvents.sendEvent()
    }
}
