package com.obvitix.transitia.repository

import android.content.SharedPreferences
import api.ThirdPartyLoginApi
import app.account.LoginUseCase
import app.core.util.Result
import app.network.UserApi
import app.network.error.NetworkErrorStatus
import callbacks.LoginCallback
import callbacks.RegisterCallback
import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.network.response.SimpleResponse
import com.obvitix.transitia.model.network.response.SimpleResponseV2
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAction
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.GetUserPassengerInfoRequest
import com.obvitix.transitia.model.`object`.user.MigrateSystemRequest
import com.obvitix.transitia.model.`object`.user.SettingRequest
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.UserDTO
import com.obvitix.transitia.model.`object`.user.UserExtensionInfo
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import credentials.ClientCredentials
import io.belbevia.viaauth.AuthCallback
import io.belbevia.viaauth.EmailCallback
import io.belbevia.viaauth.ViaAuthObj
import io.belbevia.viaauth.model.network.AuthSimpleResponseV2
import io.belbevia.viaauth.model.network.AuthTokenResponse
import io.belbevia.viaauth.model.network.ErrorResponse
import io.belbevia.viaauth.model.network.ErrorResponseV2
import io.belbevia.viaauth.model.`object`.ClientDevice
import io.belbevia.viaauth.model.`object`.EmailReferenceCode
import io.belbevia.viaauth.model.`object`.LoginMethod
import io.belbevia.viaauth.model.`object`.RegisInfo
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

/**
 * The user data layer: sign-in and registration through the viaauth client, the profile through
 * the user API, and what the app keeps about the account between runs (the last username and
 * email, the login parameters, the reference codes of pending email verifications).
 */
class UserRepository(
    private val viaAuth: ViaAuthObj,
    private val clientDevice: ClientDevice,
    private val userApi: UserApi,
    private val thirdPartyLoginApi: ThirdPartyLoginApi,
    private val preferences: SharedPreferences,
) {
    private val currentUser = MutableStateFlow<BelbeViaUser?>(null)
    private val loggingIn = MutableStateFlow(false)
    private var searchSystemObjects: List<*> = emptyList<Any>()
    private val countdownEnds = ConcurrentHashMap<String, Long>()

    /**
     * Signs in through the process's auth client, which keeps the session's token where the app's
     * HTTP clients read it; on success the profile is fetched.
     */
    suspend fun login(username: String, password: String, loginMethod: LoginMethod): Result<BelbeViaUser> {
        val login = suspendCancellableCoroutine<Result<AuthTokenResponse>> { continuation ->
            viaAuth.loginWithCredentials(username, password, loginMethod,
                object : LoginCallback<AuthTokenResponse> {
                    override fun onComplete(response: AuthTokenResponse) =
                        continuation.resume(Result.Success(response))

                    override fun onError(code: Int, errorResponse: ErrorResponse) =
                        continuation.resume(Result.Failure(NetworkErrorException(code)))

                    override fun onCancel() = continuation.resume(Result.Failure(CancellationException()))

                    override fun onNetworkFailure() =
                        continuation.resume(Result.Failure(NetworkErrorException(NetworkErrorStatus.INTERNET_ERROR)))
                })
        }
        return when (login) {
            is Result.Failure -> login
            is Result.Success -> fetchUser()
        }
    }

    suspend fun registerUser(email: String, password: String, info: RegisInfo): Result<EmailReferenceCode?> =
        when (val result = authRequest { callback -> viaAuth.registerUser(email, password, info, callback) }) {
            is Result.Failure -> result
            is Result.Success -> Result.Success(referenceCodeOf(email, result.data))
        }

    /** Asks for the reset-password email (EmailRequestUseCase, the change-password request); the server's stat and info come back as they are. */
    suspend fun requestEmailVerification(email: String): Result<StatResultV2> =
        when (val result = authRequest { callback -> viaAuth.requestResetPassword(email, callback) }) {
            is Result.Failure -> result
            is Result.Success -> Result.Success(StatResultV2(result.data.status, result.data.info ?: ""))
        }

    /** The signed-in user's profile from the server; it becomes the current user. */
    suspend fun fetchUser(): Result<BelbeViaUser> =
        when (val result = call { userApi.getUser() }) {
            is Result.Failure -> result
            is Result.Success -> Result.Success(toUser(result.data).also { currentUser.value = it })
        }

    /** The current user: the one already known unless forceRemote or none is known yet. */
    suspend fun getUser(forceRemote: Boolean): BelbeViaUser? {
        val known = currentUser.value
        if (known != null && !forceRemote) return known
        return (fetchUser() as? Result.Success)?.data
    }

    fun getUserFlow(): Flow<BelbeViaUser> = currentUser.filterNotNull()

    /**
     * The email change (UserFlowUseCase, the change-email request): Loading, then the reference code of the
     * confirmation the server sent to the new address (kept for it; the user is fetched again), or the server's
     * error stat (a refused session is AUTH_ERROR).
     */
    fun observeUserStatus(username: String): Flow<app.usecase.Result<EmailReferenceCode?, StatResultV2>> = flow {
        emit(app.usecase.Result.Loading)
        val changed = suspendCancellableCoroutine<app.usecase.Result<EmailReferenceCode?, StatResultV2>> { continuation ->
            viaAuth.changeEmail(username, object : EmailCallback<AuthSimpleResponseV2<*>>() {
                override fun onResponse(call: Call<AuthSimpleResponseV2<*>>, response: Response<AuthSimpleResponseV2<*>>,
                                        errorResponse: ErrorResponseV2?) {
                    val body = response.body()
                    continuation.resume(if (body != null) app.usecase.Result.Success(referenceCodeOf(username, body))
                        else app.usecase.Result.Error(StatResultV2(errorResponse?.status ?: response.code())))
                }

                override fun onAuthorizationFailed(reason: AuthCallback.AuthFailureReason) =
                    continuation.resume(app.usecase.Result.Error(StatResultV2(NetworkErrorStatus.AUTH_ERROR.code)))

                override fun onRequestFailure(call: Call<AuthSimpleResponseV2<*>>, t: Throwable) =
                    continuation.resume(app.usecase.Result.Error(StatResultV2(NetworkErrorStatus.INTERNET_ERROR.code)))
            })
        }
        if (changed is app.usecase.Result.Success) fetchUser()
        emit(changed)
    }

    /**
     * Signs in again with the saved login when forced or when no user is known; with no saved
     * login the auth client logs out, which ends the session for the app's HTTP clients.
     */
    suspend fun refreshSession(force: Boolean) {
        if (!force && currentUser.value != null) return
        val params = getSavedLoginParams()
        if (params == null) {
            viaAuth.logout(null)
            currentUser.value = null
            return
        }
        login(params.username, params.password, params.loginMethod)
    }

    /**
     * The verification email sent again for email (PendingVerificationUseCase, the request-verification-email use
     * case): Loading, then the new reference code (kept for email) or the server's error stat.
     */
    fun getPendingVerification(email: String): Flow<app.usecase.Result<EmailReferenceCode?, StatResultV2>> = flow {
        emit(app.usecase.Result.Loading)
        when (val result = authRequest { callback -> viaAuth.resendVerification(email, callback) }) {
            is Result.Failure -> emit(app.usecase.Result.Error(StatResultV2(NetworkErrorException.resolveStatus(result.exception).code)))
            is Result.Success -> emit(app.usecase.Result.Success(referenceCodeOf(email, result.data)))
        }
    }

    /** Keeps whether the user's purchase was linked automatically; true when it was saved. */
    fun updateHasAutoLink(hasAutoLink: Boolean): Boolean =
        preferences.edit().putBoolean(KEY_HAS_AUTO_LINK, hasAutoLink).commit()

    suspend fun updateUser(request: UpdateUserRequest): Result<SimpleResponse> = call { userApi.updateUser(request) }

    suspend fun migrateAnonymousUser(anonymousUsername: String, isForceMigrate: Boolean): Result<SimpleResponseV2> =
        call { userApi.migrateReference(MigrateSystemRequest(anonymousUsername), if (isForceMigrate) "1" else null) }

    /** Saves the display settings' flags for the signed-in user. */
    suspend fun updateSetting(request: SettingRequest): Result<StatResultV2> = call { userApi.updateSettings(request) }

    /** The passenger details the user gave before on the request's route. */
    suspend fun getUserPassengerInfo(request: GetUserPassengerInfoRequest): Result<List<UserExtensionInfo>> =
        call { userApi.postPassengerInfo(request) }

    /** Signs in, signs up or links with a third-party account: Loading, then the server's answer. */
    fun thirdPartyLogin(action: ThirdPartyLoginAction, account: ThirdPartyLoginAccount): Flow<app.usecase.Result<*, *>> = flow {
        emit(app.usecase.Result.Loading)
        emit(thirdPartyLoginApi.performThirdPartyAction(action, account))
    }

    /** Uploads the device's push token for the signed-in user. */
    suspend fun checkUsername(pushToken: String) {
        thirdPartyLoginApi.uploadPushToken(pushToken, clientDevice.deviceId)
    }

    fun saveUsername(username: String) = preferences.edit().putString(KEY_USERNAME, username).apply()

    fun getCachedUsername(): String? = preferences.getString(KEY_USERNAME, null)

    fun saveEmail(email: String) = preferences.edit().putString(KEY_EMAIL, email).apply()

    fun saveLoginParams(params: LoginUseCase.LoginParams) = preferences.edit()
        .putString(KEY_LOGIN_EMAIL, params.username)
        .putString(KEY_LOGIN_PASSWORD, params.password)
        .putString(KEY_LOGIN_LANGUAGE, params.currentLanguage.name)
        .putString(KEY_LOGIN_METHOD, params.loginMethod.name)
        .apply()

    /** The login saved by saveLoginParams, or null when none was saved. */
    fun getSavedLoginParams(): LoginUseCase.LoginParams? {
        val username = preferences.getString(KEY_LOGIN_EMAIL, null) ?: return null
        val password = preferences.getString(KEY_LOGIN_PASSWORD, null) ?: return null
        return LoginUseCase.LoginParams(
            username,
            password,
            app.language.Language.valueOf(preferences.getString(KEY_LOGIN_LANGUAGE, null) ?: app.language.Language.DEFAULT.name),
            io.belbevia.viaauth.model.`object`.LoginMethod.valueOf(preferences.getString(KEY_LOGIN_METHOD, null) ?: io.belbevia.viaauth.model.`object`.LoginMethod.NORMAL.name)
        )
    }

    /** The email last registered with, to prefill the sign-in form. */
    fun getLastEmail(): String? = preferences.getString(KEY_EMAIL, null)

    fun setPreviousUsername(username: String) = preferences.edit().putString(KEY_PREVIOUS_USERNAME, username).apply()

    /** The search systems (SystemManager.currentSearchSystemObjects) shown when the sign-in or sign-up screen opened. */
    fun setSearchSystemObjects(systems: List<*>) {
        searchSystemObjects = systems
    }

    var lastSearchSystemId: String?
        get() = preferences.getString(KEY_LAST_SEARCH_SYSTEM_ID, null)
        set(value) = preferences.edit().putString(KEY_LAST_SEARCH_SYSTEM_ID, value).apply()

    /** The username of this installation's anonymous account, whose data moves to the account signed in. */
    fun getAnonymousUsername(): String = ClientCredentials.getClientId(clientDevice)

    /** The anonymous data has moved to the signed-in account: the profile is read again so it shows it. */
    suspend fun onSystemMigrated() {
        fetchUser()
    }

    fun setLoggingIn(isLoggingIn: Boolean) {
        loggingIn.value = isLoggingIn
    }

    /** Whether a sign-in is running (the sign-in screens show their loading dialog meanwhile). */
    fun getSessionFlow(): Flow<Boolean> = loggingIn

    /** The countdown before another password-change email may be asked for: remaining ms, to 0. */
    fun changePasswordCountdown(millis: Long): Flow<Long> = countdown(KEY_CHANGE_PASSWORD_COUNTDOWN, millis)

    /** The countdown before the verification email may be sent again: remaining ms, to 0. */
    fun resendVerificationCountdown(millis: Long): Flow<Long> = countdown(KEY_RESEND_VERIFICATION_COUNTDOWN, millis)

    /**
     * A countdown still running goes on where it is; otherwise a new one of millis starts (0 just reports
     * that none runs). Emits the remaining ms about every second, then 0.
     */
    private fun countdown(key: String, millis: Long): Flow<Long> = flow {
        val now = System.currentTimeMillis()
        val end = countdownEnds[key]?.takeIf { it > now } ?: (now + millis).also { countdownEnds[key] = it }
        var remaining = end - System.currentTimeMillis()
        while (remaining > 0) {
            emit(remaining)
            delay(minOf(remaining, 1000L))
            remaining = end - System.currentTimeMillis()
        }
        emit(0L)
    }

    /** Keeps the reference code of the verification email sent to email for the user's profile. */
    private fun referenceCodeOf(email: String, response: AuthSimpleResponseV2<*>): EmailReferenceCode? =
        (response.detail as EmailReferenceCode?)?.also {
            preferences.edit().putString(KEY_REFERENCE_CODE + email, it.referenceCode).apply()
        }

    /**
     * The profile does not carry isAnonymous (it is the app's own flag): the anonymous account has no username of its
     * own, or this installation's client id as ViaAuthObj.isAnonymous sees it. An account not verified yet is a
     * FakeUser: the email its verification went to, with that email's reference code.
     */
    private fun toUser(dto: UserDTO): BelbeViaUser =
        if (dto.isAnonymous || dto.username?.equals(getAnonymousUsername(), ignoreCase = true) != false) AnonymousUser()
        else if (!dto.isVerified) (dto.unconfirmedEmail ?: dto.email.orEmpty()).let { email ->
            FakeUser(PendingVerificationEmail(email, preferences.getString(KEY_REFERENCE_CODE + email, null).orEmpty())) }
        else VerifiedUser.fromUserDTO(dto) { email -> preferences.getString(KEY_REFERENCE_CODE + email, null) }

    private suspend fun <T> call(request: () -> Call<T>): Result<T> = try {
        val response = request().awaitResponse()
        val body = response.body()
        if (response.isSuccessful && body != null) Result.Success(body)
        else Result.Failure(NetworkErrorException(response.code()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Failure(NetworkErrorException(NetworkErrorStatus.INTERNET_ERROR))
    }

    private suspend fun authRequest(request: (RegisterCallback) -> Unit): Result<AuthSimpleResponseV2<*>> =
        suspendCancellableCoroutine { continuation ->
            request(object : RegisterCallback {
                override fun onComplete(response: AuthSimpleResponseV2<*>) =
                    continuation.resume(Result.Success(response))

                override fun onError(errorResponse: ErrorResponseV2) =
                    continuation.resume(Result.Failure(NetworkErrorException(errorResponse.status)))

                override fun onCancel() = continuation.resume(Result.Failure(CancellationException()))

                override fun onNetworkFailure() =
                    continuation.resume(Result.Failure(NetworkErrorException(NetworkErrorStatus.INTERNET_ERROR)))
            })
        }

    private companion object {
        const val KEY_USERNAME = "username"
        const val KEY_EMAIL = "email"
        const val KEY_LOGIN_EMAIL = "login_email"
        const val KEY_LOGIN_PASSWORD = "login_password"
        const val KEY_LOGIN_LANGUAGE = "login_language"
        const val KEY_LOGIN_METHOD = "login_method"
        const val KEY_REFERENCE_CODE = "reference_code_"
        const val KEY_PREVIOUS_USERNAME = "previous_username"
        const val KEY_LAST_SEARCH_SYSTEM_ID = "last_search_system_id"
        const val KEY_CHANGE_PASSWORD_COUNTDOWN = "change_password"
        const val KEY_RESEND_VERIFICATION_COUNTDOWN = "resend_verification"
        const val KEY_HAS_AUTO_LINK = "has_auto_link"
    }
}
