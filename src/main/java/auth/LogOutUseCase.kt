package auth

import app.account.AdsSyncUseCase
import callbacks.AuthorizationCallback
import io.belbevia.viaauth.AuthCallback
import io.belbevia.viaauth.ViaAuthObj
import io.belbevia.viaauth.model.network.AuthSimpleResponse
import io.belbevia.viaauth.model.network.ErrorResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Signs the user out through the process's auth client, opens the device's anonymous session again as the app's
 * start-up does (BelbeViaApp's startAuthenticate), then runs the after-sign-in-change sync of AdsSyncUseCase (ads,
 * the user read again, now the anonymous account, and the index status).
 */
class LogOutUseCase(
    private val viaAuth: ViaAuthObj,
    private val adsSyncUseCase: AdsSyncUseCase,
) {
    suspend fun logOut() {
        // The auth client drops the stored session before it calls the server, so whatever the server answers the
        // user is signed out here.
        suspendCancellableCoroutine<Unit> { continuation ->
            viaAuth.logout(object : AuthorizationCallback {
                override fun onComplete(response: AuthSimpleResponse?) = continuation.resume(Unit)
                override fun onError(code: Int, errorResponse: ErrorResponse?) = continuation.resume(Unit)
                override fun onAuthorizationFailed(reason: AuthCallback.AuthFailureReason?) = continuation.resume(Unit)
                override fun onCancel() = continuation.resume(Unit)
                override fun onNetworkFailure() = continuation.resume(Unit)
            })
        }
        suspendCancellableCoroutine<Unit> { continuation ->
            viaAuth.startAuthenticate(object : ViaAuthObj.AuthCallback {
                override fun onSuccess() = continuation.resume(Unit)
                override fun onCancel() = continuation.resume(Unit)
            })
        }
        adsSyncUseCase.execute()
    }
}
