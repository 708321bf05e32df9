/*
 * Loads surveys for an area and a set of announcement systems, keeps them in a local list and
 * publishes them through surveysState. A collector started in init reacts to each user the user
 * flow emits: loading and verified users force a reload, while fake and anonymous users reload
 * only when nothing is cached. Each new load cancels the previous one through loadJob.
 * setSelectedArea changes only the area used by later loads. checkAuthWall emits a login or
 * verification wall for anonymous or fake users and returns true only for logged-in users.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import app.feature.FeatureFlags
import app.survey.SurveyFilterUseCase
import usecase.Result
import app.user.usecase.UserDataSource
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.survey.SurveyAnswersRequest
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.repository.CurrentAreaRepository
import com.obvitix.transitia.repository.SurveyRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SurveyViewModel(
    private val surveyRepository: SurveyRepository,
    private val areaRepository: CurrentAreaRepository,
    private val getAllSurveysUseCase: SurveyFilterUseCase,
    private val getCurrentUserUseCase: UserDataSource
) : ViewModel() {

    /**
     * The cache that a non-forced refresh checks; a successful load publishes this same list
     * object to surveysState.
     */
    private val surveys: MutableList<Any> = mutableListOf()

    private val surveysState = MutableLiveData<Any>()

    private var selectedArea: Area? = null

    /**
     * Only the latest load keeps collecting, because each refreshSurveys call cancels the job
     * stored here.
     */
    private var loadJob: Job? = null

    private val surveyEvents = OneShotLiveData<Any>()
    private val wallEvents = OneShotLiveData<Any>()

    init {
        // Reload the surveys whenever the current user changes
        viewModelScope.launch {
            // collectLatest drops handling of the previous user when a new one arrives; a user
            // type with no branch here triggers no reload.
            getCurrentUserUseCase.getUserFlow().collectLatest { user ->
                when (user) {
                    is FakeUser -> refreshSurveys(false)
                    is LoadingUser -> refreshSurveys(true)
                    is VerifiedUser -> refreshSurveys(true)
                    is AnonymousUser -> refreshSurveys(false)
                }
            }
        }
    }
    fun getSelectedArea(): Area? = selectedArea
    fun getSurveyEvents(): LiveData<Any> = surveyEvents
    fun getWallEvents(): LiveData<Any> = wallEvents
    fun getSurveysState(): LiveData<Any> = surveysState

    fun refreshSurveys(isRefresh: Boolean) {
        // For example, refreshSurveys(false) with three cached surveys returns at once, while
        // refreshSurveys(true), or any call on an empty cache, cancels the old load and starts a
        // new one.
        if (!isRefresh && surveys.isNotEmpty()) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The cache is checked again when the coroutine actually runs.
            if (!isRefresh && surveys.isNotEmpty()) return@launch

            val systemIds = SessionManager.currentAnnouncementSystemIdsFlow.value
            // The selected area takes precedence; if both are null, areaIds is null.
            val areaId = selectedArea?.id ?: areaRepository.currentAreaId

            val params = SurveyFilterUseCase.Parameters(
                systemIds = systemIds,
                areaIds = areaId?.let { setOf(it) }
            )
            getAllSurveysUseCase.execute(params).collectLatest {
                when (it) {
                    is Result.Error -> {
                        // Clearing on error empties the cache, so a later non-forced refresh loads
                        // again.
                        surveys.clear()
                        surveysState.value = listOf<Any>()
                    }

                    // Loading keeps whatever list is already shown.
                    Result.Loading -> {}
                    is Result.Success -> {
                        surveys.clear()
                        surveys.addAll(it.result)
                        surveysState.value = surveys
                    }
                }
            }
        }
    }
    fun submitAnswers(surveyId: String, request: SurveyAnswersRequest) =
        surveyRepository.submitSurveyAnswers(surveyId, request)

    /**
     * Does not reload by itself; only the next refreshSurveys uses this area.
     */
    fun setSelectedArea(area: Area?) {
        selectedArea = area
    }

    fun loadSurveyPage(surveyId: String, page: Int) {
        viewModelScope.launch {
            val flow = surveyRepository.getSurveyById(surveyId, page)
            // Collects the flow to completion and ignores its values; this job is not tracked by
            // loadJob.
            flow.collect()
        }
    }

    suspend fun checkAuthWall(): Boolean {
        // Branches are tested in order, so a user that is both a FakeUser and a LoggedInUser gets
        // the verification wall.
        return when (val user = getCurrentUserUseCase.loadUser(false)) {
            is AnonymousUser -> {
                wallEvents.value = LoginRegisterWallType(FeatureFlags.Feature.SURVEY)
                false
            }

            is FakeUser -> {
                wallEvents.value = VerificationEmailWallType(
                    user.pendingVerificationEmail,
                    VerificationEmailWall.VerificationTitle.FEATURES
                )
                false
            }

            is LoggedInUser -> {
                true
            }
        }
    }
}
