package account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import app.calnerel.SystemFlowUseCase
import usecase.Result
import app.user.usecase.FanActivateUseCase
import app.user.usecase.UserDataSource
import app.callback.SystemCallback
import auth.LogOutUseCase
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.error.APIError
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.UserRepository
import com.obvitix.transitia.model.`object`.system.System
import io.belbevia.viaauth.AuthCallback.AuthFailureReason
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Holds the home screen's view of the current user and system, and runs logout and message
 * requests in viewModelScope while signalling progress through the loading state.
 */
class HomeViewModel(
    userRepository: UserRepository,
    private val systemManager: SystemManager,
    private val getCurrentUserUseCase: UserDataSource,
    private val clearUserDataUseCase: FanActivateUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val getSystemUseCase: SystemFlowUseCase
) : ViewModel() {
    /**
     * Written by the init collector and by setCurrentSystem, so whichever call runs last decides
     * the value getCurrentSystem returns.
     */
    private var currentSystem: System? = null

    /**
     * The session flow is fetched once, when the view model is built, and getSessionFlow hands
     * back that same instance.
     */
    private val sessionFlow = userRepository.getSessionFlow()
    private val loadingState = OneShotLiveData<Boolean>()
    private val pendingMessage = OneShotLiveData<String?>()
    private val userLiveData = MutableLiveData<BelbeViaUser?>()
    /**
     * Both user holders get the same user at the same time in the init collector; until the first
     * emission, the StateFlow holds null and the LiveData holds no value.
     */
    private val userStateFlow = MutableStateFlow<BelbeViaUser?>(null)

    init {
        viewModelScope.launch {
            getCurrentUserUseCase.loadUser(true)  // force reload of the current user
            // keep the current system and user in step with the session
            combine(
                SessionManager.currentSystemIdFlow,
                getCurrentUserUseCase.getUserFlow()
            ) { systemId, user ->
                systemId to user
            }.distinctUntilChanged()
                .collectLatest { (systemId, user) ->
                    systemId?.let {
                        // Only runs for a non-null system id, so a null id keeps the previous
                        // system; getSystem may return null, which clears currentSystem.
                        val system = TDataManager.getInstance().getSystem(it)
                        setCurrentSystem(system)
                    }
                    // The user is pushed even when only the system id changed, because
                    // distinctUntilChanged compares the whole pair.
                    userLiveData.value = user
                    userStateFlow.value = user
                }
        }
    }

    /**
     * Suspends until the use case emits its first Success or its flow ends; with no current system
     * id it returns false at once without loading anything.
     */
    suspend fun isFavoriteEnabled(): Boolean {
        val systemId = SessionManager.currentSystemId ?: return false
        // use the already loaded system when there is one
        TDataManager.getInstance().getSystem(systemId)?.let { system ->
            return system.isEnableFavorite
        }
        // otherwise wait for the first successful result
        val results = getSystemUseCase.execute(systemId)
            .filter { it is Result.Success<*> }
            .map { (it as Result.Success<System>).result }
            .firstOrNull()
        // If the flow ends without a Success, results is null and the comparison yields false.
        return results?.isEnableFavorite == true
    }

    fun getCurrentSystem(): System? {
        return currentSystem
    }

    fun getUserData(): LiveData<BelbeViaUser?> = userLiveData

    fun getUserFlow(): StateFlow<BelbeViaUser?> = userStateFlow.asStateFlow()

    /**
     * The callback gets the system on completion and null on both failure paths, so callers cannot
     * tell an API error from an authorization failure.
     */
    fun loadDefaultSystem(callback: (System?) -> Unit) {
        systemManager.obtainingDefaultSystem(object : SystemCallback<System, APIError> {
            override fun onComplete(result: System) {
                callback(result)
            }

            override fun onFailure(error: APIError) {
                callback(null)
            }

            override fun onAuthorizationFailed(error: AuthFailureReason) {
                callback(null)
            }
        })
    }

    /*** observable message*/
    fun getMessageState(): OneShotLiveData<String?> {
        return pendingMessage
    }

    fun getLoading(): LiveData<Boolean> {
        return loadingState
    }

    fun getSessionFlow(): Flow<Boolean> {
        return sessionFlow
    }

    fun logOut() {
        viewModelScope.launch {
            loadingState.value = true
            // activate runs to completion before logOut starts, and loading stays true across both
            // calls.
            clearUserDataUseCase.activate()
            logOutUseCase.logOut()
            loadingState.value = false
        }
    }

    /**
     * The user is reloaded before deciding; for an AnonymousUser the message is dropped, but
     * loading still goes true and then false.
     */
    fun notifyUserMessage(msg: String?) {
        viewModelScope.launch {
            loadingState.value = true
            val user = getCurrentUserUseCase.loadUser(true)
            if (user !is AnonymousUser) {
                pendingMessage.value = msg
            }
            loadingState.value = false
        }
    }

    /**
     * A later session emission with a non-null system id replaces whatever is set here.
     */
    fun setCurrentSystem(system: System?) {
        currentSystem = system
    }
}
